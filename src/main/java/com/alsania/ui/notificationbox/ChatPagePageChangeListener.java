package com.alsania.ui.notificationbox;

import android.widget.RadioButton;

class ChatPagePageChangeListener implements android.support.v4.view.cd {
    final ChatActivity activity;

    ChatPagePageChangeListener(ChatActivity chatActivity) {

        activity=chatActivity;
    }
    /**
     * The position is wrapped by emojiPageCount to pick the indicator button, so emojiPageCount
     * must be above 0.
     */
    @Override
    public void a(int position) {
        ((RadioButton) activity.emojiIndicator.getChildAt(position % activity.emojiPageCount)).setChecked(true);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void b(int state) {
    }
}
