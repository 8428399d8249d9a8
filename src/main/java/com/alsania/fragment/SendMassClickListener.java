/*
 * Handles the send-mass menu entry: for a logged-in user with a nonzero host mode, it opens
 * SendMassTeamActivity with coinCount as jid and, when present, the host's dataList as massHint,
 * and then the popup closes.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.SendMassTeamActivity;
import com.alsania.utils.Utils;

/*** 队 伍---群发 */
class SendMassClickListener implements View.OnClickListener {
	final ShowMenuFragment host;

	SendMassClickListener(ShowMenuFragment menu) {
		host = menu;
	}

	@Override
	public void onClick(View v) {
		if (Utils.needLogin()) {
			Utils.showLoginDialog(host.getActivity(), host.ssoHandler);
		} else {
			if (host.mode != 0) {
				Intent intent = new Intent(host.context,
						SendMassTeamActivity.class);
				if (host.dataList != null)
					intent.putExtra("massHint", host.dataList);
				intent.putExtra("jid", host.coinCount);
				host.context.startActivity(intent);
			}
			host.popupDialog.dismiss();
		}
	}
}
