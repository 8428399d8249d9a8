/*
 * Handles the create menu entry, whose target depends on the host mode once the user is logged in.
 * Mode 0 opens ArmyCreateActivity with no extras, and any other mode opens TeamPersonActivity with
 * coinCount as jid and shareText as name.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.ArmyCreateActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.utils.Utils;

/** 队 伍---创建按钮监听 */
class ArmyCreateClickListener implements View.OnClickListener {
	final ShowMenuFragment host;

	ArmyCreateClickListener(ShowMenuFragment menu) {
		host = menu;
	}

	@Override
	public void onClick(View v) {
		if (Utils.needLogin()) {
			Utils.showLoginDialog(host.getActivity(), host.ssoHandler);
		} else {
			if (host.mode == 0) {

				Intent in = new Intent(host.context, ArmyCreateActivity.class);
				host.context.startActivity(in);
				host.popupDialog.dismiss();
			} else {
				Intent intent = new Intent(host.context,
						TeamPersonActivity.class);
				intent.putExtra("jid", host.coinCount);
				intent.putExtra("name", host.shareText);
				host.context.startActivity(intent);
			}
			host.popupDialog.dismiss();
		}
	}
}
