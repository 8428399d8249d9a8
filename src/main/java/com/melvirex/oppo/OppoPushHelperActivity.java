/*
 * Trampoline activity for a push tap. It copies the KEY_LINK extra into a new intent under
 * EXTRA_LINK, starts the action stored in PushPreferences, and finishes at once.
 */
package com.melvirex.oppo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvirex.PushManager;
import com.melvirex.common.PushPreferences;

public class OppoPushHelperActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String link = getIntent().getStringExtra(PushManager.KEY_LINK);
		Intent showpushintent = new Intent(PushPreferences.getAction(this));
		showpushintent.putExtra(PushManager.EXTRA_LINK, link);
		startActivity(showpushintent);
		finish();
	}
}
