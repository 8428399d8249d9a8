/*
 * Shows HTML barrage lines in a FrameLayout, stacked above the bottom, with a row count worked out
 * from screen size and a queue for overflow. showHtml parses on a background thread, the Spanned
 * comes back through uiHandler to showOrQueue, and show claims a free row; ViewRemovedListener
 * frees it and calls showNext. The first show runs computeLayout, which creates slotUsed and
 * views.
 */
package com.alsania.show.flying;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.text.Spanned;
import android.widget.FrameLayout;

import com.alsania.show.view.BarrageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class FlyingScreen {

	private FrameLayout container;
	Context context;
	private Handler workHandler;
	private HandlerThread thread;
	private LinkedList pending;
	int activeCount = 0;
	Handler uiHandler = new FlyingScreenHandler(this);
	File picCacheDir;
	/**
	 * Starts at 1 so the first item goes straight to show; computeLayout replaces it with the real
	 * row count.
	 */
	private int maxSlots = 1;
	int[] slotUsed;
	private int lineHeight = -1;

	public FlyingScreen(Context context, FrameLayout container) {
		this.context = context;
		this.container = container;
		pending = new LinkedList();
		thread = new HandlerThread("FlyingScreenEffectThread");
		thread.start();
		workHandler = new Handler(thread.getLooper());
	}

	void showOrQueue(Spanned spanned) {
		if (activeCount >= maxSlots)
			pending.add(spanned);
		else
			show(spanned);
	}

	private BarrageView createView() {
		BarrageView view = new BarrageView(context);
		view.setup(container,new ViewRemovedListener(this));
		return view;
	}

	// 先固定高度
	private void show(Spanned spanned) {
		BarrageView view = createView();
		// lineHeight is -1 until the first layout pass, so the first show measures before it picks
		// a row.
		if (maxSlots == -1 || lineHeight == -1)
			computeLayout();
		int slot = 0;
		for (int i = 0; i < slotUsed.length; i++) {
			if (slotUsed[i] != 1) {
				slot = i;
				slotUsed[i] = 1;
				break;
			}
		}
		activeCount++;
		// frame布局，居于底部
		int bottommargin = context.getResources().getDisplayMetrics().heightPixels;
		// Rows count up from the bottom: with heightPixels 1920, lineHeight 60 and 3 rows, row 0
		// gets 1920 - 4*90 = 1560 and row 2 gets 1920 - 2*90 = 1740.
		bottommargin = bottommargin - (maxSlots - slot + 1)
				* (lineHeight + 30);
		view.show(spanned, bottommargin, slot);
		views.add(view);
	}

	ArrayList views;

	// 横竖屏时，显示框行数变化
	private void computeLayout() {
		BarrageView view = createView();
		view.setText("");
		view.measure(0, 0);
		lineHeight = view.getMeasuredHeight();
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		if (screenHeight >= screenWidth) {
			// 竖屏
			int max = (screenHeight - lineHeight - screenWidth / 3 * 2) / (lineHeight + 30);
			maxSlots = max <= 0 ? 1 : max > 3 ? 3 : max;
		} else {
			// 横屏
			maxSlots = 3;
		}
		slotUsed = new int[maxSlots];
		views = new ArrayList();
		for (int i = 0; i < slotUsed.length; i++) {
			slotUsed[i] = -1;
		}
		activeCount = 0;
	}

	final void showNext() {
		if (pending.size() != 0 && activeCount != maxSlots) {
			Object next = pending.removeFirst();
			show((Spanned) next);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void clear() {
		if (views != null) {
			for (int i = 0; i < views.size(); i++) {
				((BarrageView) views.get(i)).getAnimation().cancel();
				((BarrageView) views.get(i))
						.setBackground(null);
				((BarrageView) views.get(i)).setText("");
			}
		}
		// Rebuilds the layout for the current orientation, replacing slotUsed and views and
		// zeroing activeCount; queued items stay pending.
		computeLayout();
	}
	Html.ImageGetter imageGetter=new HtmlImageGetter(this);
	public void showHtml(String html) {
		workHandler.post(new HtmlParseTask(this,html));
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		thread.quit();
		thread=null;
	}
}
