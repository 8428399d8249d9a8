/*
 * Parses the HTML on the background thread, fetching images through the screen's getter, and sends
 * the Spanned result to uiHandler as message 111.
 */
package com.alsania.show.flying;

import android.os.Message;
import android.text.Html;
import android.text.Spanned;

class HtmlParseTask implements Runnable {
	final FlyingScreen owner;
	final String html;
	HtmlParseTask(FlyingScreen fs,String string){
		owner=fs;
		html=string;
	}
	@Override
	public void run() {
		Spanned span;
	
		span=Html.fromHtml(html, owner.imageGetter, null);
		Message message=Message.obtain();
		message.what=111;
		message.obj=span;
		owner.uiHandler.sendMessage(message);
	}

}
