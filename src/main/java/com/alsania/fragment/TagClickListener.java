/*
 * Opens the screen described by a clicked view's tag: the tag string goes to IntentBuilder with
 * the application context, and the resulting intent is started from the fragment.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.utils.IntentBuilder;
import com.alsania.utils.Utils;

class TagClickListener implements View.OnClickListener {
    final ArmyListFragment fragment;

    TagClickListener(ArmyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Fast repeated clicks are ignored, and a build exception or a null intent starts nothing;
        // the tag must be a String for the cast.
        if (!Utils.isFastClick()) {
            String json = (String) view.getTag();
            Intent intent = null;
            try {
                intent = IntentBuilder.createIntent(json, fragment.getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                fragment.startActivity(intent);
            }
        }
    }
}
