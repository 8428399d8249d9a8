/*
 * Builds a private chat panel for one peer: a message list, a text input with an emoji pager, and
 * a gift dialog. A ChatMessageManager owns the message list and reports back through a Handler.
 * Attaching to a window registers for EventBus events and a priority broadcast receiver, then
 * loads history; detaching undoes both and stores the unread count. Broadcasts, EventBus events,
 * click callbacks and handler messages mostly end by passing chatController.getMessageList() and
 * isHasMore() to the adapter. The title reflects the ConnectionManager state after a heartbeat
 * send during construction.
 */
package com.alsania.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.alsania.adapter.ChatMessageAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.db.MessageInfo;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.message.ChatMessageManager;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.MessageProvider;
import com.alsania.show.adapter.EmojiPagerAdapter;
import com.alsania.show.adapter.RoomEmojiSubAdapter;
import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.event.CardChatEvent;
import com.alsania.show.event.MessageDataEvent;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.TeamManagerActivity;
import com.alsania.ui.binding.ChatInputLayoutBase;
import com.alsania.ui.notificationbox.MessageSendManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.room.GiftDialog;
import com.alsania.view.room.RoomCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only constructor takes a BaseActivity, the peer user and a close listener, so the view is built
 * in code rather than inflated from a layout file.
 */
public class ChatView extends ConstraintLayout {

    /**
     * Generated binding for room_chat_layout, inflated and attached to this view in the
     * constructor; every widget below is reached through it.
     */
    private final ChatInputLayoutBase binding;

    /**
     * Typed as BaseActivity because progress dialogs, receiver registration, activity starts and
     * the AudioShowActivity check all go through it.
     */
    private BaseActivity context;
    /**
     * Assigned in updateTitle and reused by ChatReceiver to resend the heartbeat, so updateTitle
     * has to run before any receive broadcast is handled; the constructor runs before attach
     * registers the receiver.
     */
    private ConnectionManager imConnection;
    /**
     * Created by registerReceiver on each attach and unregistered on each detach, so the two
     * lifecycle calls must stay paired.
     */
    private ChatReceiver receiver;

    private com.alsania.adapter.ChatMessageAdapter cardAdapter;

    private InputMethodManager inputMethodManager;
    private SoftKeyboardWatcher keyboardListener;
    private Handler handler;
    /**
     * Number of emoji pages, a ceiling division of emoji count by page size; PageChangeListener
     * uses it as a modulus, and it stays 0 when there is no emoji tag, in which case that listener
     * is never added.
     */
    private int emojiPageCount;
    private RadioGroup emojiRadioGroup;
    /**
     * Created once and shared by every page indicator dot: a 7 dp square with a 7 dp left margin.
     */
    private RadioGroup.LayoutParams radioLayoutParams;
    /**
     * Last scroll state from the list; older history loads only while this is not idle, so row 0
     * being visible without a user scroll does not trigger a load.
     */
    private int scrollState;

    /**
     * JSON payload sent to the peer's fuid through ConnectionManager in updateTitle, and again
     * when a received broadcast from that peer has a msgType other than 4.
     */
    String heartbeatPacket = "{\"type\":4,\"_seq\":\"0\"}";
    private IntentFilter messageFilter;
    private ChatMessageManager chatController;
    private GiftDialog packSackManager;
    /**
     * Text queued by onResend; while non-empty the send case sends it instead of the input box
     * contents, and it is reset to empty after every send attempt that reaches the canSendType
     * check.
     */
    String pendingText = "";

    /**
     * Order matters: the handler must exist before ChatMessageManager receives it, setUserInfo
     * must come before initViews and updateTitle because both read the user, and initViews builds
     * the adapter over getMessageList() before clearHistory and markRead run.
     */
    public ChatView(BaseActivity context, MessageUserInfo user, OnClickListener closeClickListener) {
        super(context);
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_chat_layout, this, true);
        binding.topDivider.setOnClickListener(closeClickListener);
        // The handler holds the view only weakly, so queued messages do not keep the view alive;
        // messages arriving after it is collected are dropped.
        handler = new ChatHandler(new WeakReference<>(this));
        chatController = new ChatMessageManager(this.context, handler);
        chatController.setUserInfo(user);
        initViews();
        updateTitle();
        chatController.clearHistory();
        chatController.markRead();

