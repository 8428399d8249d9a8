/*
 * Handles PropsTabFragment's title-bar buttons: the left button finishes the activity, the right
 * button opens MyGoodsBox, and any other view id is ignored.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.MyGoodsBox;
import com.alsania.ui.R;

class PropsClickListener implements View.OnClickListener {
	final PropsTabFragment owner;

	PropsClickListener(PropsTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.left_button:
				owner.activity.finish();
				break;
			case R.id.btn_right:{
				Intent intent = new Intent(owner.getActivity(), MyGoodsBox.class);
				owner.startActivity(intent);
				break;
			}
			default:
				break;
		}
	}
}
