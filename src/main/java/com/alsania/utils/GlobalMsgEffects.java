/*
 * Shows HTML banner messages one at a time in a FrameLayout. postHtml parses the HTML on a private
 * HandlerThread, and the result is posted back to handler, so enqueue runs on the thread that
 * built this object. enqueue shows an item at once if a slot is free, or else queues it. When a
 * view finishes, EffectDismissCallback decrements visibleCount and calls showNext, which shows the
 * next pending item or hides the container.
 */
package com.alsania.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import com.alsania.show.view.MultiPhaseTextView;

import java.io.File;
import java.util.LinkedList;

public class GlobalMsgEffects {

	/**
	 * Cap on pending items; past it, the oldest is dropped.
	 */
	final static int MAX_MSG_QUEUE_SIZE = 12;
	
	Context context;

	private FrameLayout container;
	private int enterDuration;
	private int showDuration;
	
	private LinkedList pending;
	
	private HandlerThread thread;
	private Handler threadHandler;
	Handler handler;
	
	/**
	 * Only one message is on screen at a time; visibleCount counts views from show until their
	 * finish callback.
	 */
	private int maxVisible = 1;
	int visibleCount = 0;
	
	Html.ImageGetter imageGetter = new CachedImageGetter(this);
	
	File cacheDir;
	
	public GlobalMsgEffects(Context context, FrameLayout container) {
		this.context = context;
		this.container = container;

		enterDuration = 500;
		showDuration = 5000;

		pending = new LinkedList();
		
		thread = new HandlerThread("GlobalMsgEffectThread");
		thread.start();
		
		threadHandler = new Handler(thread.getLooper());
		
		handler = new GlobalMsgHandler(this);
	}
	
	private MultiPhaseTextView createView() {
		MultiPhaseTextView v = new MultiPhaseTextView(context);
		v.setup(container, new EffectDismissCallback(this));
		v.setDuration(enterDuration, showDuration);
		
		return v;
	}
	
	void enqueue(GlobalMsgItem item) {
		if (visibleCount >= maxVisible) {
			pending.add(item);
			// Example: with 12 items pending, adding a 13th drops the oldest so 12 remain.
			if (pending.size() > MAX_MSG_QUEUE_SIZE) {
				pending.removeFirst();
			}
			// A backlog over 6 shortens display to 3000 ms for views created after this, because
			// createView reads showDuration.
			if (pending.size() > 6) {		// queue case
				showDuration = 3000;
			}
		} else {
			show(item);
		}
	}
	
	void showNext() {
		if (pending.size() == 0) {
			container.setVisibility(View.GONE);
			return;
		}
		GlobalMsgItem item = (GlobalMsgItem) pending.removeFirst();
		// Once the backlog falls to 6 or fewer, the normal 5000 ms display time is restored.
		if (pending.size() <= 6) {		// digest case
			showDuration = 5000;
		}
		show(item);
	}
	
	private void show(GlobalMsgItem item) {
		MultiPhaseTextView v = createView();
		visibleCount++;
		
		// The listener sits on the shared container, so a click targets the most recently shown
		// item.
		container.setOnClickListener(new GlobalMsgClickListener(this, item));
		
		v.show(item.text);
	}
	
	public void postHtml(String html, String link) {
		threadHandler.post(new GlobalMsgParser(this, html, link));
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		thread.quit();
		thread = null;
	}
}
