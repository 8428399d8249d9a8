/*
 * Opens the screen described by a banner poster's action when the poster is tapped, and ignores
 * taps that Utils.isFastDoubleClick reports as too quick.
 */
package com.alsania.show.audio;

import android.content.Intent;
import android.view.View;

import com.alsania.utils.IntentBuilder;
import com.alsania.utils.Utils;

class BannerClickListener implements View.OnClickListener {
    final /* synthetic */ ShowFragment fragment;

    BannerClickListener(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastDoubleClick()) {
            // The tag holds the poster's action string, which ShowFragment.showBanners sets on
            // each poster view.
            String action = (String) v.getTag();
            Intent intent = null;
            // If parsing throws, the error is only printed, the intent stays null and nothing is
            // started.
            try {
                intent = IntentBuilder.parseAction(action, this.fragment.getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                this.fragment.startActivity(intent);
            }
        }
    }
}
