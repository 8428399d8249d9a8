/*
 * Advances the multi-level picker in ProfileSelectActivity when ProfileSelectItemListener posts a
 * message. Each what value sets a new title, which the item listener compares on the next tap to
 * choose the following step. It also records the chosen name or id, swaps in the next level's list
 * and rebuilds the adapter. Cases 1 to 3 form one chain of ProfileOptions lists, and selectedText
 * builds up the names chosen so far. Cases 4 and 5 form the province, city and district chain
 * loaded from LevelCache. The handler runs on the looper of the thread that created it, where all
 * these view updates happen.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

import com.alsania.adapter.OptionListAdapter;
import com.alsania.database.LevelCache;
import com.alsania.model.CityItem;
import com.alsania.model.ProvinceItem;
import com.alsania.utils.ProfileOptions;

class ProfileSelectHandler extends Handler {
	
	final ProfileSelectActivity activity;
	ProfileSelectHandler(ProfileSelectActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The title must change here, because the next tap is routed by matching it against
			// ui_city_title_2.
			activity.title = activity.getString(R.string.ui_city_title_2);
			activity.provinceName = (String) msg.obj;
			activity.selectedText.setText(activity.getString(R.string.title_constellation_compatible)
					+"("+activity.provinceName+")"+activity.getString(R.string.ui_city_title_2));
			// A new adapter is built each time from all four lists; displayType is 1 for
			// currentItems levels, 3 for cities and 4 for districts.
			activity.currentItems = ProfileOptions.getInfantHeights();
			activity.adapter = new OptionListAdapter(activity, activity.currentItems,activity.provinceItems,activity.cityItems,activity.districtItems);
			activity.adapter.setDisplayType(1);
			activity.adapter.setIconVisibility(0);
			activity.listView.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			activity.title =activity.getString(R.string.ui_city_title_3);
			activity.cityName = (String)msg.obj;
			activity.selectedText.setText(activity.getString(R.string.title_constellation_compatible)
					+"("+activity.provinceName+")"+activity.getString(R.string.ui_city_title_2)
					+"("+activity.cityName+")"+activity.getString(R.string.ui_city_title_3));
			activity.currentItems = ProfileOptions.getTeenHeights();
			activity.adapter = new OptionListAdapter(activity, activity.currentItems,activity.provinceItems,activity.cityItems,activity.districtItems);
			activity.adapter.setDisplayType(1);
			activity.adapter.setIconVisibility(0);
			activity.listView.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
			break;
		case 3:
			activity.title = activity.getString(R.string.ui_city_title_4);
			activity.thirdName = (String)msg.obj;
			// The text size drops to 12 at this step, where the label holds three chosen names.
			activity.selectedText.setTextSize(12);
			activity.selectedText.setText(activity.getString(R.string.title_constellation_compatible)
					+"("+activity.provinceName+")"
					+activity.getString(R.string.ui_city_title_2)
					+"("+activity.cityName+")"
					+activity.getString(R.string.ui_city_title_3)
					+"("+activity.thirdName+")"
					+activity.getString(R.string.ui_city_title_4));
			activity.currentItems = ProfileOptions.getRatingLevels();
			activity.adapter = new OptionListAdapter(activity, activity.currentItems,activity.provinceItems,activity.cityItems,activity.districtItems);
			activity.adapter.setDisplayType(1);
			// The icon is shown (1) only at the last level of each chain, case 3 and case 5, and
			// hidden (0) otherwise.
			activity.adapter.setIconVisibility(1);
			activity.listView.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
			break;
		case 4:
			activity.title = activity.getString(R.string.ui_city_select);
			activity.selectedText.setText(activity.title);
			// Here msg.obj is a ProvinceItem, while in cases 1 to 3 it is a String; the sender
			// must post the matching type or the cast throws.
			ProvinceItem provinceItem = (ProvinceItem)msg.obj;
			activity.provinceId = provinceItem.getId();
			activity.provinceName = provinceItem.getName();
			// Cities are loaded by province id; currentItems and districtItems are passed on
			// unchanged.
			activity.cityItems = LevelCache.getCities(provinceItem.getId());
			activity.adapter = new OptionListAdapter(activity, activity.currentItems,activity.provinceItems,activity.cityItems,activity.districtItems);
			activity.adapter.setDisplayType(3);
			activity.adapter.setIconVisibility(0);
			activity.listView.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
			break;
		case 5:
			activity.title = activity.getString(R.string.ui_district_title);
			activity.selectedText.setText(activity.title);
			CityItem cityItem = (CityItem)msg.obj;
			activity.cityId = cityItem.getId();
			activity.cityName = cityItem.getName();
			// Districts are loaded by the chosen city's id.
			activity.districtItems = LevelCache.getDistricts(cityItem.getId());
			activity.adapter = new OptionListAdapter(activity, activity.currentItems,activity.provinceItems,activity.cityItems,activity.districtItems);
			activity.adapter.setDisplayType(4);
			activity.adapter.setIconVisibility(1);
			activity.listView.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
			break;
		}
		
	}
}
