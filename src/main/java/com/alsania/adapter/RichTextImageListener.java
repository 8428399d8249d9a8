/*
 * Image callback for a message whose b() text holds fields separated by "||". When the image
 * arrives, it passes fields 0, 1, 2 and 4 with the bitmap to buildLuckyMessage and shows the
 * result in the holder's content views. Errors are ignored.
 */
package com.alsania.adapter;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.ChatMessage2;

class RichTextImageListener implements ImageLoader.ImageListener {
    final ChatMessageAdapter controller;
    private ChatMessage2 message;
    private RoomViewHolder holder;

    public RichTextImageListener(ChatMessageAdapter chatmessageadapter, ChatMessage2 chatmessage2,
            RoomViewHolder roomviewholder) {
        controller = chatmessageadapter;
        message = chatmessage2;
        holder = roomviewholder;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imagecontainer, boolean flag) {
        Bitmap bitmap = imagecontainer.getBitmap();
        // The regex escapes the pipes; for "a||b||c||d||e" the fields used are a, b, c and e,
        // skipping d. Fewer than five fields throw ArrayIndexOutOfBoundsException.
        String s = message.b().split("\\|\\|")[0];
        String s1 = message.b().split("\\|\\|")[1];
        String s2 = message.b().split("\\|\\|")[2];
        String s3 = message.b().split("\\|\\|")[4];
        SpannableStringBuilder spannablestringbuilder = controller.buildLuckyMessage(s, s1, s2, s3, bitmap);
        holder.contentLayout.setVisibility(0);
        holder.contentText.setText(spannablestringbuilder);
    }
}