        MessageUserInfo userInfo = chatController.getUserInfo();
        LinearLayout llInputAndEmoji = (LinearLayout) findViewById(R.id.ll_input_and_emoji);
        // For official types 1, 2 and 3 the whole input and emoji row is hidden, leaving only the
        // message list and header.
        if(userInfo.getOfficialType() == 1 || userInfo.getOfficialType() == 2 || userInfo.getOfficialType() == 3){
            llInputAndEmoji.setVisibility(GONE);
        }else{
            llInputAndEmoji.setVisibility(VISIBLE);
        }
    }

    /**
     * Registration happens here rather than in the constructor so each attach pairs with the
     * unregister calls in onDetachedFromWindow; loadMessages then shows a progress dialog that the
     * handler dismisses.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        registerReceiver();

        loadMessages();
    }

    /**
     * Pending handler callbacks are cleared first so a delayed scrollToLast cannot run after
     * detach; the unread count is read before chatController.release() because release comes last.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        context.unregisterReceiver(receiver);
        if (cardAdapter != null) {
            cardAdapter.releaseHandlers();
        }
        NotificationNumber.getShareNotificationNum().setChatNum(chatController.getUnreadCount());
        EventBus.getDefault().unregister(this);
        chatController.release();
        super.onDetachedFromWindow();
    }

    /**
     * The header icon depends on the user: type 5 gets the army icon, other official users none,
     * everyone else the contact portrait; the emoji container starts hidden and the edit box
     * starts unfocusable.
     */
    private void initViews() {
        if (chatController.getUserInfo().getType() == 5) {
            binding.bottomDivider.setBackgroundResource(R.drawable.icon_chat_army);
            binding.bottomDivider.setVisibility(View.VISIBLE);
        } else if (chatController.getUserInfo().isOfficial()) {
            binding.bottomDivider.setVisibility(View.GONE);
        } else {
            binding.bottomDivider.setBackgroundResource(R.drawable.icon_chat_linkman_portrait);
            binding.bottomDivider.setVisibility(View.VISIBLE);
        }

        binding.inputContainer.setVisibility(View.GONE);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ChatClickListener listener = new ChatClickListener();
        // While unfocusable, a tap on the edit box reaches the click listener; the edit_text case
        // then turns focus back on and opens the keyboard.
        binding.inputEdit.setFocusable(false);
        binding.inputEdit.setFocusableInTouchMode(false);
        binding.inputEdit.setOnClickListener(listener);
        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed before the empty check, so "  " counts as empty and shows the
                // disabled background.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    binding.emojiButton.setBackgroundResource(R.drawable.chat_room_send_message_disabled_bg);
                } else {
                    binding.emojiButton.setBackgroundResource(R.drawable.chat_room_send_message_enabled_bg);
                }

            }
        });
        binding.emojiButton.setOnClickListener(listener);
        binding.sendButton.setOnClickListener(listener);

        binding.backButton.setOnClickListener(listener);
        binding.backButton.setVisibility(View.VISIBLE);

        binding.bottomDivider.setOnClickListener(listener);

        binding.bottomView.setVisibility(View.GONE);
        binding.bottomView.setOnClickListener(listener);
        initKeyboardListener();

        // initEmoji must run before initEmojiPanel, which reads getEmojiTag() and builds no pages
        // when it is null.
        chatController.initEmoji();
        initEmojiPanel();
        initCardAdapter();
    }

    /**
     * The adapter shares chatController.getMessageList(); after any change to that list,
     * setMessages is called again with the list and isHasMore() to redraw.
     */
    private void initCardAdapter() {
        cardAdapter = new ChatMessageAdapter(context, chatController.getMessageList(), new com.alsania.adapter.ChatMessageAdapter.MessageActionListener() {
            @Override
            public void onCopy(MessageInfo info) {
                if (info != null) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setText(info.getMessage());
                    }
                }
            }

            @Override
            public void onResend(MessageInfo info) {
                if (info != null) {
                    // Stores the message as pendingText and clicks emojiButton programmatically,
                    // so the send case, which prefers pendingText over the edit box, sends the old
                    // text without touching the input field.
                    pendingText = info.getMessage();
                    binding.emojiButton.performClick();
                }
            }

            @Override
            public void onDelete(MessageInfo info) {
                if (info != null) {
                    // Removes the message from the controller's list and then redraws, since the
                    // adapter does not change the list itself.
                    chatController.removeMessage(info);
                    cardAdapter.setMessages(chatController.getMessageList(), chatController.isHasMore());
                }
            }
        });
        // The army nickname is passed as the adapter keyword and the army level as its mode.
        cardAdapter.setKeyword(chatController.getUserInfo().getArmyNickname());
        cardAdapter.setMode(chatController.getUserInfo().getArmyLevel());
        binding.messageList.setAdapter(cardAdapter);
        binding.messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ChatView.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads older history only when the user is scrolling, the first row is visible
                // and isHasMore() is true; this path passes 10 to loadHistory while loadMessages
                // passes 1, and both show a progress dialog first.
                if (ChatView.this.scrollState != SCROLL_STATE_IDLE && firstVisibleItem == 0 && chatController.isHasMore()) {
                    Utils.showProgressDialog((Context) context);
                    chatController.loadHistory(10);
                }
            }
        });
    }

    /**
     * Sends the heartbeat to the peer's fuid, then in finally sets the title from isConnected()
     * whether or not the send threw: the army nickname plus a fixed suffix for type 5, the
     * nickname otherwise, or a fixed disconnected label.
     */
    private void updateTitle() {
        try {
            imConnection = ConnectionManager.getInstance();
            imConnection.setLoginUserId(chatController.getLoginUserId());
            imConnection.sendMessage("" + chatController.getUserInfo().getFuid(), heartbeatPacket,
                    context);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (imConnection.isConnected()) {
                if (chatController.getUserInfo().getType() == 5) {
                    binding.titleText.setText(chatController.getUserInfo().getArmyNickname() + "护卫队");
                } else {
                    binding.titleText.setText(chatController.getUserInfo().getNickname());
                }
            } else {
                binding.titleText.setText("未连接");
            }
            binding.titleText.setSelected(true);
        }
    }


    /**
     * Listens for six app-defined actions. Priority 1000 places this receiver ahead of
     * lower-priority receivers of ordered broadcasts, so its abortBroadcast calls keep those
     * receivers from seeing send and receive events; RECEIVER_NOT_EXPORTED limits delivery to
     * broadcasts from this app.
     */
    private void registerReceiver() {
        messageFilter = new IntentFilter();
        messageFilter.addAction("com.alsania.receive_openfiremsg");
        messageFilter.addAction("com.alsania.send_openfiremsg_success");
        messageFilter.addAction("com.alsania.send_interactive_success");
        messageFilter.addAction("com.alsania.action_openfire_msg_sendfail");
        messageFilter.addAction("com.alsania.action_openfire_login_success");
        messageFilter.addAction("com.alsania.action_openfire_connect_close");
        messageFilter.setPriority(1000);
        receiver = new ChatReceiver();
        context.registerReceiver(receiver, messageFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void loadMessages() {
        Utils.showProgressDialog((Context) context);
        chatController.loadHistory(1);
    }

    /**
     * 初始化表情面板
     */
    private void initEmojiPanel() {
        View emojiView = LayoutInflater.from(context).inflate(
                R.layout.chat_emoji_layout, null);
        ViewPager viewPager = (ViewPager) emojiView.findViewById(R.id.vp_show_emoji_scroll);
        emojiRadioGroup = (RadioGroup) emojiView.findViewById(R.id.emoji_radioGroup);
        if (chatController.getEmojiTag() != null) {
            ArrayList<EmojiBean> emojiBean = chatController.getEmojiTag().getEmojiBean();
            // Common emoji sets hold 24 per page, others 9; for example 50 emojis at 24 per page
            // leave a remainder of 2, so 50 / 24 + 1 gives 3 pages.
            int pageCount = chatController.getEmojiTag().isCommonEmoji() ? 24
                    : 9;
            if (emojiBean.size() % pageCount == 0) {
                emojiPageCount = emojiBean.size() / pageCount;
            } else {
                emojiPageCount = emojiBean.size() / pageCount + 1;
            }
            // Indicator dots are added only when there is more than one page, and the first dot is
            // checked to match the pager's starting page.
            if (emojiPageCount > 1) {
                for (int i = 0; i < emojiPageCount; i++) {
                    RadioButton radioButton = new RadioButton(context);
                    // An empty BitmapDrawable replaces the radio circle so only the
                    // show_gift_radio background is drawn.
                    radioButton.setButtonDrawable(new BitmapDrawable());
                    radioButton.setBackgroundResource(R.drawable.show_gift_radio);
                    if (null == radioLayoutParams) {
                        radioLayoutParams = new RadioGroup.LayoutParams(
                                DensityUtil.dpToPx(7.0F), DensityUtil.dpToPx(7.0F));
                        radioLayoutParams.leftMargin = DensityUtil.dpToPx(7.0F);
                    }
                    radioButton.setLayoutParams(radioLayoutParams);
                    emojiRadioGroup.addView(radioButton);
                }
                RadioButton radioBtn = (RadioButton) emojiRadioGroup.getChildAt(0);
                radioBtn.setChecked(true);
            }
            viewPager.addOnPageChangeListener(new PageChangeListener());
            EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(context, emojiBean,
                    chatController.getEmojiTag(), RoomEmojiSubAdapter.EmojiType.CardChat);
            viewPager.setAdapter(emojiPagerAdapter);
        }
        // The emoji view is added to inputContainer even when there is no emoji tag, in which case
        // it has no pages or dots.
        binding.inputContainer.addView(emojiView);

    }

    /**
     * Posted through handler rather than the list so that removeCallbacksAndMessages in
     * onDetachedFromWindow also cancels a pending scroll.
     */
    private void scrollToBottomDelayed() {
        handler.postDelayed(() -> ChatView.this.scrollToLast(), 200);
    }

    private void scrollToLast() {
        int count = cardAdapter.getCount();
        binding.messageList.setSelection(count - 1);//滚动到底部
    }

    /**
     * 初始化键盘监听器
     */
    private void initKeyboardListener() {
        keyboardListener = new SoftKeyboardWatcher();
        keyboardListener.attach(context);
        keyboardListener.setListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int position) {
            }

            @Override
            public void onKeyboardHidden(int position) {
                if (!binding.inputContainer.isShown()) {
                    binding.bottomView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Receives an action code and a result map, always dismisses the progress dialog, and reads
     * the status and message entries; for action 10059 it shows block_user_success when status
     * equals ApiEndpoints.pendingCount and the returned message otherwise. A null map or any other
     * action code stops after the dismiss.
     */
    public void refresh(Object... args) {
        Utils.dismissProgress(context);
        int action = (Integer) args[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> result = (HashMap<String, Object>) args[1];
        if (result != null) {
            int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            switch (action) {
                case 10059:
                    if (status == ApiEndpoints.pendingCount) {
                        Utils.showToastResource(R.string.block_user_success);
                    } else {
                        Utils.showShortToast(message);
                    }
                    break;
            }
        }
    }

    /**
     * One listener shared by the edit box, the buttons, the header icon and bottomView,
     * dispatching on view id.
     */
    private class ChatClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_send_message:
                    // In AudioShowActivity, a false result from sendGiftBindPhone() stops the send
                    // before any text is read.
                    if (context instanceof AudioShowActivity) {
                        boolean isBind = ((AudioShowActivity) context).sendGiftBindPhone();
                        if (!isBind) {
                            return;
                        }
                    }
                    String content = "";
                    if (!TextUtils.isEmpty(pendingText)) {
                        content = pendingText;
                    } else {
                        content = binding.inputEdit.getText().toString();
                    }

                    // Empty text shows content_cannot_benull, while whitespace-only text such as "
                    // " matches the pattern and returns with no toast; neither case resets
                    // pendingText.
                    if (TextUtils.isEmpty(content) || content.matches("\\s*")) {
                        if (TextUtils.isEmpty(content)) {
                            Utils.showToastResource(R.string.content_cannot_benull);
                        }
                        return;
                    }
                    // Sending is gated by canSendType(4); when it returns false, an alert built
                    // from getTipText(116, 0) is shown instead.
                    if (chatController.canSendType(4)) {
                        chatController.sendText(content, false, new ChatMessageManager.MessageSendCallback() {
                            @Override
                            public void onSendStart() {
                                // Clears the input only if pendingText is empty when this callback
                                // runs; pendingText is reset at the end of this case.
                                if (TextUtils.isEmpty(pendingText)) {
                                    binding.inputEdit.setText("");
                                }
                            }

                            @Override
                            public void onSendFinished(int status, long id, String message, MessageProvider provider, List<MessageInfo> messageList) {
                                // The send result goes to MessageSendManager with the application
                                // context, then the list is redrawn and scrolled to the end.
                                MessageSendManager.getInstance(context.getApplicationContext())
                                        .enqueue(status, id, message, provider);
                                cardAdapter.setMessages(chatController.getMessageList(), chatController.isHasMore());
                                scrollToBottomDelayed();
                            }
                        });
                    } else {
                        Utils.showAlertDialog(context, chatController.getTipText(116, 0),
                                Utils.getResString(R.string.have_card), Utils.getResString(R.string.leave_out));
                    }
                    pendingText = "";
                    break;
                case R.id.btn_gift:
                    getPackSack();
                    break;
                // Restores the focusability removed in initViews, shows bottomView as an overlay
                // and hides the emoji panel before opening the keyboard.
                case R.id.edit_text:
                    binding.inputEdit.setFocusable(true);
                    binding.inputEdit.setFocusableInTouchMode(true);
                    binding.inputEdit.requestFocus();
                    binding.bottomView.setVisibility(View.VISIBLE);
                    binding.inputContainer.setVisibility(View.GONE);
                    inputMethodManager.showSoftInput(binding.inputEdit, 0);
                    break;
                // Hides the keyboard, then toggles the emoji panel and overlay together; when
                // opening, the scroll is queued first but runs 200 ms later, after both are
                // visible.
                case R.id.btn_emoji:
                    inputMethodManager.hideSoftInputFromWindow(
                            binding.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (binding.inputContainer.getVisibility() == View.VISIBLE) {
                        // 隐藏
                        binding.inputContainer.setVisibility(View.GONE);
                        binding.bottomView.setVisibility(View.GONE);
                    } else {
                        // 显示
                        scrollToBottomDelayed();
                        binding.inputContainer.setVisibility(View.VISIBLE);
                        binding.bottomView.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.bottom_view:
                    binding.bottomView.setVisibility(View.GONE);
                    binding.inputContainer.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(binding.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                // Only type 5 users open TeamManagerActivity, with the army id and nickname as the
                // jid and name extras; taps for other types do nothing.
                case R.id.bottom_divider:
                    if (chatController.getUserInfo().getType() == 5) {
                        Intent intent = new Intent(context, TeamManagerActivity.class);
                        intent.putExtra("jid", chatController.getUserInfo().getArmyId());
                        intent.putExtra("name", chatController.getUserInfo().getArmyNickname());
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * 接收openfire消息
     */
    public class ChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (null == intent || null == intent.getAction()) {
                return;
            }
            String action = intent.getAction();
            int type = -1;

            switch (action) {
                case "com.alsania.receive_openfiremsg":
                    type = 4;
                    break;
                case "com.alsania.send_openfiremsg_success":
                    type = 2;
                    break;
                case "com.alsania.send_interactive_success":
                    type = 3;
                    break;
                case "com.alsania.action_openfire_connect_close":
                    type = 1;
                    break;
                case "com.alsania.action_openfire_login_success":
                    type = 0;
                    break;
                case "com.alsania.action_openfire_msg_sendfail":
                    type = 5;
                    break;

                default:
                    break;
            }

            switch (type) {
                case 0:
                    // 连接成功
                    if (chatController.getUserInfo().getType() == 5) {
                        binding.titleText.setText(chatController.getUserInfo().getArmyNickname() + "护卫队");
                    } else {
                        binding.titleText.setText(chatController.getUserInfo().getNickname());
                    }
                    break;
                case 1:
                    // 连接断开
                    binding.titleText.setText("未连接");
                    break;
                case 2:
                case 3:
                    // 发送成功
                    chatController.refreshMessages(false);
                    // After a send result, abortBroadcast stops lower-priority receivers of an
                    // ordered broadcast.
                    abortBroadcast();
                    break;
                case 4:
                    // 重新获取消息
                    Bundle b = intent.getExtras();
                    if (null == b) {
                        return;
                    }
                    // The from extra is parsed as an int and compared with the peer's fuid; only
                    // messages from this peer mark the chat read, and those with a msgType other
                    // than 4 also resend the heartbeat. Messages from any sender clear and reload
                    // the history.
                    String fromjid = b.getString("from");
                    int msgType = b.getInt("type");
                    int parseInt = Integer.parseInt(fromjid);
                    if (parseInt == chatController.getUserInfo().getFuid()) {
                        if (msgType != 4) {
                            imConnection.sendMessage("" + chatController.getUserInfo().getFuid(), heartbeatPacket,
                                    ChatView.this.context);
                        }
                        chatController.markRead();
                    }
                    chatController.clearHistory();
                    chatController.refreshMessages(true);
                    abortBroadcast();
                    break;
                case 5:
                    //发送失败
                    chatController.updateState(intent.getLongExtra("msgid", -1L));
                    Message message = handler.obtainMessage();
                    message.what = 10;
                    handler.sendMessage(message);
                    abortBroadcast();
                    break;
            }
        }
    }

    /**
     * Checks the indicator dot of the selected page; position % emojiPageCount picks the dot, so
     * with 3 pages, page 2 gives 2 % 3 = 2.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            RadioButton radiobutton = (RadioButton) emojiRadioGroup.getChildAt(position
                    % emojiPageCount);
            radiobutton.setChecked(true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Runs on the main thread; a special emoji event appends the emoji code parsed by
     * chatController to the input box, and an error event shows its text as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CardChatEvent event) {
        switch (event.getType()) {
            case SEND_SPECIAL_EMOJI:
                binding.inputEdit.append(chatController.parseEmoji(event.getPayload().getEmojiBean().getCode(),
                        event.getPayload().getEmojiTagBean().isCommonEmoji()));
                break;
            case SHOW_ERROR_TOAST:
                Utils.showShortToast(event.getPayload().getText());
                break;
        }
    }

    /**
     * Sends the event's message directly, without the bind-phone and canSendType checks of the
     * click path and without handing the result to MessageSendManager; it only redraws and
     * scrolls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageDataEvent event) {
        chatController.sendText(event.getData().getMessage(), false, new ChatMessageManager.MessageSendCallback() {
            @Override
            public void onSendStart() {
                if (TextUtils.isEmpty(pendingText)) {
                    binding.inputEdit.setText("");
                }
            }

            @Override
            public void onSendFinished(int status, long id, String message, MessageProvider provider, List<MessageInfo> messageList) {
                cardAdapter.setMessages(chatController.getMessageList(), chatController.isHasMore());
                scrollToBottomDelayed();
            }
        });
    }

    /**
     * Static, with a weak reference, so pending messages do not hold the view. Messages 1 and 10
     * dismiss progress and redraw the list, and 1 also scrolls to the end; 2 passes the
     * controller's anchor info to the adapter.
     */
    private static class ChatHandler extends Handler {

        private WeakReference<ChatView> chatRef;

        ChatHandler(WeakReference<ChatView> ref) {
            chatRef = ref;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ChatView chatView = chatRef.get();
            if (chatView == null) return;
            switch (msg.what) {
                case 1:
                    Utils.dismissProgress(chatView.context);
                    chatView.cardAdapter.setMessages(chatView.chatController.getMessageList(), chatView.chatController.isHasMore());
                    chatView.scrollToBottomDelayed();
                    break;
                case 2:
                    chatView.cardAdapter.setAnchorInfo(chatView.chatController.getAnchorInfo());
                    break;
                case 10:
                    Utils.dismissProgress(chatView.context);
                    chatView.cardAdapter.setMessages(chatView.chatController.getMessageList(), chatView.chatController.isHasMore());
                    break;
            }
        }
    }

    /**
     * Creates the gift dialog once and reuses it; each call rebinds the callback with the login
     * user id and the peer's fuid, then calls initPresenter, and the dialog is shown only when
     * onGiftListLoaded fires.
     */
    private void getPackSack() {
        int userId = PrefsStore.loadLoginInfo(context).getUserId();
        int mSendId = chatController.getUserInfo().getFuid();
        if (packSackManager == null) {
            packSackManager = new GiftDialog(context, 1);
        }

        packSackManager.setCount(mSendId);
        packSackManager.setReceiver(userId, mSendId, new RoomCallback() {
            @Override
            public void onOpen() {
                // The recharge screen opens only when showPatriarchalRestrictionIfNeeded returns
                // false.
                if (DialogHelper.showPatriarchalRestrictionIfNeeded(context)) {
                    return;
                }

                ActivityLauncher.openRechargeDefault(context);
            }

            @Override
            public void onUserSelected(long userId) {
                packSackManager.setBalance(userId);
            }

            @Override
            public void onUserDeselected(long userId) {
                packSackManager.loadGifts(userId);
            }

            @Override
            public void onGiftListLoaded(ArrayList<GiftBean> list) {
                showPackSack(mSendId);
            }

            @Override
            public void onGiftSent(int userId, int orderId, String event, String eventUrl, int eventType, View cartLayout, String mediaUrl) {
            }

            @Override
            public void onMessageSent(String content, String giftUrl, int giftType) {
                // Joins gift URL, content, gift type and a trailing 1 with double bars, for
                // example URL u, text hi and type 2 give u||hi||2||1; this string is passed as the
                // giftId argument.
                String jsonText = giftUrl + "||" + content + "||" + giftType + "||" + "1";
                sendCardMessage(chatController.getUserInfo().getNickname(), jsonText, content, 1);
            }

            @Override
            public void onClose() {

            }
        });
        packSackManager.initPresenter();
    }

    /**
     * Sends a gift notice through chatController, then enqueues the result with MessageSendManager
     * using the activity context, redraws the list and scrolls to the end.
     */
    private void sendCardMessage(String nickName, String giftId, String giftName, int packSackFlag) {
        chatController.sendGiftNotice(nickName, giftId, giftName, packSackFlag, false, new ChatMessageManager.MessageSendCallback() {
            @Override
            public void onSendStart() {
            }

            @Override
            public void onSendFinished(int status, long id, String message, MessageProvider provider, List<MessageInfo> messageList) {
                MessageSendManager.getInstance(context)
                        .enqueue(status, id, message, provider);
                cardAdapter.setMessages(chatController.getMessageList(), chatController.isHasMore());
                scrollToBottomDelayed();
            }
        });
    }

    /**
     * A dialog that is already showing is dismissed before showDialog reopens it for fuid; callers
     * reach this only after getPackSack has created packSackManager.
     */
    private void showPackSack(int fuid) {
        if (packSackManager != null && packSackManager.isShowing()) {
            packSackManager.dismiss();
        }
        packSackManager.showDialog(fuid);
    }

}
