/*
 * Handles the mass-list menu entry: after the login check, a nonzero host mode opens
 * ArmyMassListActivity with coinCount as jid and sets the invite count in UnreadCounter to zero,
 * and the popup closes whenever the user is logged in.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.model.UnreadCounter;
import com.alsania.ui.ArmyMassListActivity;
import com.alsania.utils.Utils;

/***   * 队 伍---群发列表按钮监听 */
class ArmyMassListClickListener implements
View.OnClickListener {
	final ShowMenuFragment host;

	ArmyMassListClickListener(ShowMenuFragment menu) {
		host = menu;
	}

	@Override
	public void onClick(View v) {
		if (Utils.needLogin()) {
			Utils.showLoginDialog(host.getActivity(), host.ssoHandler);
		} else {
			if (host.mode != 0) {
				Intent intent = new Intent(host.context,
						ArmyMassListActivity.class);
				intent.putExtra("jid", host.coinCount);
				host.context.startActivity(intent);
				UnreadCounter.getInstance().setInviteCount(0);
			}
			host.popupDialog.dismiss();
		}
	}
}
