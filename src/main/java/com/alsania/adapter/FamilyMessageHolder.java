/*
 * Caches one message row's avatar, texts and button so that FamilyMessageAdapter can rebind a
 * recycled row without repeating the view lookups.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FamilyMessageHolder {
	final FamilyMessageAdapter adapter;

	ImageView avatar;
	TextView title;
	TextView subtitle;
	TextView date;
	Button button;

	FamilyMessageHolder(FamilyMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
