package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.MyGoodsBox;

class PropsClickListener implements View.OnClickListener {
	final PropsTabFragment owner;

	PropsClickListener(PropsTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case 2131296284:
				owner.activity.finish();
				break;
			case 2131296376:{
				Intent intent = new Intent(owner.getActivity(), MyGoodsBox.class);
				owner.startActivity(intent);
				break;
			}
			default:
				break;
		}
	}
}
