/*
 * Opens the family text editor with type 1 and prefilled text, then taps save and checks that the
 * length rule keeps the editor open.
 */
package com.alsania.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.alsania.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The family text editor, opened with the extras MyFamilyClickListener puts for the introduction. */
@RunWith(RobolectricTestRunner.class)
public class FamilyIntroductionActivityTest {

    @Test
    public void anIntroductionUnderFifteenCharactersIsRefusedAndNotSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyIntroductionActivity.class);
        intent.putExtra("family_id", 77);
        intent.putExtra("type", 1);
        intent.putExtra("context", "我们的家族");

        FamilyIntroductionActivity activity = Robolectric.buildActivity(FamilyIntroductionActivity.class, intent).setup().get();
        // The prefilled text has 5 characters, under the 15 the test name sets as the minimum, so
        // save must show the limit tip and leave the activity running.
        assertEquals("我们的家族", activity.contentEdit.getText().toString());

        activity.findViewById(R.id.btn_nav_right).performClick();

        assertEquals(activity.getString(R.string.introduction_limit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
