package com.alsania.view;

import android.content.Context;

/**
 * The army member menu under the name the member screen uses: ArmyMemberPopup, whose done callback
 * (after leaving the army) closes the screen.
 */
public class ArmyMenuView extends ArmyMemberPopup {

    public interface ArmyMenuCallback {
        void onClose();
    }

    public ArmyMenuView(Context context, DialogHelper listener, int role, int uid, int groupId, String groupName, final ArmyMenuCallback callback) {
        super(context, listener, role, uid, groupId, groupName, new OnDoneListener() {
            @Override
            public void onDone() {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }
}
