/*
 * Links the confirm dialog to ArmyMemberPopup: confirming calls updateGroupStatus, and declining
 * does nothing.
 */
package com.alsania.view;

import com.alsania.utils.UserActionListener;

class ExitGroupConfirmListener implements UserActionListener {
    final ArmyMemberPopup owner;

    ExitGroupConfirmListener(ArmyMemberPopup popup) {
        owner = popup;
    }

    public void userAction(boolean confirmed) {
        if (confirmed)
            owner.updateGroupStatus();
    }
}
