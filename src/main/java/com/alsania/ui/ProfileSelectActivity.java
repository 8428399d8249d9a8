package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.OptionListAdapter;
import com.alsania.database.LevelCache;
import com.alsania.model.CityItem;
import com.alsania.model.DistrictItem;
import com.alsania.model.ProvinceItem;
import com.alsania.utils.ProfileOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks one profile value for ProfileActivity: the screen's "title" extra names the list. Single
 * lists (sex, constellation, birthplace, personality, love situation) return the picked text
 * under "context"; the measurements take four steps, and the city list goes province, city,
 * district and also returns pid, cid and zid. ProfileSelectItemListener and ProfileSelectHandler
 * run the steps from the current title.
 */
public class ProfileSelectActivity extends BaseActivity {

	String title;
	String provinceName;
	String cityName;
	String thirdName;
	int provinceId;
	int cityId;
	int districtId;
	TextView selectedText;
	ListView listView;
	OptionListAdapter adapter;
	List currentItems = new ArrayList();
	List<ProvinceItem> provinceItems = new ArrayList<ProvinceItem>();
	List<CityItem> cityItems = new ArrayList<CityItem>();
	List<DistrictItem> districtItems = new ArrayList<DistrictItem>();
	Handler handler = new ProfileSelectHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_select);
		title = getIntent().getStringExtra("title");
		if (title == null) {
			title = "";
		}
		init();
	}

	@Override
	public void init() {
		Button backButton = findViewById(com.sjmedia.R.id.btn_nav_left);
		backButton.setOnClickListener(new ProfileSelectCloseListener(this));
		TextView navTitle = findViewById(com.sjmedia.R.id.tv_nav_title);
		selectedText = findViewById(R.id.tv_profile_select_title);
		listView = findViewById(R.id.lv_profile_select);

		int displayType = 1;
		if (title.equals(getString(R.string.title_sex_select))) {
			currentItems.add(getString(R.string.male));
			currentItems.add(getString(R.string.female));
		} else if (title.equals(getString(R.string.ui_title_constellation_select))) {
			currentItems.addAll(Arrays.asList(getResources().getStringArray(R.array.constellation)));
		} else if (title.equals(getString(R.string.title_personalidy_select))) {
			currentItems.addAll(Arrays.asList(getResources().getStringArray(R.array.personality_options)));
		} else if (title.equals(getString(R.string.title_love_situation))) {
			currentItems.addAll(Arrays.asList(getResources().getStringArray(R.array.love_situation_options)));
		} else if (title.equals(getString(R.string.title_constellation_compatible))) {
			// First of the four measurement steps; the handler gives the next three.
			currentItems = ProfileOptions.getChildHeights();
		} else if (title.equals(getString(R.string.title_location_brithplace_select))) {
			for (ProvinceItem item : LevelCache.getProvinces()) {
				currentItems.add(item.getName());
			}
		} else {
			// The city list (title_city_select, or the province title ProfileActivity sends)
			// starts at the provinces; the listener matches the next click on title_city_select.
			title = getString(R.string.title_city_select);
			provinceItems = LevelCache.getProvinces();
			displayType = 2;
		}
		navTitle.setText(title);
		selectedText.setText(title);
		adapter = new OptionListAdapter(this, currentItems, provinceItems, cityItems, districtItems);
		adapter.setDisplayType(displayType);
		adapter.setIconVisibility(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProfileSelectItemListener(this));
	}

	@Override
	public void refresh(Object... params) {
		// This screen sends no task requests.
	}
}
