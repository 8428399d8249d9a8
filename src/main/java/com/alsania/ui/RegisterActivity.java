/*
 * Hosts a registration form in register_container and lets the user leave with the nav button or
 * the back key. When the "reg_switch" preference is on, a two-item segment control replaces the
 * title so the user can swap between the phone form and RegisterFragment. Otherwise only the phone
 * form is shown. Both forms are built from the room id and push protocol read from the launching
 * intent.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvirex.SJPushHelperActivity;
import com.alsania.army.BaseFragment;
import com.alsania.ui.fragment.RegisterFragment;
import com.alsania.ui.friend.PhoneRegisterFragment;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.EnCustomSegmentView;

public class RegisterActivity extends BaseActivity {

	private Button navLeftButton;
	private TextView titleView;
	private FragmentManager fragmentManager;
	private EnCustomSegmentView segmentView;
	public Fragment currentFragment;
	private int roomId;
	/**
	 * Push protocol taken from the launching intent in onCreate; it is passed with roomId to
	 * whichever form showFragment creates.
	 */
	private String pushData;

	private EnCustomSegmentView.OnSegmentSelectListener segmentListener = new EnCustomSegmentView.OnSegmentSelectListener() {
		@Override
		public void onSegmentSelected(int index) {
			// This runs on the fragment being left, because currentFragment changes only inside
			// showFragment.
			// The account form (RegisterFragment) is not an army BaseFragment and has no count to update.
			if (currentFragment instanceof BaseFragment) {
				((BaseFragment) currentFragment).updateMsgNum();
			}
            switch (index) {
			case 0:
				showFragment("phone_reg");
				break;
			case 1:
				showFragment("lehai_reg");
				break;
			default:
				break;
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity_layout);
		StatusBarUtils.setStatusBarColor(this, StatusBarUtils.isLightStatusBar(this, false) ? 0xffffffff : 0xff000000, 0);
		fragmentManager = getSupportFragmentManager();
		// Defaults to 0 when the intent carries no "roomid" extra.
		roomId = getIntent().getIntExtra("roomid", 0);
		pushData = SJPushHelperActivity.getPushProtocol(getIntent());
		init();
	}

	@Override
	public void init() {
		navLeftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		navLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);

		// Segment index 0 is the phone form and index 1 is RegisterFragment, matching the
		// listener's switch. Both branches then open the phone form, so the initial selection 0
		// agrees with what is shown.
		if (PrefsStore.isOtherSwitchOn(this, "reg_switch")) {
			titleView.setVisibility(View.GONE);
			segmentView = (EnCustomSegmentView) findViewById(R.id.cs_register_segment);
			String[] titles = new String[] { getString(R.string.phone_register_title),
					getString(R.string.lehai_register_title) };
			segmentView.setTitles(titles, segmentListener, 0);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(R.string.phone_register_title);
		}
		showFragment("phone_reg");
	}

	@Override
	public void refresh(Object... params) {

	}

	/**
	 * An unknown tag leaves fragment null, so nothing changes. A form already in the manager under
	 * its tag is reused, so its state is kept. currentFragment is updated even when that form is
	 * already added, and then no transaction runs.
	 */
	protected void showFragment(String tag) {
		Fragment fragment = null;

		if ("phone_reg".equals(tag)) {
			fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment == null) {
				fragment = PhoneRegisterFragment.newInstance(roomId, pushData);
			}
		} else if ("lehai_reg".equals(tag)) {
			fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment == null) {
                fragment = RegisterFragment.newInstance(roomId, pushData);
			}
		}

		if (fragmentManager != null && fragment != null) {
			currentFragment = fragment;
			if (fragment.isAdded()) {
				return;
			}
			// Each swap is recorded on the back stack under its tag. The swap still commits if the
			// activity has already saved its state.
			fragmentManager.beginTransaction().replace(R.id.register_container, fragment, tag).addToBackStack(tag)
					.commitAllowingStateLoss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, not a key repeat, finishes the whole activity whatever form is
		// shown. The event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
