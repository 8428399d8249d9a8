/*
 * Handles the approve menu entry: a logged-out user gets the login dialog; otherwise, with a
 * nonzero host mode, it opens ArmyApproveAdd with the host's coinCount as jid and sets the pk
 * count to zero, then closes the popup.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.model.UnreadCounter;
import com.alsania.ui.ArmyApproveAdd;
import com.alsania.utils.Utils;

/***   * 队 伍---审批按钮监听 */
class ArmyApproveClickListener implements
View.OnClickListener {
	final ShowMenuFragment host;

	ArmyApproveClickListener(ShowMenuFragment menu) {
		host = menu;
	}

	@Override
	public void onClick(View v) {
		if (Utils.needLogin()) {
			Utils.showLoginDialog(host.getActivity(), host.ssoHandler);
		} else {
			if (host.mode != 0) {
				Intent intent = new Intent(host.context,
						ArmyApproveAdd.class);
				intent.putExtra("jid", host.coinCount);
				host.context.startActivity(intent);
				UnreadCounter.getInstance().setPkCount(0);
			}
			host.popupDialog.dismiss();
		}
	}
}
