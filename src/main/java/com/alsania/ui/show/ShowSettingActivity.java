/*
 * Shows a room's notice and greeting, taken from the intent, and lets the user edit them. The edit
 * button toggles an editing mode that shows arrows on both rows. While editing, tapping a row
 * opens EditActivity with request code 100 for the notice (30 characters) or 200 for the greeting
 * (50 characters), and onActivityResult stores the returned edit text. Leaving editing mode calls
 * submitSettings, which sends both values with the room id and the logged-in user id as a
 * ServiceTask tagged 20004. refresh handles the reply, and the saved flag decides whether finish
 * returns RESULT_OK.
 */
package com.alsania.ui.show;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.service.RequestDispatcher;
import com.alsania.ui.EditActivity;
import com.alsania.ui.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class ShowSettingActivity extends BaseActivity implements View.OnClickListener{

	private TextView noticeValue,greetingsValue;
	private String notice,greetings;
	private Button editButton;
	/**
	 * Flips on each tap of the edit button; taps on the rows do something only while this is true.
	 */
	private boolean editing = false;
	/**
	 * Set by a matching reply in refresh and cleared by each accepted edit, so finish reports only
	 * values that were sent afterwards.
	 */
	private boolean saved = false;
	private int roomId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_set_layout);
		notice = getIntent().getStringExtra("notice");
		greetings = getIntent().getStringExtra("greetings");
		// roomid falls back to 0 when the extra is missing.
		roomId = getIntent().getIntExtra("roomid", 0);
		init();
	}
	
	@Override
	public void init() {
		this.findViewById(R.id.layout1).setOnClickListener(this);
		this.findViewById(R.id.layout2).setOnClickListener(this);
		TextView titleTextView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		titleTextView.setText("设置");
		this.findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(this);
		
		editButton = (Button) findViewById(R.id.btn_print);
		editButton.setText(getString(R.string.edit_profile));
		editButton.setOnClickListener(this);
		editButton.setVisibility(View.VISIBLE);
		noticeValue = (TextView) findViewById(R.id.tv_value1);
		greetingsValue = (TextView) findViewById(R.id.tv_value2);
		refreshValues();
	}
	
	private void refreshValues(){
		noticeValue.setText(notice);
		greetingsValue.setText(greetings);
	}

	@Override
	public void refresh(Object... params) {
		// Unregisters before reading the reply, so only one reply is handled per submit.
		RequestDispatcher.unregister(this);
		int tag = (Integer) params[0];
		HashMap map = (HashMap) params[1];
		if(map != null){
			int statuscode = (Integer)map.get(ApiEndpoints.statusCodeKey);
			String message = (String)map.get(ApiEndpoints.messageKey);
			if(tag == 20004){
				// A status code equal to ApiEndpoints.pendingCount marks the values as saved and
				// sets the result at once.
				if(statuscode == ApiEndpoints.pendingCount){
					saved = true;
					Intent intent = new Intent();
					intent.putExtra("notice", notice);
					intent.putExtra("greetings", greetings);
					setResult(RESULT_OK, intent);
				}
				// The server message is shown whatever the status code.
				Utils.showToast(this, message);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.sjmedia.R.id.btn_nav_left:
			finish();
			break;
		case R.id.btn_print:
			// The first tap enters editing mode; the second leaves it and submits both values.
			if(editing == false){
				setArrowsVisible(View.VISIBLE);
				editButton.setText(R.string.finish);
			}else{
				setArrowsVisible(View.GONE);
				editButton.setText(getString(R.string.edit_profile));
				submitSettings();
			}
			// Toggled after the branch, so the branch above tests the state from before this tap.
			editing = !editing;
			break;
		case R.id.layout1:
			if(editing == true){
				Intent intent = new Intent(this,EditActivity.class);
				intent.putExtra("title", "公告");
				intent.putExtra("context", notice);
				intent.putExtra("editnum", 30);
				intent.putExtra("hint", "快给你的粉丝写一条房间公告吧（5-30个字）");
				// Request code 100 is matched in onActivityResult to store the reply as the
				// notice; 200 below stores the greeting.
				startActivityForResult(intent,100);
			}
			break;
		case R.id.layout2:
			if(editing == true){
				Intent intent = new Intent(this,EditActivity.class);
				intent.putExtra("title", "欢迎语");
				intent.putExtra("context", greetings);
				intent.putExtra("editnum", 50);
				intent.putExtra("hint", "给每个新进房间的粉丝写上自己的个性欢迎语吧！！（5-50个字）");
				startActivityForResult(intent,200);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void finish() {
		// An exit returns the current values with RESULT_OK only while they are the ones last saved.
		Intent intent = new Intent();
		intent.putExtra("notice", notice);
		intent.putExtra("greetings", greetings);
		if(saved) setResult(RESULT_OK, intent);
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			// Any accepted edit clears saved, so an exit before the next successful submit does
			// not return RESULT_OK.
			saved = false;
			if(requestCode == 200){
				greetings = data.getStringExtra("edit");
			}
			if(requestCode == 100){
				notice = data.getStringExtra("edit");
			}
			refreshValues();
		}
	}
	
	private void setArrowsVisible(int visibility){
		this.findViewById(R.id.iv_arrow1).setVisibility(visibility);
		this.findViewById(R.id.iv_arrow2).setVisibility(visibility);
	}
	
	private void submitSettings(){
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("roomid", roomId);
		// fuid is the logged-in user's id from the stored login info.
		map.put("fuid", PrefsStore.loadLoginInfo(getApplicationContext()).getUserId());
		map.put("action", 21);
		map.put("note", notice);
		map.put("note1", greetings);
		addTask(new ServiceTask(20004, map), this);
	}

}
