/*
 * Caches the views of one chat row. It is built once per inflated row and stored as the row's tag.
 * Left fields belong to the panel for other users' messages, and right fields to the user's own
 * messages.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
    View leftPanel;
    LinearLayout leftVoiceBubble;
    ImageView leftImage;
    ImageView leftAvatar;
    ImageView leftVoiceIcon;
    ProgressBar leftVoiceProgress;
    TextView leftContent;
    TextView leftTime;
    View rightPanel;
    LinearLayout rightBubble;
    LinearLayout rightVoiceBubble;
    LinearLayout rightImageBubble;
    ImageView rightDeliveryIcon;
    ImageView rightImageContent;
    ImageView rightVoiceStatus;
    ImageView rightVoiceIcon;
    ImageView rightAvatar;
    TextView rightContent;
    ProgressBar rightVoiceProgress;
    TextView timeLabel;
    ImageView sendStatusIcon;
    ImageView sendFailIcon;
    /**
     * Listeners keep this holder, so after recycling it points at views that now show another
     * message.
     */
    final ChatMessageAdapter2 adapter;

    ViewHolder(ChatMessageAdapter2 adapter2) {
        adapter = adapter2;
    }
}
