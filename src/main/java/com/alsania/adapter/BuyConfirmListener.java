/*
 * Positive button of the purchase confirmation alert: compares the prop's required VIP level with
 * the user's stored level, then either shows an upgrade prompt or calls useProp, and cancels the
 * prop dialog in both cases.
 */
package com.alsania.adapter;

import android.content.DialogInterface;

import com.alsania.ui.R;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.Utils;

class BuyConfirmListener implements DialogInterface.OnClickListener {
	final BuyClickListener parent;

	BuyConfirmListener(BuyClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (!Utils.isFastDoubleClick()) {
			int vipLevel = SettingsManager.getInstance().getVipLevel();
			String vipName = null;
			if (this.parent.prop.getVipLevel() == 1) {
				vipName = this.parent.owner.context.getString(R.string.nobility_name_type_1);
			} else if (this.parent.prop.getVipLevel() == 2) {
				vipName = this.parent.owner.context.getString(R.string.nobility_name_type_2);
			} else if (this.parent.prop.getVipLevel() == 3) {
				vipName = this.parent.owner.context.getString(R.string.nobility_name_type_3);
			}

			// Prop levels 1 to 3 each map to a nobility name, which is placed twice among the
			// prefix, middle and suffix strings; e.g. level 2 gives prefix + name2 + middle +
			// name2 + suffix.
			String vipTips = this.parent.owner.context.getString(R.string.vip_tips_prefix) + vipName
							+ this.parent.owner.context.getString(R.string.vip_tips_middle) + vipName
							+ this.parent.owner.context.getString(R.string.vip_tips_suffix);

			// the prop needs a higher VIP level than the user has
			if (this.parent.prop.getVipLevel() > vipLevel) {
				this.parent.owner.showDialog(vipTips, this.parent.owner.context.getString(R.string.buy_confirm_listener_string), this.parent.owner.context.getString(R.string.cancel));
			}else{
			    this.parent.owner.useProp(this.parent.prop);
			}

			this.parent.dialog.cancel();
		}

	}
}
