/*
 * The dialog's view is a bare FrameLayout whose id is generated once and carried across state
 * saves. On first creation onViewCreated places a CharmListFragment into it through the child
 * fragment manager. After recreation the restored child is put back into the container with the
 * same id. onStart then turns the window into a full-width sheet anchored at the bottom of the
 * screen.
 */
package com.alsania.show.utils;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alsania.ui.CharmListFragment;

/**
 * 魅力贡献榜: the room's charm and contribution boards (CharmListFragment) in a bottom sheet that
 * takes 70% of the screen height.
 */
public class CharmContributionDialog extends DialogFragment {
    private static final float HEIGHT_BIAS = 0.7F;
    private static final String KEY_CONTAINER_ID = "container_id";
    /**
     * Stays NO_ID until the first onCreateView, and onSaveInstanceState writes nothing while it is
     * NO_ID.
     */
    private int containerId = View.NO_ID;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (containerId == View.NO_ID) {
            // Reusing the saved id lets the child fragment manager reattach the restored
            // CharmListFragment to this container; a new id is generated only when none was saved.
            containerId = savedInstanceState == null
                    ? View.generateViewId()
                    : savedInstanceState.getInt(KEY_CONTAINER_ID, View.generateViewId());
        }
        root.setId(containerId);
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (containerId != View.NO_ID) {
            outState.putInt(KEY_CONTAINER_ID, containerId);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment is restored automatically, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), new CharmListFragment())
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Clears the default dialog window background, leaving only the content's own
            // background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height comes from the whole display's metrics; for example, a 2000 px tall
            // display gives a 1400 px sheet.
            params.height = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * HEIGHT_BIAS);
            window.setAttributes(params);
        }
    }
}
