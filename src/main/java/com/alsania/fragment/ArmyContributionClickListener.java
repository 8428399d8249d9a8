/*
 * Handles the contribution menu entry: a logged-out user sees the login dialog; otherwise, with a
 * nonzero host mode, it opens ArmyContributionActivity with the host's coinCount as jid and
 * shareText as jname, and the popup is dismissed in either case.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.ArmyContributionActivity;
import com.alsania.utils.Utils;

/***   * 队 伍---贡献榜按钮监听 */
class ArmyContributionClickListener implements
View.OnClickListener {
	final ShowMenuFragment host;

	ArmyContributionClickListener(ShowMenuFragment menu) {
		host = menu;
	}

	@Override
	public void onClick(View v) {
		if (Utils.needLogin()) {
			Utils.showLoginDialog(host.getActivity(), host.ssoHandler);
		} else {
			if (host.mode != 0) {
				Intent intent = new Intent(host.context,
						ArmyContributionActivity.class);
				intent.putExtra("jid", host.coinCount);
				intent.putExtra("jname", host.shareText);
				host.context.startActivity(intent);
			}
			host.popupDialog.dismiss();
		}
	}
}
