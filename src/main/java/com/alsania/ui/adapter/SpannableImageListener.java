/*
 * Once a reward image loads, builds a styled reward message from fields of the message's extra
 * string and the bitmap, then shows it in the row's banner; a load error leaves the banner as it
 * was.
 */
package com.alsania.ui.adapter;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.ChatMessage2;

class SpannableImageListener implements ImageLoader.ImageListener {

    final AudioShowAdapter adapter;
    private ChatMessage2 item;
    private ItemViewHolder holder;

    public SpannableImageListener(AudioShowAdapter adapter, ChatMessage2 item, ItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap b = response.getBitmap();
        // The extra is split on a literal double bar and must have at least five fields: parts 0,
        // 1, 2 and 4 become str, colorStr, txt and redStr, part 3 is not read, and fewer fields
        // throw ArrayIndexOutOfBoundsException.
        String str = item.getExtra().split("\\|\\|")[0];
        String colorStr = item.getExtra().split("\\|\\|")[1];
        String txt = item.getExtra().split("\\|\\|")[2];
        String redStr = item.getExtra().split("\\|\\|")[4];
        SpannableStringBuilder ssb = adapter.buildRewardMessage(str, colorStr, txt, redStr, b);
        // The banner is made visible here, after the image has arrived.
        holder.bannerLayout.setVisibility(View.VISIBLE);
        holder.bannerText.setText(ssb);
    }
}
