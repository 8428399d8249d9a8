/*
 * Shows one fragment named by the "className" extra and passes every intent extra on as its
 * arguments. onSaveInstanceState saves the fragment instance under "mContent", and onCreate
 * fetches it back, so after recreation the same instance is reused instead of being built again.
 * Activity results are forwarded to that fragment.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentContainerActivity extends BaseActivity {

	private Fragment content;
	private FragmentManager fragmentManager ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		fragmentManager = getSupportFragmentManager();
		if (savedInstanceState != null) {
			content = fragmentManager.getFragment(savedInstanceState, "mContent");
		}

		if (content == null) {
			String className = getIntent().getStringExtra("className");
			content = Fragment.instantiate(getApplicationContext(), className, getIntent().getExtras());
		}
		// replace removes whatever already sits in content_frame before showing content.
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
		fragmentManager.putFragment(outState, "mContent", content);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != content) {
			// Passes every result on to the hosted fragment, whatever its request code.
			content.onActivityResult(requestCode, resultCode, data);
		}
	}
}
