/*
 * Robolectric tests for the leave-a-message screen started with the extras its caller puts. A
 * message made only of spaces must raise the "content cannot be null" toast and leave the screen
 * open. The nav title must show the title extra it was opened with.
 */
package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The leave-a-message screen, opened with the extras ActvyPersonClickListener puts. */
@RunWith(RobolectricTestRunner.class)
public class LeaveMessageActivityTest {

    @Test
    public void aBlankMessageIsRefusedAndTheScreenStays() {
        // The extras go in as one Bundle, the way the caller puts them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", 12);
        bundle.putInt("aid", 5);
        bundle.putString("title", RuntimeEnvironment.getApplication().getString(R.string.leave_message_prefix));
        bundle.putInt("buid", 12);
        bundle.putString("bnickname", "小明");
        intent.putExtras(bundle);

        LeaveMessageActivity activity = Robolectric.buildActivity(LeaveMessageActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_share_photo_content)).setText("   ");
        // The nav bar's right button sends the message.
        activity.findViewById(R.id.btn_nav_right).performClick();

        assertEquals(activity.getString(R.string.content_cannot_benull), ShadowToast.getTextOfLatestToast());
        // A refused message must not close the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewMessageIsHeadedWithTheTitleItWasOpenedWith() {
        String title = RuntimeEnvironment.getApplication().getString(R.string.leave_message_prefix);
        // Only fuid and title are given, which is enough to build the header.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMessageActivity.class)
                .putExtra("fuid", 12).putExtra("title", title);

        LeaveMessageActivity activity = Robolectric.buildActivity(LeaveMessageActivity.class, intent).setup().get();

        // The title view's id comes from the com.sjmedia R class, not the app's own R.
        assertEquals(title, ((TextView) activity.findViewById(com.sjmedia.R.id.tv_nav_title)).getText().toString());
    }
}
