/*
 * Finishes the activity hosting FuncListFragment when the back button is clicked; initViews
 * attaches this listener.
 */
package com.alsania.fragment;

import android.view.View;

/**
 * 点击返回按钮时关闭页面
 */
class FinishClickListener implements View.OnClickListener {
	final FuncListFragment owner;

	FinishClickListener(FuncListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.finish();
	}
}
