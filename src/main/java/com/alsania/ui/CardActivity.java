/*
 * Hosts one profile-card fragment, chosen once and kept across recreation. A saved instance state
 * gives back the same fragment; otherwise a view status of 2 picks HomeVestCardFragment, and else
 * the "id" extra is compared with the logged-in user to pick the own card or another user's card.
 * Activity results are passed on to the fragment, and new intents too when it is a
 * UserCardFragment.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsania.domain.LoginResultInfo;
import com.alsania.ui.card.OwnCardFragment;
import com.alsania.ui.card.UserCardFragment;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.galtenix.checkVersion.card.HomeVestCardFragment;

public class CardActivity extends BaseActivity implements KeyEvent.Callback {
	private Fragment content;
	private FragmentManager fragmentManager;
	private boolean showVersionCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		StatusBarUtils.setTransparentForView(this, 0, null);

		fragmentManager = getSupportFragmentManager();
		if (savedInstanceState != null) {
			// The fragment stored by onSaveInstanceState under "mContent" is reused, so a
			// recreated activity does not build a new one.
			content = fragmentManager.getFragment(savedInstanceState, "mContent");
		}
		showVersionCheck = PrefsStore.getStatusInfo().getViewStatus() == 2;
		if (content == null) {
			if (showVersionCheck) {
				content = new HomeVestCardFragment();
			} else {
				LoginResultInfo info = PrefsStore.getLoginInfo(this);
				if (info != null) {
					Bundle extras = getIntent().getExtras();
					int id = extras.getInt("id");
					LogUtil.log("CardActivity", "CardActivity:" + id);
					if (info.getUserId() == id) {
						content = new OwnCardFragment();
					} else {
						content = new UserCardFragment();
					}
					content.setArguments(extras);
				}
			}
			// Every newly built fragment gets the intent extras as arguments, HomeVestCardFragment
			// included.
			content.setArguments(getIntent().getExtras());
		}
		//将fragment显示
		fragmentManager.beginTransaction().replace(R.id.content_frame, content).commit();
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current fragment under the key onCreate reads back.
		fragmentManager.putFragment(outState, "mContent", content);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (content != null)
			content.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if ((content instanceof UserCardFragment)) {
			((UserCardFragment) content).forwardIntent(intent);
		}
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		// Back finishes the activity on key down before super handles the key.
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK) finish();
		return super.onKeyDown(i, keyEvent);
	}
}
