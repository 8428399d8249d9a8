/*
 * On click, asks the adapter's data center whether checkLimit holds for the current user's level
 * against the message's level, and only when it returns false builds a URL from the message target
 * id, the current user id and the stored uid and opens it as a web page with the default label and
 * window name.
 */
package com.alsania.ui.adapter;

import android.view.View;

import com.alsania.R;
import com.alsania.model.ChatMessage2;
import com.alsania.utils.Utils;
import com.alsania.utils.ProfileOptions;

class GiftCheckClickListener implements View.OnClickListener {

    final AudioShowAdapter adapter;
    final ChatMessage2 item;

    GiftCheckClickListener(AudioShowAdapter adapter, ChatMessage2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.dataCenter.checkLimit("5", adapter.currentUser.getLevel(), item.getLevel())) {
            String url = adapter.dataCenter.buildUrl(117, item.getTargetId(), adapter.currentUser.getUserId(),
                    adapter.preferences.getUid() + "");
            Utils.openWebPage(adapter.context, url, ProfileOptions.defaultLabel, adapter.context.getString(R.string.default_name_window)
            );
        }
    }
}
