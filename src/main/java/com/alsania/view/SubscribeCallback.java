package com.alsania.view;

import com.alsania.ui.R;
import com.alsania.utils.ConfirmCallback;
import com.alsania.utils.Utils;

    /**
     * Confirm callback for item 9 when subscribeManager.isRoomNotify is false. On OK it stores true
     * for the current user, shows a tip and rebuilds the menu. Cancel does nothing.
     */
    class SubscribeCallback implements ConfirmCallback {

        final AudioShowPanel owner;

        SubscribeCallback(AudioShowPanel audioshowpanel) {
            super();
            owner = audioshowpanel;
        }

        @Override
        public void onConfirm(boolean flag) {
            if (flag) {
                owner.subscribeManager.setRoomNotify(owner.userManager.getUserId(), true);
                Utils.showToastResId(owner.context, R.string.subscribe_tip);
                owner.setupViews(owner.rootView);
            }
        }
    }
