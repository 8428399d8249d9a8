package com.alsania.utils.talent.show;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

/**
 * The playback controls VideoPlayerController attaches to a MyVideoView: the platform's
 * MediaController under the names the controller calls.
 */
public class MediaControllerView extends MediaController {

	public MediaControllerView(Context context) {
		super(context);
	}

	/** The next and previous buttons' listeners. */
	public void setListeners(View.OnClickListener next, View.OnClickListener previous) {
		setPrevNextListeners(next, previous);
	}

	public void setAnchor(View view) {
		setAnchorView(view);
	}
}
