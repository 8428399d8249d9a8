/*
 * When the user is logged in, opens SearchArmyActivity and then dismisses the owning menu's popup.
 * Otherwise it shows the login dialog with ssoHandler and leaves the popup open.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.SearchArmyActivity;
import com.alsania.utils.Utils;

class SearchArmyClickListener implements View.OnClickListener {
    final ShowMenuFragment owner;

    SearchArmyClickListener(ShowMenuFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isNotLoggedIn()) {
            Utils.showLoginDialog(this.owner.getActivity(), this.owner.ssoHandler);
        } else {
            Intent intent = new Intent(this.owner.context, SearchArmyActivity.class);
            this.owner.context.startActivity(intent);
            this.owner.popupDialog.dismiss();
        }

    }
}
