/*
 * On any received broadcast, starts ShowselfService when the stored current user exists and has a
 * nonzero id.
 */
package com.alsania.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsania.model.UserInfo2;
import com.alsania.utils.UserManager;

public class ShowSelfReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		UserInfo2 user = UserManager.getCurrentUser(context);
		// A null user or an id of 0 leaves the broadcast ignored.
		if(user!=null&&user.getUserId()!=0){
			Intent intentService = new Intent();
			intentService.setClass(context, ShowselfService.class);
			context.startService(intentService);
		}
	}

}
