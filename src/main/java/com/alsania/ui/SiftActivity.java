/*
 * A filter screen where the user picks a gender and an area. The intent supplies the start values:
 * area_name, gender (default 2) and area_id (default 0). init binds the buttons and the
 * selected-area label, and onCreate then lists the cached areas through SiftAreaAdapter. The right
 * button returns the current values with result code 333; the left button closes without setting a
 * result.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.SiftAreaAdapter;
import com.alsania.domain.AreaInfo;

import java.util.List;

public class SiftActivity extends BaseActivity {

	int areaId;
	String areaName;
	int gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_sift);
		areaName = getIntent().getStringExtra("area_name");
		gender = getIntent().getIntExtra("gender", 2);
		areaId = getIntent().getIntExtra("area_id", 0);
		// Runs before the adapter is built, because the adapter receives selectedCityView, which
		// init looks up; building it first would pass null.
		init();
		areaList = AreaCache.getAreas();
		areaAdapter = new SiftAreaAdapter(areaList, selectedCityView, this);
		cityList.setAdapter(areaAdapter);
	}

	/**
	 * These setters change only the values the confirm button returns; the label text set in init
	 * does not change.
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	Button leftButton, rightButton;
	private Button manButton, womanButton;
	private TextView selectedCityView;
	private ListView cityList;
	private List<AreaInfo> areaList;
	private SiftAreaAdapter areaAdapter;
	private ButtonClickListener clickListener;

	@Override
	public void refresh(Object... params) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void init() {
		leftButton = (Button) findViewById(R.id.btn_board_left);
		rightButton = (Button) findViewById(R.id.btn_board_right);
		manButton = (Button) findViewById(R.id.btn_register_gender_man);
		womanButton = (Button) findViewById(R.id.btn_register_gender_woman);
		selectedCityView = (TextView) findViewById(R.id.tv_city_selected);
		cityList = (ListView) findViewById(R.id.lv_city_list);

		clickListener = new ButtonClickListener();
		leftButton.setOnClickListener(clickListener);
		manButton.setOnClickListener(clickListener);
		womanButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);

		// The label shows the name in parentheses; a missing extra shows "(null)".
		selectedCityView.setText("(" + areaName + ")");

		// A gender other than 1 or 2 leaves both buttons unselected, and that value is returned
		// unchanged unless the user taps one.
		if (gender == 1) {
			manButton.setSelected(true);
			womanButton.setSelected(false);
		} else if (gender == 2) {
			manButton.setSelected(false);
			womanButton.setSelected(true);
		}
	}

	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_board_left:
					SiftActivity.this.finish();
					break;
				case R.id.btn_register_gender_man:
					manButton.setSelected(true);
					womanButton.setSelected(false);
					gender = 1;
					break;
				case R.id.btn_register_gender_woman:
					manButton.setSelected(false);
					womanButton.setSelected(true);
					gender = 2;
					break;
				case R.id.btn_board_right:
					Intent intent = new Intent();
					intent.putExtra("area_id", areaId);
					intent.putExtra("gender", gender);
					intent.putExtra("area_name", areaName);
					// The caller reads area_id, gender and area_name from this intent under result
					// code 333.
					setResult(333, intent);
					SiftActivity.this.finish();
					break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
