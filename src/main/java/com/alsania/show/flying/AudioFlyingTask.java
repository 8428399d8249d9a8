/*
 * Runs on the screen's background thread, packs name, url, text and slot into a FlyingMessage and
 * sends it as message 111 to uiHandler, so the view is created on that handler's thread.
 */
package com.alsania.show.flying;

import android.os.Message;

class AudioFlyingTask implements Runnable {
	final AudioFlyingScreen owner;
	final String url;
	final String name;
	final String text;
	final int slot;

	AudioFlyingTask(AudioFlyingScreen fs, String name, String url,
			String text, int slot) {
		owner = fs;
		this.name = name;
		this.url = url;
		this.text = text;
		this.slot = slot;
	}

	@Override
	public void run() {
		Message message = Message.obtain();
		message.what = 111;
		FlyingMessage msg = new FlyingMessage(owner);
		msg.name = name;
		msg.url = url;
		msg.text = text;
		msg.slot = slot;
		message.obj = msg;
		owner.uiHandler.sendMessage(message);
	}

}
