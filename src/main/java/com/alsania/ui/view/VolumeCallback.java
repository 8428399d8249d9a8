/*
 * Forwards each recording amplitude to host.callbackHandler as a Message whose obj is the boxed
 * float, so the handler's own thread deals with it.
 */
package com.alsania.ui.view;

import android.os.Message;

import com.alsania.utils.talent.show.AmplitudeListener;

class VolumeCallback implements AmplitudeListener {

	final AudioShowChatView host;

	VolumeCallback(AudioShowChatView host) {
		this.host = host;
	}

	@Override
	public void onAmplitude(float amplitude) {

		Message message = this.host.callbackHandler.obtainMessage();
		message.obj=amplitude;
		this.host.callbackHandler.sendMessage(message);
	}

}
