package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for List Item
 *
 */
class MediaViewHolder {
    /**
     * Filled once at inflation in MediaListAdapter.getView and reused through the row's tag.
     */
    final MediaListAdapter adapter;

    ImageView avatar, thumbnail, playIcon;  //用户头像,内容图,播放图标
    TextView titleText, timeText, durationText, typeText;   //昵称,时间,秒数,类型
    Button actionButton;    //按钮

    MediaViewHolder (MediaListAdapter adapter) {
        this.adapter=adapter;
    }
}
