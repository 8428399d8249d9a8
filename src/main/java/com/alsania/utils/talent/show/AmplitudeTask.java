/*
 * Timer task that polls AudioRecorder's recorder for its peak, stores the scaled value in the
 * recorder's amplitude field and passes it to the listener.
 */
package com.alsania.utils.talent.show;

import java.util.TimerTask;

class AmplitudeTask extends TimerTask {

	final AudioRecorder audioRecorder;

	AmplitudeTask(AudioRecorder audioRecorder, AmplitudeListener amplitudeListener) {
		super();
		this.audioRecorder = audioRecorder;
		listener = amplitudeListener;
	}

	final AmplitudeListener listener;

	@Override
	public void run() {
		// The peak divided by 32768 gives 0 to 1, times 6; for example, 16384 becomes 3.0.
		audioRecorder.amplitude = audioRecorder.recorder.getMaxAmplitude() / 32768.0f * 6f;
		listener.onAmplitude(audioRecorder.amplitude);
	}
}
