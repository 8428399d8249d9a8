package com.alsania.view;

import com.alsania.utils.ConfirmCallback;

class ExitGroupConfirmListener implements ConfirmCallback {
    final ArmyMemberPopup owner;

    ExitGroupConfirmListener(ArmyMemberPopup popup) {
        owner = popup;
    }

    /**
     * Declining does nothing.
     */
    public void onConfirm(boolean confirmed) {
        if (confirmed)
            owner.updateGroupStatus();
    }
}
