/*
 * Opens CardActivity for the user whose id is the clicked view's tag, starting it from the
 * adapter's context.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.CardActivity;

class CardOpenClickListener implements View.OnClickListener {

	final ThreeColumnGridAdapter adapter;
    CardOpenClickListener(ThreeColumnGridAdapter adapter) {
    		this.adapter = adapter;
    }
	@Override
	public void onClick(View v) {
		// The tag must be an Integer; ThreeColumnGridAdapter sets it to the person's uid.
		int fuid = (Integer) v.getTag();
		Intent intent = new Intent(adapter.context, CardActivity.class);
		intent.putExtra("", fuid);
		adapter.context.startActivity(intent);
	}

}
