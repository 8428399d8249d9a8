/*
 * Finishes the host activity of a PosterListFragment when the clicked view has the id btn_return;
 * clicks on any other view do nothing.
 */
package com.alsania.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.alsania.ui.R;

class BackClickListener implements OnClickListener{
	final PosterListFragment fragment;

	BackClickListener(PosterListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_return:
				fragment.activity.finish();
				break;
		}
	}
}
