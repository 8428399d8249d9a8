package com.media.bytedeffect.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The copy of the beauty effects' resource assets, as a view attached to the presenter sees it. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePresenterTest {

    @Test
    public void theViewAppliesNoResourcesThatTheCopyHasNotMade() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the copy runs to its end at once
        List<String> applied = new ArrayList<>();
        ResourcePresenter presenter = new ResourcePresenter();
        presenter.attachView(new PresenterContracts.ResourceView() {
            @Override
            public void applyResources() {
                applied.add("applied");
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });

        presenter.startResourceCopy();
        shadowOf(Looper.getMainLooper()).idle();

        // the app ships no resource assets, so the copy fails and leaves nothing to apply
        assertEquals(new ArrayList<String>(), applied);
    }
}
