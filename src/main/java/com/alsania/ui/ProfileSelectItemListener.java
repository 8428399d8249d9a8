/*
 * Routes a tap in ProfileSelectActivity's list by comparing activity.title with string resources.
 * Single-level choices send the tapped text back to ProfileActivity with RESULT_OK and finish.
 * Multi-level chains post a message to activity.handler, which loads the next level and changes
 * the title. sendMessage only queues the message, so the title stays the same for the rest of this
 * call. Because the titles differ, one tap matches at most one of the separate if blocks.
 */
package com.alsania.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.database.LevelCache;
import com.alsania.utils.Utils;

class ProfileSelectItemListener implements AdapterView.OnItemClickListener {
	final ProfileSelectActivity activity;

	ProfileSelectItemListener(ProfileSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if (activity.title.equals(activity.getString(R.string.title_sex_select))
				|| activity.title.equals(activity.getString(R.string.ui_title_constellation_select))
				|| activity.title.equals(activity.getString(R.string.title_location_brithplace_select))
				|| activity.title.equals(activity.getString(R.string.title_personalidy_select))
				|| activity.title.equals(activity.getString(R.string.title_love_situation))) {
			Intent intent = new Intent();
			intent.setClass(activity, ProfileActivity.class);
			Bundle bundle = new Bundle();
			// For these titles currentItems must hold Strings.
			bundle.putString("context", (String) activity.currentItems.get(position));
			intent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
		if (activity.title.equals(activity.getString(R.string.title_constellation_compatible))) {
			Message msg = new Message();
			msg.what = 1;
			// The tapped item is forwarded as is; handler case 1 casts it to String.
			msg.obj = activity.currentItems.get(position);
			activity.handler.sendMessage(msg);
		}
		if (activity.title.equals(activity.getString(R.string.ui_city_title_2))) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = activity.currentItems.get(position);
			activity.handler.sendMessage(msg);
		}
		if (activity.title.equals(activity.getString(R.string.ui_city_title_3))) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = activity.currentItems.get(position);
			activity.handler.sendMessage(msg);
		}
		if (activity.title.equals(activity.getString(R.string.ui_city_title_4))) {
			Intent intent = new Intent();
			intent.setClass(activity, ProfileActivity.class);
			Bundle bundle = new Bundle();
			// The final step joins the three earlier names and the tapped item with "/" and
			// appends " cup"; for example "a", "b", "c" and item "d" give "a/b/c/d cup".
			bundle.putString("context", activity.provinceName + "/" + activity.cityName + "/" + activity.thirdName
					+ "/" + (String)activity.currentItems.get(position) +" cup");
			intent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}

		if((activity.title.equals(activity.getString(R.string.title_city_select)))){
			Message msg = new Message();
			msg.what = 4;
			// At this title the list shows provinces, so the item comes from provinceItems, not
			// currentItems.
			msg.obj = activity.provinceItems.get(position);
			activity.handler.sendMessage(msg);
		}
		if(activity.title.equals(activity.getString(R.string.ui_city_select))){
			// cityId is stored before the branch, so both the next-level path and the direct
			// result carry it.
			activity.cityId = activity.cityItems.get(position).getId();
			// 有下级区县时继续选择，否则直接返回
			if(LevelCache.getDistricts(activity.cityItems.get(position).getId()).size()>0){
				Message msg = new Message();
				msg.what = 5;
				msg.obj = activity.cityItems.get(position);
				activity.handler.sendMessage(msg);
			}else{
				Intent intent =new Intent();
				intent.setClass(activity, ProfileActivity.class);
				Bundle bundle = new Bundle();
				// The city-only result joins the names with a comma; zid carries whatever
				// districtId already held, since this path picks no district.
				bundle.putString("context", activity.provinceName+","+activity.cityItems.get(position).getName());
				bundle.putInt("pid",activity.provinceId);
				bundle.putInt("cid",activity.cityId);
				bundle.putInt("zid",activity.districtId);
				intent.putExtras(bundle);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
		
		if((activity.title.equals(activity.getString(R.string.ui_district_title)))){
			activity.districtId = activity.districtItems.get(position).getId();
			Intent intent = new Intent();
			intent.setClass(activity, ProfileActivity.class);
			Bundle bundle = new Bundle();
			// The district result joins the three names with spaces and returns the province, city
			// and district ids.
			bundle.putString("context", activity.provinceName+" "+activity.cityName+" "+activity.districtItems.get(position).getName());
			bundle.putInt("pid",activity.provinceId);
			bundle.putInt("cid",activity.cityId);
			bundle.putInt("zid",activity.districtId);
			Utils.logDebug("pid = "+activity.provinceId +"cid = "+activity.cityId+"zid = "+activity.districtId);
			intent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
		
	}
}
