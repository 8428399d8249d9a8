/*
 * Opens the detail screen for a clicked privilege section row. It reads the row position from the
 * tag set in CardPrivilegeAdapter.getView and looks up that row's code in the adapter's current
 * displayTypes. It then starts the activity for that code, passing the code's list and the user id
 * in a Bundle, and does nothing when that list is null. Codes 6 and 7 both start MedalMoreActivity
 * with extra medal fields.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.ui.LuckNumMoreActivity;
import com.alsania.ui.ManageMoreActivity;
import com.alsania.ui.MedalMoreActivity;
import com.alsania.ui.MotoringMoreActivity;
import com.alsania.ui.VipMoreActivity;
import com.alsania.ui.WardMoreActivity;

class CardPrivilegeClickListener implements View.OnClickListener {
	final CardPrivilegeAdapter adapter;

	CardPrivilegeClickListener(CardPrivilegeAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be an Integer row position; it indexes displayTypes as the list stands now,
		// after getCount may have shortened it.
		int position = (int)v.getTag();
		// Code 7 sends medalList with medalLevelUrl and medalNum, and code 6 below sends
		// levelMedalList with levelMedalUrl and levelMedalNum under the same keys.
		if ((int)adapter.displayTypes.get(position) == 7 && adapter.medalList != null){
			Intent intent = new Intent();
			intent.setClass(adapter.activity.getBaseContext(), MedalMoreActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("list", adapter.medalList);
			b.putInt("id", adapter.userId);
			// Despite the key, this holds the section code, 7 here and 6 below, not the row
			// position.
			b.putInt("position", (int)adapter.displayTypes.get(position));
			b.putString("level_url", adapter.medalLevelUrl);
			b.putInt("medal_num", adapter.medalNum);
			intent.putExtras(b);
			adapter.activity.startActivity(intent);
		}else if ((int)adapter.displayTypes.get(position) == 6 && adapter.levelMedalList != null){
            Intent intent = new Intent();
            intent.setClass(adapter.activity.getBaseContext(), MedalMoreActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("list", adapter.levelMedalList);
            b.putInt("id", adapter.userId);
            b.putInt("position", (int)adapter.displayTypes.get(position));
            b.putString("level_url", adapter.levelMedalUrl);
            b.putInt("medal_num", adapter.levelMedalNum);
            intent.putExtras(b);
            adapter.activity.startActivity(intent);
		}else if ((int)adapter.displayTypes.get(position) == 1 && adapter.motoringList != null){
			Intent intent = new Intent();
			intent.setClass(adapter.activity.getBaseContext(), MotoringMoreActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("list", adapter.motoringList);
			b.putInt("id", adapter.userId);
			intent.putExtras(b);
			adapter.activity.startActivity(intent);
		}else if ((int)adapter.displayTypes.get(position) == 2 && adapter.wardList != null){
			Intent intent = new Intent();
			intent.setClass(adapter.activity.getBaseContext(), WardMoreActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("list", adapter.wardList);
			b.putInt("id", adapter.userId);
			intent.putExtras(b);
			adapter.activity.startActivity(intent);
		}else if ((int)adapter.displayTypes.get(position) == 3 && adapter.vipList != null){
			Intent intent = new Intent();
			intent.setClass(adapter.activity.getBaseContext(), VipMoreActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("list", adapter.vipList);
			b.putInt("id", adapter.userId);
			intent.putExtras(b);
			adapter.activity.startActivity(intent);
		}else if ((int)adapter.displayTypes.get(position) == 4 && adapter.luckNumList != null){
			Intent intent = new Intent();
			intent.setClass(adapter.activity.getBaseContext(), LuckNumMoreActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("list", adapter.luckNumList);
			b.putInt("id", adapter.userId);
			intent.putExtras(b);
			adapter.activity.startActivity(intent);
		}else if ((int)adapter.displayTypes.get(position) == 5 && adapter.manageList != null){
			Intent intent = new Intent();
			intent.setClass(adapter.activity.getBaseContext(), ManageMoreActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("list", adapter.manageList);
			b.putInt("id", adapter.userId);
			intent.putExtras(b);
			adapter.activity.startActivity(intent);
		}
	}

}
