package com.alsania.view;

import com.alsania.ui.R;
import com.alsania.utils.ConfirmCallback;
import com.alsania.utils.Utils;

    /**
     * Confirm callback for item 9 when subscribeManager.isRoomNotify is true. On OK it stores false
     * for the current user, shows a tip and rebuilds the menu. Cancel does nothing.
     */
    class UnsubscribeCallback implements ConfirmCallback {
        final AudioShowPanel owner;
        UnsubscribeCallback(AudioShowPanel audioshowpanel) {
            super();
            owner = audioshowpanel;
        }
        @Override
        public void onConfirm(boolean flag) {
            if (flag) {
                owner.subscribeManager.setRoomNotify(owner.userManager.getUserId(), false);
                Utils.showToastResId(owner.context, R.string.unsubscribe_tip);
                owner.setupViews(owner.rootView);
            }
        }
    }
