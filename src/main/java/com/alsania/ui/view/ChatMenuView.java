/*
 * A LinearLayout that lists chat conversations in a swipeable list whose rows each get a delete
 * menu item. Loading runs on a background thread wrapping a BackgroundLoadRunnable that is started
 * with refreshTask, an ApplyLoadedDataRunnable. sortAndRefresh copies messages into displayList,
 * sorts that copy with ChatMenuComparator and hands it to the adapter. Attaching to a window
 * registers a RefreshReceiver for three broadcast actions, updates the shared unread count and
 * restarts loading from offset 0. Detaching unregisters the receiver and drops displayList.
 */
package com.alsania.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alsania.adapter.ChatListAdapter;
import com.alsania.database.ActionCounter;
import com.alsania.model.UserInfo2;
import com.alsania.model.UnreadCounter;
import com.alsania.utils.UserManager;
import com.alsania.view.swipeview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class ChatMenuView extends LinearLayout {

	
	ItemSelectListener listener;
	private SwipeMenuListView listView;
	private Button sendButton;
	private UnreadCounter chatManager = UnreadCounter.getInstance();
	List menuList;
	RefreshReceiver receiver;
	Activity activity;
	UserInfo2 userSession;
	ArrayList displayList = new ArrayList();
	ArrayList messages = new ArrayList();
	ChatListAdapter adapter;
	ActionCounter chatConnection;
	int loadedCount;
	int offset, pageSize = 20;
	boolean hasMore = true;
	/**
	 * Held so startTask can tell whether a load is still running; a new thread is created only
	 * when this is null or has finished.
	 */
	Thread loadThread;

	public ChatMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The cast requires the view to be created with an Activity context; any other Context
		// throws ClassCastException here.
		this.activity = (Activity) context;
		initView();
	}

	public ChatMenuView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.activity = (Activity) context;
		initView();
	}

	
	/**
	 * Only this constructor sets clickListener; with the other two, initView passes null to
	 * sendButton.setOnClickListener.
	 */
	public ChatMenuView(Context context, OnClickListener listener) {

		super(context);
		// Must be assigned before initView, which hands it to sendButton; the field declaration
		// further down has no initializer, so it does not overwrite this value.
		this.clickListener = listener;
		this.activity = (Activity) context;
		initView();
		
	}

	/**
	 * Field initializers run before the constructor body, so refreshTask already exists when the
	 * constructors call initView and startTask.
	 */
	Runnable refreshTask = new ApplyLoadedDataRunnable(this);

	// Starts a background load unless one is already running or nothing more is left
	private void startTask(Runnable runnable) {
		// A request made while a load is still alive is dropped, not queued, so a reload asked for
		// during a running load does not happen; hasMore false blocks loads entirely.
		if ((loadThread == null || !loadThread.isAlive()) && hasMore) {
			loadThread = new Thread(new BackgroundLoadRunnable(this, runnable));
			loadThread.start();
		}
	}
	
	
	public void initView(){
		this.setVisibility(View.VISIBLE);
		View.inflate(activity, 2130903571, this);


		// The same ActionCounter goes to the adapter and supplies the unread count in
		// onAttachedToWindow, so the list and the count read from one object.
		chatConnection = new ActionCounter();
		sendButton = (Button) findViewById(2131296663);
		sendButton.setOnClickListener(clickListener);
		findViewById(2131296667).setVisibility(View.GONE);
		userSession = UserManager.getInstance(activity.getApplicationContext());
		listView = (SwipeMenuListView) findViewById(2131296904);

		adapter = new ChatListAdapter(activity, displayList, chatConnection);
		DeleteMenuCreator creator = (new DeleteMenuCreator(this));
		listView.setMenuCreator(creator);
		listView.a( new SwipeDeleteListener(this));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollLoadListener(this));
		listView.setOnItemClickListener(new ChatMenuItemListener(this));
		// The first load starts here; onAttachedToWindow starts another, which startTask drops if
		// this one is still running.
		startTask(refreshTask);
	}
	

	private OnClickListener clickListener;

	public void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Rebuilds displayList from messages on every call instead of sorting messages in place, so
	 * messages keeps load order while displayList holds the comparator's order.
	 */
	protected void sortAndRefresh() {
		displayList.clear();
		displayList.addAll(messages);
		Collections.sort(displayList, new ChatMenuComparator(this));
		adapter.setItems(displayList);

	}

	@Override
	protected void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		IntentFilter intentFilter =new IntentFilter();
		intentFilter.addAction("com.alsania.receive_openfiremsg");
		intentFilter.addAction("com.alsania.send_openfiremsg_success");
		intentFilter.addAction("com.alsania.action_openfire_msg_sendfail");
		receiver = new RefreshReceiver(this);
		// Registered on every attach and unregistered in onDetachedFromWindow; the two must stay
		// paired, since unregisterReceiver throws for a receiver that is not registered.
		activity.registerReceiver(receiver ,intentFilter );
		this.setVisibility(View.VISIBLE);
		// Pushes the current user's unread count from chatConnection into the shared UnreadCounter
		// singleton each time the view is attached.
		UnreadCounter.getInstance().setVisitorCount(chatConnection.countUnread(userSession.getUserId()));
		// displayList is set to null on detach, so it is recreated here before the reload fills it
		// again.
		if (displayList == null) {
			displayList = new ArrayList();
		}
		// Clearing messages and resetting offset and hasMore makes the reload start again from the
		// first page.
		messages.clear();
		offset = 0;
		hasMore = true;
		startTask(refreshTask);
	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
	
		this.setVisibility(View.GONE);
		activity.unregisterReceiver(receiver);
		if (displayList != null) {
			displayList.clear();
			displayList = null;
		}
	}


}
