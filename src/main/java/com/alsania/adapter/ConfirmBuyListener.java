/*
 * On confirm, compares the prop's VIP level with the user's. If the prop needs a higher level, a
 * prompt naming that level appears; otherwise the prop is bought through requestPurchase. Either
 * way the detail dialog is then cancelled, unless the tap is a fast double click, in which case
 * nothing happens.
 */
package com.alsania.adapter;

import android.content.DialogInterface;

import com.alsania.ui.R;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.Utils;

class ConfirmBuyListener implements
		DialogInterface.OnClickListener {
	final BuyClickListener2 listener;

	ConfirmBuyListener(BuyClickListener2 buyClickListener) {
		this.listener = buyClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!Utils.isFastDoubleClick()) {
			int userVipLevel = SettingsManager.getInstance().getVipLevel();
			String needLevel = null;
			// Levels 1 to 3 map to their display names. For example, a level 2 prop prompts a
			// level 1 user, while a level 3 user buys it directly.
			if (listener.product.getVipLevel() == 1) {
				needLevel = listener.adapter.context.getString(R.string.users_list_vip_1);
			} else if (listener.product.getVipLevel() == 2) {
				needLevel = listener.adapter.context.getString(R.string.users_list_vip_2);
			} else if (listener.product.getVipLevel() == 3) {
				needLevel = listener.adapter.context.getString(R.string.users_list_vip_3);
			}
			String content = listener.adapter.context.getString(R.string.hat_use_tips_1) + needLevel
					+ listener.adapter.context.getString(R.string.hat_use_tips_2) + needLevel + 
					listener.adapter.context.getString(R.string.hat_use_tips_3);
			if (listener.product.getVipLevel() > userVipLevel) {
				// this positive label differs from the purchase label, so the dialog switches the fragment page
				listener.adapter.showDialog(content, listener.adapter.context.getString(R.string.buy_confirm_listener_string),
						listener.adapter.context.getString(R.string.cancel));
			} else {
				listener.adapter.requestPurchase(listener.product);
			}
			listener.dialog.cancel();
		}
	}
}
