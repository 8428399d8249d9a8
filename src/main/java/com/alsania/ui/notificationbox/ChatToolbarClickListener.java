/*
 * Sends clicks to ChatActivity's gift popup and gift panel actions by matching the clicked view's
 * id against fixed constants. Rapid repeat clicks are dropped before any id is checked.
 */
package com.alsania.ui.notificationbox;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alsania.ui.ProductsActivity;
import com.alsania.utils.Utils;

class ChatToolbarClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatToolbarClickListener(ChatActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View arg0) {
        // When Utils.isFastClick reports true, the click does nothing at all.
        if (Utils.isFastClick()) return;
        switch (arg0.getId()) {
            case 2131298604:
            case 2131298605:
            case 2131298634:
            case 2131298636:
                // Four ids share this branch. The popup is dismissed if it exists, then
                // ProductsActivity is started through activityContext.
                if (activity.giftPopup != null) {
                    activity.giftPopup.dismiss();
                }
                Intent intent = new Intent(activity, ProductsActivity.class);
                activity.activityContext.startActivity(intent);
                break;
            case 2131298608:
                activity.hideGiftPanel();
                break;
            case 2131298612:
                // With selectedGiftId 0 only a short toast is shown. Any other id goes to
                // sendGift.
                if (activity.selectedGiftId == 0) {
                    Toast.makeText(activity.activityContext, "请选择礼物！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    activity.sendGift();
                }
                break;
            case 2131298613:
                activity.onGiftOptionClick(arg0);
                break;
            case 2131298625:
                // This id closes the panel when it is showing and otherwise dismisses the popup.
                if (activity.giftPanel.isShown()) {
                    activity.hideGiftPanel();
                } else {
                    activity.giftPopup.dismiss();
                }
                break;
            default:
                break;
        }

    }
}
