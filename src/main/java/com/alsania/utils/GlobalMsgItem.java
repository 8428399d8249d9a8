/*
 * One parsed message: styled text plus an optional link opened on click.
 */
package com.alsania.utils;

import android.text.Spanned;

class GlobalMsgItem {

	final GlobalMsgEffects owner;
	public Spanned text;
	public String link;
	
	GlobalMsgItem(GlobalMsgEffects effects) {
		owner = effects;
	}
}
