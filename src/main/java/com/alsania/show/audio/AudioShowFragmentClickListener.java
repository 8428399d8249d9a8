/*
 * Forwards every click on the overlay to leaveRoom on the host activity, using the activity that
 * the fragment stored in onCreate.
 */
package com.alsania.show.audio;

import android.view.View;

/**
 * 语音房间的点击事件
 */
class AudioShowFragmentClickListener implements View.OnClickListener {
	final AudioShowFragment fragment;

	AudioShowFragmentClickListener(AudioShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.leaveRoom();
	}
}
