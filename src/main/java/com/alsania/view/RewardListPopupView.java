package com.alsania.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * The army reward panel under the name the member manager uses: ArmyGiftPopup, whose view the
 * caller shows in its dialog.
 */
public class RewardListPopupView extends ArmyGiftPopup {

    public RewardListPopupView(Context context, DialogHelper listener, ArrayList gifts, String title, int receiveUid, int grantUid, int armyGroupId) {
        super(context, listener, gifts, title, receiveUid, grantUid, armyGroupId);
    }

    public View getView() {
        return createView();
    }
}
