/*
 * Routes a click on a chat row's avatar or its shadow view to the adapter's openCard for the row
 * position fixed when the listener was built.
 */
package com.alsania.ui.adapter;

import android.view.View;

import com.alsania.R;

class ActionIdClickListener implements View.OnClickListener {

    final AudioShowAdapter adapter;
    private int position;

    public ActionIdClickListener(AudioShowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only those two view ids act; a click from any other view falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.layout_audio_chat_img_userhead:
            case R.id.layout_audio_chat_img_userhead_shadow:
                adapter.openCard(position);
                break;
        }
    }
}
