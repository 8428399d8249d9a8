/*
 * Starts the picture preview the way a chat list does, using a two-item list opened at index 1
 * with a number indicator. The test captures the intent the builder starts from a plain host
 * activity, then builds GPreviewActivity from that intent. It checks the indicator text through a
 * depth-first search for the first TextView, finds the resumed page for the chosen url, and taps
 * it.
 */
package com.previewlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.utils.drawable.ImagePreviewLoader;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GPreviewActivityTest {

    /**
     * Depth-first, pre-order: returns the first TextView found, or null when the tree holds none.
     * The test therefore relies on the indicator being the first TextView in the decor view.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opened as the chat list opens a picture: the given page shows, n/total, a tap closes. */
    @Test
    public void opensChosenPageAndClosesOnTap() {
        // The loader must be set before any preview page asks to load an image.
        ZoomMediaLoader.getInstance().init(new ImagePreviewLoader());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewItem first = () -> "file:///nowhere/a.png";
        PreviewItem second = () -> "file:///nowhere/b.png";
        GPreviewBuilder.from(chat)
                .setData(Arrays.asList(first, second))
                .setCurrentIndex(1)
                .setSingleFling(true)
                .setFullscreen(false)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GPreviewActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent, so it receives exactly what the builder put in it.
        GPreviewActivity preview = Robolectric.buildActivity(GPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView indicator = findText(preview.getWindow().getDecorView());
        assertNotNull(indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals("2/2", indicator.getText().toString());

        // Keeps the resumed PageFragment whose url argument is the chosen item. If several match,
        // the last one wins.
        View page = null;
        for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
            if (f instanceof GPreviewActivity.PageFragment && f.isResumed() && "file:///nowhere/b.png".equals(f.requireArguments().getString("url"))) {
                page = f.getView();
            }
        }
        assertNotNull(page);
        // With single fling set, a tap on the page is expected to finish the preview.
        page.performClick();
        assertTrue(preview.isFinishing());
    }
}
