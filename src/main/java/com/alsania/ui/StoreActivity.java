/*
 * Hosts one StoreFragment in the content frame. It keeps the same fragment across recreation
 * through the saved-state bundle and forwards activity results to it.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alsania.army.StoreFragment;

public class StoreActivity extends BaseActivity {

	private StoreFragment contentFragment;

	private FragmentManager fragmentManager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		fragmentManager = getSupportFragmentManager();
		Intent intent = getIntent();
		// Restores the fragment saved under "mContent" so its state survives recreation; a new
		// fragment is built only when none was restored.
		if (savedInstanceState != null) {
			contentFragment = (StoreFragment) fragmentManager.getFragment(savedInstanceState, "mContent");
		}
		if (contentFragment == null) {
			// enter_vip true opens the fragment with argument 1, otherwise 0.
			boolean enterVip = intent.getBooleanExtra("enter_vip", false);
			if (enterVip) {
				contentFragment = StoreFragment.newInstance(1);
			} else {
				contentFragment = StoreFragment.newInstance(0);
			}
		}
		fragmentManager.beginTransaction().replace(R.id.content_frame, contentFragment, "store").commit();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saves the fragment reference under the key that onCreate reads back.
		fragmentManager.putFragment(bundle, "mContent", contentFragment);
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... params) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (contentFragment != null) {
			// Passes results on so the fragment receives results of screens started through this
			// activity.
			contentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
