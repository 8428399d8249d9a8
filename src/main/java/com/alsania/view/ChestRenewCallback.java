/*
 * Answers the chest dialog that AudioShowMenu shows while the chest flag is clear. Confirming sets
 * the flag, shows a success toast and rebuilds the menu so the chest icon changes.
 */
package com.alsania.view;

import com.alsania.show.audio.AudioShowMenuFragment;
import com.alsania.ui.R;
import com.alsania.utils.ConfirmCallback;
import com.alsania.utils.Utils;

class ChestRenewCallback implements ConfirmCallback {
    final AudioShowMenu menu;

    ChestRenewCallback(AudioShowMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onConfirm(boolean ok) {
        if (ok) {
            menu.chestStore.setChestDot(true);
            Utils.showToastResId(menu.context,
                    R.string.string_chest_renew_success);
            menu.setupPager(menu.menuView);
        }
        // This sits outside the ok check, so the chest_box fragment is refreshed after cancel as
        // well as confirm.
        if (menu.activity.getSupportFragmentManager().findFragmentByTag("chest_box") != null) {
            ((AudioShowMenuFragment) menu.activity.getSupportFragmentManager().findFragmentByTag("chest_box")).refresh();
        }
    }
}
