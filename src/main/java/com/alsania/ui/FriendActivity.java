/*
 * Shows either a follow list or a fans list for the user id passed as "fuid". The "tab" extra (1
 * for follow, 2 for fans) sets the header text and picks the fragment tag. switchFragment detaches
 * the current fragment, then attaches an existing fragment with the new tag or adds a new one, so
 * switching back reuses the earlier instance. The back image finishes the activity.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsania.ui.friend.FollowFansFragment;
import com.alsania.ui.friend.FriendFansFragment;

public class FriendActivity extends BaseActivity {
	public Button btnBack;
	int tab = 1;
	private String currentTag = null;
	/**
	 * User id handed to both list fragments; it is 0 when the extra is missing.
	 */
	private int fuid;

	/**
	 * The method reference is bound once, so every registration reuses the same listener object.
	 */
	private final View.OnClickListener backClickListener = FriendActivity.this::onBackClick;

	private void onBackClick(View v) {
		int id = v.getId();
		if (id == R.id.friend_iv_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend);
		Intent intent = getIntent();
		fuid = intent.getIntExtra("fuid", 0);
		tab = intent.getIntExtra("tab", 1);

		init();
	}

	@Override
	public void init() {
		TextView tvText = (TextView) findViewById(R.id.friend_iv_text);
		if (tab == 1) {
			tvText.setText("关注");
		} else if (tab == 2) {
			tvText.setText("粉丝");
		}

		ImageView navLeft = findViewById(R.id.friend_iv_back);
		navLeft.setOnClickListener(backClickListener);
		showTab(tab);
	}

	private void showTab(int index) {
		String tag = null;
		if (index == 1) {
			tag = "follow";
		} else if (index == 2) {
			tag = "fans";
		}
		switchFragment(tag);
	}

	private void switchFragment(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// currentTag starts null, so the first call detaches nothing.
		if (!TextUtils.isEmpty(currentTag)) {
			Fragment f = fm.findFragmentByTag(currentTag);
			if (f != null)
				transaction.detach(f);
		}
		currentTag = tag;
		// Detached fragments stay in the manager under their tag, so a tag seen before is attached
		// again with its state instead of being recreated.
		Fragment f = fm.findFragmentByTag(tag);
		if (f==null){
			if (tag.endsWith("follow")) {
				transaction.add(R.id.fl_friend_content, FollowFansFragment.newInstance(fuid), tag);
			} else if (tag.endsWith("fans")) {
				transaction.add(R.id.fl_friend_content, FriendFansFragment.newInstance(fuid), tag);
			}
		}else{
			transaction.attach(f);
		}
		transaction.commit();
	}

	@Override
	public void refresh(Object... params) {

	}
}
