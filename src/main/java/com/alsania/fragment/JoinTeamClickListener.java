/*
 * Handles the join or manage menu entry once the user is logged in. Mode 0 opens
 * JoinTeamGroupActivity with no extras, and any other mode opens TeamManagerActivity with the
 * host's coinCount as jid. The popup closes after either launch, but not while the login dialog is
 * shown.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.TeamManagerActivity;
import com.alsania.utils.Utils;

/***   * 队 伍---加入/队伍管理按钮监听 */
class JoinTeamClickListener implements
View.OnClickListener {
	final ShowMenuFragment host;

	JoinTeamClickListener(ShowMenuFragment menu) {
		host = menu;
	}

	@Override
	public void onClick(View v) {
		if (Utils.needLogin()) {
			Utils.showLoginDialog(host.getActivity(), host.ssoHandler);
		} else {
			if (host.mode == 0) {
				Intent intent = new Intent(host.context,
						JoinTeamGroupActivity.class);
				host.context.startActivity(intent);

			} else {
				if (Utils.needLogin()) {
					Utils.showLoginDialog(host.getActivity(), host.ssoHandler);
					return;
				} else {
					Intent intent = new Intent(host.context,
							TeamManagerActivity.class);
					intent.putExtra("jid", host.coinCount);
					host.context.startActivity(intent);
				}
			}
			host.popupDialog.dismiss();
		}
	}
}
