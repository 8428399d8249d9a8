/*
 * Click handler that hides both the overlay view and the overlay panel; visibility 8 is View.GONE,
 * so neither keeps any layout space.
 */
package com.alsania.ui.notificationbox;

import android.view.View;

class HideViewsClickListener implements View.OnClickListener {
    HideViewsClickListener(ChatActivity a) {
        this.chatActivity = a;
    }

    public void onClick(View v) {
        chatActivity.overlayView.setVisibility(8);
        chatActivity.overlayPanel.setVisibility(8);
    }

    private final ChatActivity chatActivity;

}
