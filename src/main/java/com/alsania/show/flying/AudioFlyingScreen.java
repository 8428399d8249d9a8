/*
 * Shows audio gift banners stacked down from the top of a RelativeLayout, at most four at once,
 * and queues the rest. showMessage posts a task to a private background thread, which sends the
 * message back to uiHandler; the handler calls showOrQueue, show claims the first free row and
 * raises activeCount, and when a view finishes, its listener frees the row and pulls the next
 * pending message. The screen must be built on a thread with a Looper, normally the UI thread,
 * because uiHandler binds to it.
 */
package com.alsania.show.flying;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.widget.RelativeLayout;

import com.alsania.show.view.AudioGiftView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;

import java.io.File;
import java.util.LinkedList;

public class AudioFlyingScreen {

	private RelativeLayout container;
	Context context;
	private Handler workHandler;
	private HandlerThread thread;
	private LinkedList pending;
	int activeCount = 0;
	Handler uiHandler = new AudioFlyingHandler(this);
	Html.ImageGetter imageGetter = new AudioImageGetter(this);
	File picCacheDir;
	private int maxSlots = 4;
	/**
	 * One entry per row: 1 while a view occupies it, -1 when it is free.
	 */
	int[] slotUsed;
	private int lineHeight = -1;
	private AudioShowActivity activity;

	public AudioFlyingScreen(Context context, RelativeLayout container,
			AudioShowActivity activity) {
		this.context = context;
		this.container = container;
		this.activity = activity;
		pending = new LinkedList();
		slotUsed = new int[maxSlots];
		for (int i = 0; i < slotUsed.length; i++) {
			slotUsed[i] = -1;
		}
		thread = new HandlerThread("FlyingScreenEffectThread");
		thread.start();
		workHandler = new Handler(thread.getLooper());
	}

	private AudioGiftView createView() {
		AudioGiftView view = new AudioGiftView(context);
		view.setup(activity, container,
				new AudioViewRemovedListener(this));
		return view;
	}

	final void showOrQueue(FlyingMessage msg) {
		if (activeCount >= maxSlots)
			pending.add(msg);
		else
			show(msg);
	}

	final void showNext() {
		if (pending.size() != 0 && activeCount != maxSlots) {
			Object next = pending.removeFirst();
			show((FlyingMessage) next);
		}
	}

	private void show(FlyingMessage msg) {
		AudioGiftView view = createView();
		int slot = 0;
		for (int i = 0; i < slotUsed.length; i++) {
			if (slotUsed[i] != 1) {
				slot = i;
				slotUsed[i] = 1;
				break;
			}
		}
		activeCount++;
		// relative布局，居于顶部
		int topmargin = slot * DensityUtils.dip2px(context, 50.0F);
		view.show(msg.url, msg.text, msg.name, msg.slot, topmargin, slot);
	}

	public void showMessage(String url, String text, String name, int slot) {
		workHandler.post(new AudioFlyingTask(this, name, url, text, slot));
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		thread.quit();
		thread = null;
	}
}
