/*
 * Answers the chest dialog that AudioShowMenu shows while the chest flag is set. On confirm it
 * clears the flag, shows a success toast, rebuilds the menu so the chest icon changes, and
 * refreshes the chest_box fragment if one is attached. On cancel nothing happens.
 */
package com.alsania.view;

import com.alsania.show.audio.AudioShowMenuFragment;
import com.alsania.ui.R;
import com.alsania.utils.ConfirmCallback;
import com.alsania.utils.Utils;

class ChestPurchaseCallback implements ConfirmCallback {
    final AudioShowMenu menu;

    ChestPurchaseCallback(AudioShowMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onConfirm(boolean ok) {
        if (ok) {
            menu.chestStore.setChestDot(false);
            Utils.showToastResId(menu.context,
                    R.string.string_chest_purchase_success);
            menu.setupPager(menu.menuView);
            if (menu.activity.getSupportFragmentManager().findFragmentByTag("chest_box") != null) {
                ((AudioShowMenuFragment) menu.activity.getSupportFragmentManager().findFragmentByTag("chest_box")).refresh();
            }
        }
    }
}
