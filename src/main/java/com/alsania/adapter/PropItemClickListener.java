/*
 * Handles a tap on a grid cell: in buy mode, and for any prop type other than 1 or 2 outside it,
 * it opens showPropDialog, while types 1 and 2 outside buy mode start
 * LoginNotifyPropDetialActivity with the prop's admin_pid and type as extras.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.PropInfo;
import com.alsania.ui.LoginNotifyPropDetialActivity;

class PropItemClickListener implements View.OnClickListener {
	final PropGridAdapter2 owner;
	private PropInfo prop;
	
	public PropItemClickListener(PropGridAdapter2 owner,PropInfo prop) {
		this.owner = owner;
		this.prop=prop;
	}
	
	@Override
	public void onClick(View v) {
		if (this.owner.listType == -1) {
			this.owner.showPropDialog(prop);
		} else if (prop.getType()==1 || prop.getType()==2) {
			Intent intent = new Intent(owner.context.getApplicationContext(), LoginNotifyPropDetialActivity.class);
			intent.putExtra("admin_pid", prop.getAdminPid());
			intent.putExtra("type", prop.getType());
			owner.context.startActivity(intent);
		} else {
			this.owner.showPropDialog(prop);
		}
	}
	
}
