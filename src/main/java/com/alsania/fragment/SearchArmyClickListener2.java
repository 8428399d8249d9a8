/*
 * Opens SearchArmyActivity from the menu popup and dismisses the popup, or shows the login dialog
 * instead when Utils.needLogin() reports that the user must log in.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.SearchArmyActivity;
import com.alsania.utils.Utils;

/*** 队 伍---捜索点击监听 */
class SearchArmyClickListener2 implements View.OnClickListener {
	final ShowMenuFragment host;

	SearchArmyClickListener2(ShowMenuFragment menu) {
		host = menu;
	}

	@Override
	public void onClick(View arg0) {
		if (Utils.needLogin()) {
			Utils.showLoginDialog(host.getActivity(), host.ssoHandler);
		} else {
			Intent intent = new Intent(host.context, SearchArmyActivity.class);
			host.context.startActivity(intent);
			host.popupDialog.dismiss();
		}
	}
}
