/*
 * Runs a one-to-one chat with a customer-service contact. ChatServiceCenterModel owns the
 * messages, the connection and sending, and reports back through uiHandler. Code 0 sets the title,
 * code 1 refreshes the list and code 2 finishes a send. Broadcasts from the chat service go to
 * OpenfireMessageReceiver, and EventBus delivers message recalls and emoji picks. onCreate reads
 * the extras, registers with EventBus and builds the model before init wires the views, connects,
 * loads messages and registers the receiver. onDestroy undoes each of these steps.
 */
package com.alsania.ui.notificationbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.adapter.ChatMessageAdapter;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.db.MessageInfo;
import com.alsania.message.ChatServiceCenterModel;
import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.EmojiTagBean;
import com.alsania.show.event.ChatServiceCenterEvent;
import com.alsania.show.event.MessageEvent;
import com.alsania.ui.R;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ServiceUtil;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.EmojiView;
import com.alsania.view.SoftKeyboardWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatServiceCenterActivity extends com.alsania.ui.BaseActivity {

	/**
	 * True when the screen is opened with isBanner. It hides the emoji and image buttons and makes
	 * every title message also send a text built from the showid and reason extras.
	 */
	private boolean fromBanner = false;
	private Bundle intentExtras;
	private String friendNickname;


	private IntentFilter intentFilter;
	private OpenfireMessageReceiver messageReceiver;

	/**
	 * A single listener serves every tappable view, dispatching on the view id.
	 */
	private class ChatClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case com.sjmedia.R.id.btn_nav_left:
					finish();
					break;
				// The input starts unfocusable, so the keyboard appears only after this tap. The
				// emoji panel closes, and the mask appears so that a tap outside can dismiss the
				// keyboard.
				case R.id.editText_msg_content:
					emojiView.setVisibility(View.GONE);
					maskView.setVisibility(View.VISIBLE);
					inputEditText.setFocusable(true);
					inputEditText.setFocusableInTouchMode(true);
					inputEditText.requestFocus();
					inputMethodManager.showSoftInput(inputEditText, 0);
					break;
				case R.id.btn_chat_image:
					chatSessionManager.openPhotoPicker();
					break;
				case R.id.relativeLayout_emoji_icon:
					// Toggles the emoji panel and hides the keyboard. The mask stays visible so
					// that tapping it closes the panel again.
					emojiView.setVisibility(emojiView.isShown() ? View.GONE : View.VISIBLE);
					maskView.setVisibility(View.VISIBLE);
					inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				case R.id.view_mask:
					maskView.setVisibility(View.GONE);
					emojiView.setVisibility(View.GONE);
					inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				case R.id.imgbtn_send_msg:
					// A pending resend text takes priority over the typed text. For example,
					// resending hi while the input holds abc sends hi and leaves abc in place,
					// because handler case 2 then clears pendingMessage instead of the input.
					String text = pendingMessage;
					if (TextUtils.isEmpty(pendingMessage)) {
						text = inputEditText.getText().toString();
					}
					if (TextUtils.isEmpty(text)) {
						Utils.showToastResource(R.string.content_cannot_benull);
						return;
					}
					chatSessionManager.sendText(text);
					break;
			}
		}
	}


	public class OpenfireMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The first three actions are consumed here through abortBroadcast. The connection
			// actions only change the title and let the broadcast continue.
			if ("com.alsania.send_openfiremsg_success".equals(intent.getAction())) {
				chatSessionManager.reloadHistory();
				abortBroadcast();
			} else if ("com.alsania.receive_openfiremsg".equals(intent.getAction())) {
				chatSessionManager.onJumpToUser(intent);
				abortBroadcast();
			} else if ("com.alsania.action_openfire_msg_sendfail".equals(intent.getAction())) {
				chatSessionManager.markMessageState(intent);
				abortBroadcast();
			} else if ("com.alsania.action_openfire_login_success".equals(intent.getAction())) {
				titleView.setText(friendNickname);

			} else if ("com.alsania.action_openfire_connect_close".equals(intent.getAction())) {

				// When the connection closes, the title is replaced by a fixed label. It returns
				// to the nickname on the next login-success broadcast.
				titleView.setText("未连接");
			}
		}

	}



	private ChatMessageAdapter messageAdapter;

	// text being resent from the message menu; cleared once sent
	private String pendingMessage;


	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The model keeps this handler after onDestroy nulls the field. Messages that still
			// arrive are dropped here instead of touching released views.
			if (uiHandler == null) {
				return;
			}
			switch (msg.what) {
				// msg.obj holds the title text.
				case 0:
					titleView.setText((String) msg.obj);
					if (fromBanner) {
						chatSessionManager.sendText("showid:" + intentExtras.getString("showid")
								+ "\n封号原因:" + intentExtras.getString("reason"));
					}
					break;
				// msg.obj must be a Boolean. It decides whether the list jumps to its last item
				// after the refresh.
				case 1:
					messageAdapter.setMessages(chatSessionManager.getMessages(),
							chatSessionManager.getHasMore());
					boolean shouldScrollToBottom = (boolean) msg.obj;
					if (shouldScrollToBottom) {
						chatListView.setSelection(messageAdapter.getCount() - 1);
					}
					break;
				// Follows a send. The list always jumps to the newest message. The input is
				// cleared only for typed text; a resend just resets pendingMessage.
				case 2:
					messageAdapter.setMessages(chatSessionManager.getMessages(),
							chatSessionManager
							.getHasMore());
					chatListView.setSelection(messageAdapter.getCount() - 1);
					if (TextUtils.isEmpty(pendingMessage)) {
						inputEditText.setText("");
					} else {
						pendingMessage = null;
					}
					break;
			}
		}
	};
	private ListView chatListView;

	private EditText inputEditText;
	private InputMethodManager inputMethodManager;
	private ChatClickListener clickListener;


	private View emojiButton;


	private Button sendButton;

	private View imageButton;

	private View backButton;


	private View maskView;

	private TextView titleView;
	private EmojiView emojiView;

	private ChatServiceCenterModel chatSessionManager;
	/**
	 * Last state from onScrollStateChanged. onScroll ignores calls made while the list is idle, so
	 * layout passes and setSelection jumps do not trigger paging.
	 */
	private int scrollState;
	private int friendUid;
	private SoftKeyboardWatcher keyboardWatcher;

	protected void onResume() {
		// The chat service is restarted if it has stopped before the unread count is refreshed.
		if (!ServiceUtil.isServiceRunning(ShowselfService.class)) {
			Intent intent = new Intent(this, ShowselfService.class);
			Utils.startService(this, intent);
		}
		chatSessionManager.refreshUnreadCount();
		super.onResume();
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_service_center);
		boolean flag = StatusBarUtils.applyStatusBarMode(this,false);
		StatusBarUtils.setStatusBarColor(this,flag?Color.WHITE:Color.BLACK,0);

		Intent intent = this.getIntent();
		// The starting intent must carry extras. getExtras returns null otherwise, and the next
		// line would throw.
		intentExtras = intent.getExtras();
		fromBanner = intentExtras.getBoolean("isBanner", false);
		friendUid = intentExtras.getInt("fuid");

		// a configured customer service nickname takes precedence over the passed one
		String customerServiceNickname = ResourceConfig
				.getConstantText("user.customer.service.nickname");
		// A configured customer-service nickname takes the place of the passed fnickname whenever
		// it is non-empty.
		if (TextUtils.isEmpty(customerServiceNickname)) {
			friendNickname = intentExtras.getString("fnickname");
		} else {
			friendNickname = customerServiceNickname;
		}

		EventBus.getDefault().register(this);
		// The model gets the extras and the handler, through which it posts the codes 0, 1 and 2
		// handled above.
		chatSessionManager = new ChatServiceCenterModel(this, friendUid, intentExtras, uiHandler);
		init();
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void init() {
		// The filter and receiver are created first, but registration waits until the views and
		// list exist, because the receiver writes to them.
		initBroadcast();
		initViews();
		initMessageList();

		chatSessionManager.connectChat();
		chatSessionManager.uploadClientInfo();
		// true loads the newest page here and after a recall. false, used on scrolling to the top,
		// loads older messages.
		chatSessionManager.loadMessages(true);

		registerReceiver(messageReceiver, intentFilter);
	}

	private void initBroadcast() {
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.alsania.receive_openfiremsg");
		intentFilter.addAction("com.alsania.send_openfiremsg_success");
		intentFilter.addAction("com.alsania.action_openfire_msg_sendfail");
		intentFilter.addAction("com.alsania.action_openfire_login_success");
		intentFilter.addAction("com.alsania.action_openfire_connect_close");
		// Priority 1000 places this receiver ahead of lower-priority receivers of the same ordered
		// broadcast, which is what makes abortBroadcast effective.
		intentFilter.setPriority(1000);
		messageReceiver = new OpenfireMessageReceiver();
	}

	private void initViews() {
		clickListener = new ChatClickListener();
		titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		backButton = findViewById(com.sjmedia.R.id.btn_nav_left);

		// The cast requires the back button's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
		layoutParams.height = DensityUtil.dpToPx(24.0f);
		layoutParams.width = DensityUtil.dpToPx(25.0f);
		layoutParams.leftMargin = DensityUtil.dpToPx(5.0f);
		backButton.setBackgroundResource(R.drawable.naviback_imageitem_image_black);
		backButton.setOnClickListener(clickListener);
		sendButton = (Button) findViewById(R.id.imgbtn_send_msg);
		sendButton.setOnClickListener(clickListener);
		imageButton = findViewById(R.id.btn_chat_image);
		imageButton.setOnClickListener(clickListener);
		emojiButton = findViewById(R.id.relativeLayout_emoji_icon);
		emojiButton.setOnClickListener(clickListener);
		emojiView = (EmojiView) findViewById(R.id.emoji_view);
		emojiView.setVisibility(View.GONE);
		if (fromBanner) {
			emojiButton.setVisibility(View.GONE);
			imageButton.setVisibility(View.GONE);
		}

		maskView = findViewById(R.id.view_mask);
		maskView.setVisibility(View.GONE);
		maskView.setOnClickListener(clickListener);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputEditText = (EditText) findViewById(R.id.editText_msg_content);
		// Kept unfocusable so the keyboard does not open on entry. ChatClickListener enables focus
		// on the first tap.
		inputEditText.setFocusable(false);
		inputEditText.setFocusableInTouchMode(false);
		inputEditText.setOnClickListener(clickListener);
		inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Trimmed text decides only the send button's look, so whitespace-only input looks
				// disabled.
				if (TextUtils.isEmpty(editable.toString().trim())) {
					sendButton.setBackgroundResource(R.drawable.chat_room_send_message_disabled_bg);
				} else {
					sendButton.setBackgroundResource(R.drawable.chat_room_send_message_enabled_bg);
				}
			}
		});
		initKeyboardWatcher();
	}

	private void initKeyboardWatcher() {
		keyboardWatcher = new SoftKeyboardWatcher();
		keyboardWatcher.attach(this);
		keyboardWatcher.setListener(new SoftKeyboardWatcher.KeyboardListener() {
			@Override
			public void onKeyboardShown(int keyboardSize) {

			}

			@Override
			public void onKeyboardHidden(int keyboardSize) {
				// The mask is removed with the keyboard unless the emoji panel is still open,
				// because the mask is what closes the panel.
				if (!emojiView.isShown()) {
					maskView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initMessageList() {
		chatListView = (ListView) findViewById(R.id.lv_chat_context);

		chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ChatServiceCenterActivity.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (ChatServiceCenterActivity.this.scrollState == SCROLL_STATE_IDLE) {
					return;
				}

				// load older messages when scrolled to the top
				if (firstVisibleItem == 0 && chatSessionManager.getHasMore()) {
					// Paging stops once the model reports there is nothing older.
					chatSessionManager.loadMessages(false);
				}
			}
		});
		// The adapter starts from the model's message list. Later updates arrive through
		// setMessages in uiHandler.
		messageAdapter = new ChatMessageAdapter(this, chatSessionManager.getMessages(),
				new ChatMessageAdapter.MessageActionListener() {
					@Override
					public void onCopy(MessageInfo message) {
						if (!TextUtils.isEmpty(message.getMessage())) {
							ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(message.getMessage());
						}
					}

					@Override
					public void onDelete(MessageInfo message) {
						chatSessionManager.deleteMessage(message);
					}

					@Override
					public void onResend(MessageInfo message) {
						if (!TextUtils.isEmpty(message.getMessage())) {
							// The resend reuses the send button's click path. pendingMessage makes
							// that path send this text instead of the input.
							pendingMessage = message.getMessage();
							sendButton.performClick();
						}
					}
				});
		chatListView.setAdapter(messageAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The model handles the photo-picker result before the base class sees it.
		chatSessionManager.onPhotoPickerResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press closes an open emoji panel instead of leaving. Repeated key events
		// are passed on.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
				&& emojiView.isShown()) {
			emojiView.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveEventBusMessage(MessageEvent messageEvent) {
		switch (messageEvent.type) {
			case RECALLED_MESSAGE:
				// A recalled message reloads the whole list from the newest page.
				chatSessionManager.loadMessages(true);
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveEventBusMessage(ChatServiceCenterEvent messageEvent) {
		switch (messageEvent.type) {
			case APPEND_EMOJI:
				// args[0] is the emoji and args[1] its tag. The converted text is appended at the
				// end of the input.
				EmojiBean emoji = (EmojiBean) messageEvent.args[0];
				EmojiTagBean tag = (EmojiTagBean) messageEvent.args[1];
				inputEditText.append(emojiView.replaceEmoji(emoji.getCode(), tag.isCommonEmoji()));
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The handler is cleared first so that callbacks posted while the model releases are
		// dropped. The receiver, EventBus, adapter and model are then released in turn.
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		unregisterReceiver(messageReceiver);
		EventBus.getDefault().unregister(this);
		messageAdapter.releaseHandlers();
		chatSessionManager.release();
		super.onDestroy();
	}

}
