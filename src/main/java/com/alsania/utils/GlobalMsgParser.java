/*
 * Runs on the owner's background thread, turning the HTML into styled text with inline images
 * loaded through the owner's image getter. It then sends the item under code 111 to the owner's
 * handler for queuing.
 */
package com.alsania.utils;

import android.os.Message;
import android.text.Html;
import android.text.Spanned;

class GlobalMsgParser implements Runnable {
	final GlobalMsgEffects owner;
	final String html;
	final String link;
	
	GlobalMsgParser(GlobalMsgEffects effects, String html, String link) {
		owner = effects;
		this.html = html;
		this.link = link;
	}
	
	@Override
	public void run() {
		Spanned parsed = Html.fromHtml(html, owner.imageGetter, null);
		Message msg = Message.obtain();
		// Must match the case handled in GlobalMsgHandler.
		msg.what = 111;
		GlobalMsgItem item = new GlobalMsgItem(owner);
		item.text = parsed;
		item.link = link;
		msg.obj = item;
		owner.handler.sendMessage(msg);
	}
}
