/*
 * Click handler for a gift item's action icon: on click it passes the icon string it was built
 * with to the owner's activity through setWebView.
 */
package com.alsania.show.view;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {

	final int position;
	final String url;
	final String name;
	
	final AudioGiftView owner;
	
	ActivityClickListener(AudioGiftView owner, String icon, String content, int position) {
		this.owner = owner;
		this.url = icon;
		this.name = content;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this.owner.activity.setWebView(url);	
	}
	
}
