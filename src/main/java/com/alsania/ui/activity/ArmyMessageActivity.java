/*
 * Shows one of two message fragments in a single container and switches between them when a tab
 * label is tapped. onCreate copies the extras into fields before init, because init ends with
 * showTab, which passes leaderFlag and joined to any fragment it creates. showTab colours the
 * chosen label, detaches the other tab's fragment, then reattaches the fragment already held under
 * the chosen tag or builds and adds a new one, so each tab's fragment is built once per fragment
 * manager.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.army2.ArmyOtherMessageFragment;
import com.alsania.ui.army2.ArmyVerifyMessageFragment;
import com.alsania.utils.PrefsStore;

/**
 * The guard group's messages: tab 0 its notices, tab 1 the join requests to verify. Extras:
 * "tab", "leaderFlag" (the viewer's role, which decides the rows' actions), "aid" and "joined"
 * (2 when the viewer has not joined the group).
 */
public class ArmyMessageActivity extends BaseActivity {
	private TextView noticeTab, verifyTab;
	private int tab;
	private int leaderFlag;
	private int joined;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.army_message_activity);
		Intent intent = getIntent();
		// Missing extras fall back to 0, so by default the notice tab opens with leaderFlag and
		// joined both 0.
		tab = intent.getIntExtra("tab", 0);
		leaderFlag = intent.getIntExtra("leaderFlag", 0);
		joined = intent.getIntExtra("joined", 0);
		init();
	}

	@Override
	public void init() {
		ImageView back = (ImageView) findViewById(R.id.iv_army_message_back);
		noticeTab = (TextView) findViewById(R.id.tv_army_message_notice);
		verifyTab = (TextView) findViewById(R.id.tv_army_message_verify);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noticeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(0);
			}
		});
		verifyTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(1);
			}
		});
		// Any value other than 1 picks the notice fragment, but only 0 highlights its label: a tab
		// extra of 2 shows the notices with both labels grey.
		showTab(tab);
	}

	private void showTab(int index) {
		tab = index;
		noticeTab.setTextColor(index == 0 ? Color.parseColor("#e22f5a") : Color.parseColor("#505050"));
		verifyTab.setTextColor(index == 1 ? Color.parseColor("#e22f5a") : Color.parseColor("#505050"));
		String tag = index == 1 ? "verify" : "notice";
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Detaching instead of removing keeps the fragment in the manager under its tag, so
		// findFragmentByTag can find it and attach it again later without building it anew.
		Fragment other = fm.findFragmentByTag(index == 1 ? "notice" : "verify");
		if (other != null) {
			transaction.detach(other);
		}
		Fragment f = fm.findFragmentByTag(tag);
		// The user id is read from the stored login only when a fragment is first made; a
		// reattached fragment keeps the id it was built with.
		if (f == null) {
			int uid = PrefsStore.loadLoginInfo(this).getUserId();
			// The second argument matches the tab index, 1 for verify and 0 for notice; only the
			// verify fragment also receives joined.
			f = index == 1 ? ArmyVerifyMessageFragment.newInstance(uid, 1, leaderFlag, joined)
					: ArmyOtherMessageFragment.newInstance(uid, 0, leaderFlag);
			transaction.add(R.id.fl_army_message_content, f, tag);
		} else {
			transaction.attach(f);
		}
		transaction.commit();
	}

	@Override
	public void refresh(Object... params) {
	}
}
