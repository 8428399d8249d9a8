/*
 * Runs a one-to-one chat screen with a single peer, whose MessageUserInfo comes from the launching
 * intent; if that extra is missing, the activity finishes at once. onCreate registers this
 * activity with EventBus and registers an ordered broadcast receiver. initChat then builds a
 * ChatMessageManager and a ChatMenuModel, and both report back through one ChatHandler. That
 * handler's message codes redraw the list, set the header from anchor info, show the follow result
 * and toggle the unread-peer menu icon. Outgoing text and gifts go through the manager, whose
 * callback redraws the list; incoming, sent and failed messages arrive as broadcasts that
 * ChatReceiver turns into manager refreshes. The input field, emoji panel, quick-chat "more" panel
 * and a mask view share visibility state, and most clicks change them together.
 */
package com.alsania.ui.notificationbox;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.adapter.ChatMessageAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.db.MessageAnchorInfo;
import com.alsania.domain.db.MessageInfo;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.message.ChatMenuModel;
import com.alsania.message.ChatMessageManager;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.MessageProvider;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.adapter.EmojiPagerAdapter;
import com.alsania.show.adapter.RoomEmojiSubAdapter;
import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.event.CardChatEvent;
import com.alsania.show.event.MessageDataEvent;
import com.alsania.show.listener.ShowActionListener;
import com.alsania.show.utils.QuickChatPresenter;
import com.alsania.show.view.QuickChatMoreView;
import com.alsania.show.view.QuickChatView;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.TeamManagerActivity;
import com.alsania.ui.onekey.OneKeyBindHelper;
import com.alsania.ui.onekey.ShareStateListener;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ServiceUtil;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.SoftKeyboardWatcher;
import com.alsania.view.room.GiftDialog;
import com.alsania.view.room.RoomCallback;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity
  extends BaseActivity
{
  /**
   * JSON receipt body sent to the peer through ConnectionManager.sendReceipt, once when the title
   * is refreshed and again when a peer message of a type other than 4 or 16 arrives.
   */
  String ackPayload = "{\"type\":4,\"_seq\":\"0\"}";
  private QuickChatMoreView quickChatMoreView;
  InputMethodManager inputMethodManager;
  EditText inputEdit;
  Button sendButton;
  private Button emojiButton;
  private Button giftButton;
  private ListView messageList;
  ChatMessageManager chatPresenter;
  private ConnectionManager messageSender;
  ChatMessageAdapter messageAdapter;
  private IntentFilter receiverFilter;
  private ChatReceiver chatReceiver;
  private LoginResultInfo loginInfo;
  private QuickChatPresenter quickChatController;
  LinearLayout emojiPanel;
  private SoftKeyboardWatcher keyboardMonitor;
  private MessageUserInfo selfUserInfo;
  private GiftDialog giftDialog;
  TextView titleView;
  private TextView menuView;
  private TextView fateView;
  private TextView nicknameView;
  private TextView profileView;
  private TextView introView;
  private ImageView selfAvatarView;
  private ImageView peerAvatarView;
  private View maskView;
  private View bannerView;
  private View secondBannerView;
  private TextView cardEntryView;
  private TextView affinityView;
  private Button leftNavButton;
  private Button teamButton;
  RadioGroup emojiIndicator;
  private RadioGroup.LayoutParams indicatorParams;
  /**
   * Number of emoji pages, set by ceiling division in initEmojiPanel; PageChangeListener uses it
   * as the modulus for the indicator index.
   */
  int emojiPageCount;
  /**
   * Read from the "sourceType" intent extra, defaulting to 0. A value of 1 allows the one-time
   * gift tip, and the value is handed to the manager before every text send.
   */
  private int sourceType;
  private ChatMenuModel userRepository;
  private Handler handler;
  private View tipView;
  /**
   * Last state reported by onScrollStateChanged. History loading only starts while this is not
   * idle, so scroll callbacks raised by setSelection while the list is idle do not load history.
   */
  int scrollState;
  /**
   * Makes the greeting from the "sayHello" extra go out at most once, even though handler code 1,
   * which calls sendHelloOnce, can arrive many times.
   */
  private boolean helloSent = false;
  private String helloText = "";
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_new_tab);
    // The boolean returned by setLightStatusBar decides which of the two colour values is passed
    // on to setStatusBarColor.
    int iconDark = !StatusBarUtils.setLightStatusBar(this, false) ? -16777216 : -1;
    StatusBarUtils.setStatusBarColor(this, iconDark, 0);
    // initChat creates the handler and both presenters before it checks the peer. Because of that,
    // onDestroy still has those objects when the activity finishes early for a missing peer.
    init();
    initChat();
  }

  public void init()
  {
    EventBus.getDefault().register(this);
    registerReceivers();
  }

  public void initChat()
  {
    // The handler holds only a weak reference to this activity, and both presenters post their
    // results to it.
    handler = new ChatHandler(new WeakReference<>(this));
    chatPresenter = new ChatMessageManager(this, handler);
    userRepository = new ChatMenuModel(this, handler);
    // The peer arrives as a Serializable under "userInfo"; every later method reads it through
    // chatPresenter.getUserInfo().
    chatPresenter.setUserInfo((MessageUserInfo)getIntent().getSerializableExtra("userInfo"));
    sourceType = getIntent().getIntExtra("sourceType", 0);
    // May be null when the extra is absent; sendHelloOnce treats null and empty the same way.
    helloText = getIntent().getStringExtra("sayHello");
    // Without a peer nothing else can run, so the method returns before any view is looked up.
    if (chatPresenter.getUserInfo() == null)
    {
      finish();
      return;
    }
    // Order matters here. initViews creates messageAdapter and titleView, which the handler code
    // for loaded history and refreshTitle need. initEmoji must run before initEmojiPanel, which
    // reads the emoji tag it prepares.
    initViews();
    refreshTitle();
    loadInitialMessages();
    chatPresenter.initEmoji();
    initEmojiPanel();
    chatPresenter.clearHistory();
    chatPresenter.markRead();
    MessageUserInfo userInfo = chatPresenter.getUserInfo();
    LinearLayout llToJiaYuan = (LinearLayout) findViewById(R.id.ll_chat_toJiaYuan);


    // The home-link row is shown only when the peer's official type is none of 1, 2, 3 or 6 and
    // isOfficial is false; otherwise it is hidden.
    if (
            userInfo.getOfficialType()!=1
                    &&
            userInfo.getOfficialType()!=2
                    &&
            userInfo.getOfficialType()!=3
                    &&
            userInfo.getOfficialType()!=6
                    &&
            !userInfo.isOfficial()
    ){
      llToJiaYuan.setVisibility(View.VISIBLE);
    }else {
      llToJiaYuan.setVisibility(View.GONE);
    }
  }
  /**
   * Queues service task 10052 with the peer's fuid and type 1. ChatHandler case 10052 then handles
   * the result and hides the follow view on success.
   */
  private void followUser()
  {
    HashMap<Object, Object> params = new HashMap<>();
    params.put("fuid", chatPresenter.getUserInfo().getFuid());
    params.put("type", 1);
    addTask(new ServiceTask(10052, params), this, handler);
  }


  /**
   * Called last in applyAnchorInfo. For official peers or peers of type 5 it hides the banners,
   * card entry and follow view, whatever anchor info just set.
   */
  private void initTopState() {
      LogUtil.info("initTopState", "initTopState:" + chatPresenter.getUserInfo().getType()+"isOfficial:"+chatPresenter.getUserInfo().isOfficial());
      if (chatPresenter.getUserInfo().isOfficial() || chatPresenter.getUserInfo().getType() == 5) {
          bannerView.setVisibility(View.GONE);
          secondBannerView.setVisibility(View.GONE);
          cardEntryView.setVisibility(View.GONE);
          affinityView.setVisibility(View.GONE);
      }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    LogUtil.info("onNewIntent","onNewIntent:chatActivity");
  }

  private void initViews() {
    View.OnClickListener listener = new ChatClickListener();
    // loginInfo is kept in a field for trackUnreadClick; the bind-phone flow loads its own copy.
    loginInfo = PrefsStore.loadLoginInfo(this);
    // A synthetic entry of msgType 1 whose unread count is the stored like count plus the stored
    // comment count for this showid. loadInitialMessages passes it to ChatMenuModel.
    selfUserInfo = new MessageUserInfo();
    selfUserInfo.setMsgType(1);
    selfUserInfo.setNotReadNum(PrefsStore.getInterActionLikeCount(loginInfo.getShowid()) + PrefsStore.getInterActionCommentCount(loginInfo.getShowid()));
    tipView = findViewById(R.id.chat_tip_view);
    // The gift tip appears only when sourceType is 1 and the preference flag is still set. The
    // flag is cleared straight away, so the tip shows once; it hides after 5000 ms, or earlier
    // when the gift button or input is tapped.
    if(sourceType == 1){
        if(LoginInfoPrefs.getInstance().getChatSendGiftTip()) {
            tipView.setVisibility(View.VISIBLE);
            LoginInfoPrefs.getInstance().setChatSendGiftTip(false);
            // The hide is posted on the shared handler, so onDestroy's removeCallbacksAndMessages
            // also drops it if the screen closes first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(tipView != null){
                        tipView.setVisibility(View.GONE);
                    }
                }
            }, 5000);
        }else{
            tipView.setVisibility(View.GONE);
        }
    }else{
        tipView.setVisibility(View.GONE);
    }

    titleView = findViewById(com.sjmedia.R.id.tv_nav_title);
    leftNavButton = findViewById(com.sjmedia.R.id.btn_nav_left);
    bannerView = findViewById(R.id.top_view2);
    secondBannerView = findViewById(R.id.top_view3);
    // Resizes the navigation back button to 25 by 24 dp, with a 5 dp left margin, and gives it a
    // black back icon.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)leftNavButton.getLayoutParams();
    layoutParams.height = DensityUtil.dpToPx((float)24.0);
    layoutParams.width = DensityUtil.dpToPx((float)25.0);
      layoutParams.leftMargin = DensityUtil.dpToPx((float) 5);
    leftNavButton.setBackgroundResource(R.drawable.naviback_imageitem_image_black);
    teamButton = findViewById(R.id.chat_team_info_btn);
    cardEntryView = findViewById(R.id.tab_card_tv);
    affinityView = findViewById(R.id.top_focus_on);
    emojiPanel = findViewById(R.id.show_emoji_viewpage_layout);
    emojiButton = findViewById(R.id.bt_show_select_emoticons);
    giftButton = findViewById(R.id.bt_show_select_gift);
      giftButton.setVisibility(View.VISIBLE);
    inputEdit = findViewById(R.id.et_show_emoticons);
    sendButton = findViewById(R.id.bt_show_send_message);
    menuView = findViewById(R.id.user_list_icon);
    peerAvatarView = findViewById(R.id.other_icon);
    selfAvatarView = findViewById(R.id.my_icon);
    introView = findViewById(R.id.slogan);
    profileView = findViewById(R.id.top_home_page);
    nicknameView = findViewById(R.id.nickname);
    fateView = findViewById(R.id.fate_progress);
    emojiPanel.setVisibility(View.GONE);
    inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    int iconSize = DensityUtil.dpToPx(22);
    RelativeLayout.LayoutParams giftParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
    giftParams.addRule(15);
    giftParams.addRule(11);
    giftParams.rightMargin = DensityUtil.dpToPx(8);
    // For type 5 peers the team button is hidden when armyId is above 80000. For other peers it is
    // hidden only when the peer is official.
    if (chatPresenter.getUserInfo().getType() == 5)
    {
      if (chatPresenter.getUserInfo().getArmyId() > 80000)
        teamButton.setVisibility(View.GONE);
      else
        teamButton.setVisibility(View.VISIBLE);
    }
    else
    {
      if (chatPresenter.getUserInfo().isOfficial())
      {
        teamButton.setVisibility(View.GONE);
      }
      else
      {
        teamButton.setVisibility(View.VISIBLE);
      }
    }
    // The input starts non-focusable, so the first tap is handled by the click listener. That
    // listener enables focus, closes the panels and opens the keyboard.
    inputEdit.setFocusable(false);
    inputEdit.setFocusableInTouchMode(false);
    inputEdit.setOnClickListener(listener);
    cardEntryView.setOnClickListener(listener);
    affinityView.setOnClickListener(listener);
    menuView.setOnClickListener(listener);
    titleView.setOnClickListener(listener);
    profileView.setOnClickListener(listener);
    inputEdit.addTextChangedListener(new TextWatcher()
    {
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {}

      public void onTextChanged(CharSequence s, int start, int before, int count)
      {}

      // Only the send button's background follows whether the trimmed text is empty; the button
      // stays clickable, and sendMessage repeats the empty check itself.
      public void afterTextChanged(Editable editable)
      {
        if (TextUtils.isEmpty(editable.toString().trim()))
        {
          sendButton.setBackgroundResource(R.drawable.chat_room_send_message_disabled_bg);
        }
        else
        {
          sendButton.setBackgroundResource(R.drawable.chat_room_send_message_enabled_bg);
        }
      }
    });
    sendButton.setOnClickListener(listener);
    emojiButton.setOnClickListener(listener);
    giftButton.setOnClickListener(listener);
    teamButton.setOnClickListener(listener);
    leftNavButton.setOnClickListener(listener);
    maskView = findViewById(R.id.emoji_bird_view);
    maskView.setVisibility(View.GONE);
    maskView.setOnClickListener(listener);
    initKeyboardMonitor();
    initChatList();

    QuickChatView quickChatView = findViewById(R.id.quick_chat_view);
    quickChatMoreView = findViewById(R.id.quick_chat_more_view);
    // The quick-chat presenter is given the peer's fuid and official flag. Its listener either
    // opens the "more" panel or sends a chosen phrase.
    quickChatController = new QuickChatPresenter(quickChatView, quickChatMoreView, chatPresenter.getUserInfo().getFuid(),
            chatPresenter.getUserInfo().isOfficial(), new ShowActionListener()
    {
      @Override
      public void onMoreClick()
      {
        // Opens the "more" panel only while it is hidden. If the emoji panel is open, it is
        // swapped out; otherwise the keyboard is closed and the list scrolls to the bottom. The
        // mask is shown so that a tap outside closes everything.
        if (!quickChatMoreView.isShown())
        {
          if (emojiPanel.isShown())
          {
            emojiPanel.setVisibility(View.GONE);
          }
          else
          {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            scrollToBottomDelayed();
          }
          quickChatMoreView.setVisibility(View.VISIBLE);
          maskView.setVisibility(View.VISIBLE);
          Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Chat").withPage("ChatPage/MoreQuickChat").withAction("PageView")
                          .withType(EventType.View)
                          .build());
        }
      }

      @Override
      public void onQuickChatSend(String quickChatMessage, String source)
      {
        // Quick-chat phrases keep whatever is typed in the input (clearInput is false). They are
        // flagged as quick talk so trackQuickChat records the phrase and its source.
        sendMessage(quickChatMessage, false, true, source);
      }
    });
  }

  private void initChatList() {
        messageList = findViewById(R.id.lv_chat_context);
        // The adapter is built on the manager's message list, and every change is pushed back into
        // it through setMessages together with the current hasMore flag.
        messageAdapter = new ChatMessageAdapter(this, chatPresenter.getMessageList(), new ChatMessageAdapter.MessageActionListener() {
            @Override
            public void onCopy(MessageInfo ChatMessageInfo) {
                LogUtil.error("ChatActivity-onCopy",Thread.currentThread().getName());
                if (ChatMessageInfo != null) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager != null) {
                        // Uses the text-only android.text.ClipboardManager, which puts the message
                        // body on the system clipboard.
                        clipboardManager.setText(ChatMessageInfo.getMessage());
                    }
                }
            }

            @Override
            public void onDelete(MessageInfo ChatMessageInfo) {
                if (ChatMessageInfo != null) {
                    LogUtil.error("ChatActivity-onDelete",Thread.currentThread().getName());
                    // Removes the message in the manager first and then redraws, so the adapter
                    // always reflects the manager's list.
                    chatPresenter.removeMessage(ChatMessageInfo);
                    messageAdapter.setMessages(chatPresenter.getMessageList(), chatPresenter.isHasMore());
                }

            }

            @Override
            public void onResend(MessageInfo ChatMessageInfo) {
                if (ChatMessageInfo != null) {
                    // A resend runs through sendMessage with the stored text, so the empty and
                    // card checks apply again. No tracking happens because quickTalk is false.
                    sendMessage(ChatMessageInfo.getMessage(), false, false, null);
                }
            }
        });
        messageAdapter.setKeyword(chatPresenter.getUserInfo().getArmyNickname());
        messageAdapter.setMode(chatPresenter.getUserInfo().getArmyLevel());
        messageList.setAdapter(messageAdapter);
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                scrollState = i;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // History loads only while the user is actively scrolling and the first row is
                // visible with more history left. It shows a loading dialog and asks for 10
                // entries; handler code 10 dismisses the dialog and redraws without jumping to the
                // bottom.
                if (scrollState != SCROLL_STATE_IDLE) {
                    if (firstVisibleItem == 0 && chatPresenter.isHasMore()) {
                        Utils.showLoading(ChatActivity.this);
                        chatPresenter.loadHistory(10);
                    }
                }
            }
        });
    }

    /**
     * 刷新标题栏
     */
    private void refreshTitle() {
        try {
            // Registers the current user with the shared connection and sends the opening receipt
            // to the peer. Any exception is only printed, so the finally block still sets the
            // title.
            messageSender = ConnectionManager.getInstance();
            messageSender.setLoginUser(chatPresenter.getLoginUserId());
            messageSender.sendReceipt(chatPresenter.getUserInfo().getFuid() + "", ackPayload, this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The title shows a fixed disconnected text when there is no connection. Otherwise it
            // shows the army nickname with a fixed suffix for type 5 peers, or the peer's nickname
            // for everyone else; ChatReceiver repeats this choice on login success.
            if (!messageSender.isConnected()) {
                titleView.setText("未连接");
            } else {
                if (chatPresenter.getUserInfo().getType() == 5) {
                    titleView.setText(chatPresenter.getUserInfo().getArmyNickname() + "护卫队");
                } else {
                    titleView.setText(chatPresenter.getUserInfo().getNickname());
                }
            }
            LogUtil.info("发送消息OF", "发送消息Finnal");
            titleView.setSelected(true);
        }


    }

    /**
     * Runs from handler code 1, so the greeting is sent after the first history redraw. helloSent
     * is set even if sendMessage refused the text, so a refused greeting is not tried again.
     */
    private void sendHelloOnce() {
        if (helloSent) return;
        if (TextUtils.isEmpty(helloText)) return;
        sendMessage(helloText, false, false, null);
        helloSent = true;
    }

    private void registerReceivers() {
        // Listens for six actions: received messages, send success, interactive send success, send
        // failure, login success and connection close.
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.alsania.receive_openfiremsg");
        receiverFilter.addAction("com.alsania.send_openfiremsg_success");
        receiverFilter.addAction("com.alsania.send_interactive_success");
        receiverFilter.addAction("com.alsania.action_openfire_msg_sendfail");
        receiverFilter.addAction("com.alsania.action_openfire_login_success");
        receiverFilter.addAction("com.alsania.action_openfire_connect_close");
        // Priority 1000 puts this receiver ahead of lower-priority receivers for ordered
        // broadcasts, which ChatReceiver relies on when it calls abortBroadcast.
        receiverFilter.setPriority(1000);
        chatReceiver = new ChatReceiver();
        registerReceiver(chatReceiver, receiverFilter);

    }

    private void loadInitialMessages() {
        // Starts both initial loads: the manager's history with argument 1, and the unread-peer
        // list from ChatMenuModel seeded with selfUserInfo. Their results come back through the
        // shared handler.
        chatPresenter.loadHistory(1);
        userRepository.loadMessageList(selfUserInfo);
    }

    private void initEmojiPanel() {
        View emojiView = LayoutInflater.from(this).inflate(R.layout.chat_emoji_layout, null);
        ViewPager emojiPager = emojiView.findViewById(R.id.vp_show_emoji_scroll);
        emojiIndicator = emojiView.findViewById(R.id.emoji_radioGroup);
        if (chatPresenter.getEmojiTag() != null) {
            ArrayList<EmojiBean> emojis = new ArrayList<>(chatPresenter.getEmojiTag().getEmojiBean());
            // A page holds 24 common emoji or 9 other emoji, and the page count is rounded up. For
            // example, 50 common emoji give 50 / 24 = 2 with remainder 2, so 3 pages; 18 other
            // emoji divide evenly into 2 pages.
            int pageSize = chatPresenter.getEmojiTag().isCommonEmoji() ? 24 : 9;
            emojiPageCount = emojis.size() % pageSize == 0 ? emojis.size() / pageSize : emojis.size() / pageSize + 1;
            // Indicator dots are added only when there is more than one page. All dots share one
            // lazily created LayoutParams of 7 by 7 dp with a 7 dp left margin, and the first dot
            // starts checked.
            if (emojiPageCount > 1) {
                for (int i = 0; i < emojiPageCount; i++) {
                    RadioButton indicator = new RadioButton(this);
                    indicator.setButtonDrawable(new BitmapDrawable());
                    indicator.setBackgroundResource(R.drawable.show_gift_radio);
                    if (indicatorParams == null) {
                        indicatorParams = new RadioGroup.LayoutParams(DensityUtil.dpToPx(7), DensityUtil.dpToPx(7));
                        indicatorParams.leftMargin = DensityUtil.dpToPx(7);
                    }
                    indicator.setLayoutParams(indicatorParams);
                    emojiIndicator.addView(indicator);
                }
                ((RadioButton) emojiIndicator.getChildAt(0)).setChecked(true);
            }
          emojiPager.addOnPageChangeListener(new PageChangeListener());
          emojiPager.setAdapter(new EmojiPagerAdapter(this, emojis, chatPresenter.getEmojiTag(), RoomEmojiSubAdapter.EmojiType.CardChat));
        }
        // The inflated view is added even when the emoji tag is null; in that case the pager has
        // no adapter and no dots.
        emojiPanel.addView(emojiView);
    }

    private void scrollToBottomDelayed() {
        // Posted 200 ms later through the handler, so it runs after the current click or redraw
        // has been handled. onDestroy's removeCallbacksAndMessages drops it if the screen closes
        // first.
        handler.postDelayed(this::scrollToBottom, 200);
    }

    private void scrollToBottom() {
        // Selects the adapter's last row, which scrolls the list to the newest message.
        messageList.setSelection(messageAdapter.getCount() - 1);
    }


    class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            // Checks the dot for the selected page. With 3 pages, selecting page 2 checks dot 2 %
            // 3 = 2.
            RadioButton button = (RadioButton) emojiIndicator.getChildAt(arg0 % emojiPageCount);
            button.setChecked(true);
        }
    }


    private void initKeyboardMonitor() {
        keyboardMonitor = new SoftKeyboardWatcher();
        keyboardMonitor.attach(this);
        keyboardMonitor.setListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onKeyboardHidden(int height) {
                // When the keyboard closes, the mask goes away only if neither panel is open;
                // while a panel is showing the mask stays to catch outside taps.
                if (!emojiPanel.isShown() && !quickChatMoreView.isShown()) {
                    maskView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 埋点：快捷聊天
     */
    private void trackQuickChat(String message, String where) {
        // Nothing is tracked for an empty phrase. An empty source is recorded with fromMoreList
        // false; a non-empty source is recorded with fromMoreList true and the source as its
        // category.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (TextUtils.isEmpty(where)) {
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Chat").withPage("ChatPage").withAction("SendQuickChat")
                    .withType(EventType.Click)
                    .withParam("message", message)
                    .withParam("fromMoreList", false)
                    .build());
        } else {
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Chat").withPage("ChatPage").withAction("SendQuickChat")
                    .withType(EventType.Click)
                    .withParam("message", message)
                    .withParam("fromMoreList", true)
                    .withParam("category", where)
                    .build());
        }
    }

    /**
     * 埋点：点击未读消息
     */
    private void trackUnreadClick() {
        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Chat").withPage("ChatPage").withAction("unRead")
                .withType(EventType.Click)
                .withParam("fromId", this.loginInfo.getUserId())
                .build());
    }

    private void sendMessage(final String content, final boolean clearInput, boolean quickTalk, String from) {
        // Empty text shows a toast. Text made only of whitespace, such as "  ", matches \s* and
        // returns silently.
        if (TextUtils.isEmpty(content) || content.matches("\\s*")) {
            if (TextUtils.isEmpty(content)) {
                Utils.showToastRes(R.string.content_cannot_benull);
            }
            return;
        }
        // When the manager refuses type 4, a confirm dialog with tip text 116 appears and nothing
        // is sent or tracked.
        if (!chatPresenter.canSendType(4)) {
            Utils.showConfirmDialog(this, chatPresenter.getTipText(116, 0), this.getString(R.string.have_card), this
                    .getString(R.string.leave_out));
            return;
        }
        if (quickTalk) {
            trackQuickChat(content, from);
        }
        // The source type is set on the manager before every send, because the same manager also
        // serves event-driven sends.
        chatPresenter.setSourceType(sourceType);
        chatPresenter.sendText(content, quickTalk, new ChatMessageManager.MessageSendCallback() {
            @Override
            public void onSendStart() {
                // Only typed sends clear the input. Quick-chat phrases and resends leave the field
                // untouched.
                if (clearInput) {
                    inputEdit.setText("");
                }
            }

            @Override
            public void onSendFinished(int code, long msgId, String message, MessageProvider queryProvider,
                          List<MessageInfo> messages) {
                // Every finished send is handed to the shared MessageSendManager with its code,
                // id, text and provider before the list is redrawn and scrolled to the end.
                MessageSendManager.getInstance(getApplicationContext()).enqueue(code, msgId, message,
                        queryProvider);
                messageAdapter.setMessages(chatPresenter.getMessageList(), chatPresenter.isHasMore());
                scrollToBottomDelayed();
            }
        });
    }

    private void sendGiftMessage(String nickname, String msg, String gift, final int giftId) {
        // Gift notices use the same finish path as text sends but do nothing on start, so the
        // input is never touched.
        chatPresenter.sendGiftNotice(nickname, msg, gift, giftId, false, new ChatMessageManager.MessageSendCallback() {
            @Override
            public void onSendFinished(int code, long msgId, String message, MessageProvider queryProvider,
                          List<MessageInfo> messages) {
                MessageSendManager.getInstance(getApplicationContext()).enqueue(code, msgId, message, queryProvider);
                messageAdapter.setMessages(chatPresenter.getMessageList(), chatPresenter.isHasMore());
                scrollToBottomDelayed();
            }

            @Override
            public void onSendStart() {

            }
        });
    }

    protected void onResume() {
        super.onResume();
        // Starts ShowselfService again if it is not running whenever the screen comes to the
        // front.
        if (!ServiceUtil.isServiceRunning(ShowselfService.class)) {
            Intent intent = new Intent(this, ShowselfService.class);
            Utils.startService(this, intent);
        }
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first, so no broadcast can reach the manager while it is
        // being released.
        unregisterReceiver(chatReceiver);
        if (messageAdapter != null) {
            messageAdapter.releaseHandlers();
        }
        // Drops delayed scrolls, the pending tip hide and any queued handler codes before the
        // presenters are released.
        handler.removeCallbacksAndMessages(null);
        // Stores the manager's unread count in the shared NotificationNumber so other screens can
        // read it after this one closes.
        NotificationNumber.getShareNotificationNum().setChatNum(chatPresenter.getUnreadCount());
        EventBus.getDefault().unregister(this);
        chatPresenter.release();
        if (quickChatController != null) {
            quickChatController.release();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back without key repeat closes the emoji panel if it is visible, and otherwise finishes
        // the screen; either way it returns false instead of using the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
            } else {
              finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, and holding only a weak reference, so messages still in the queue do not keep a
     * destroyed activity alive. Messages that arrive after the activity is collected are ignored.
     */
    private static class ChatHandler extends Handler {
        private WeakReference<ChatActivity> activityRef;

        ChatHandler(WeakReference<ChatActivity> ref) {
            activityRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Code 1 redraws the list, scrolls to the newest message and sends the pending
                // greeting, if there is one.
                case 1:
                    activity.messageAdapter.setMessages(activity.chatPresenter.getMessageList(), activity.chatPresenter.isHasMore());
                    activity.scrollToBottomDelayed();
                    activity.sendHelloOnce();
                    break;
                // Code 10 ends a history load or follows a send failure: it dismisses any loading
                // dialog and redraws without scrolling.
                case 10:
                    Utils.dismissLoading(activity);
                    activity.messageAdapter.setMessages(activity.chatPresenter.getMessageList(), activity.chatPresenter.isHasMore());
                    break;
                // Code 2 passes the manager's anchor info to the adapter and to the header through
                // applyAnchorInfo.
                case 2:
                    activity.messageAdapter.setAnchorInfo(activity.chatPresenter.getAnchorInfo());
                    activity.applyAnchorInfo(activity.chatPresenter.getAnchorInfo());
                    break;
                case 10052:
                    HashMap<String, Object> resultMap = (HashMap<String, Object>) msg.obj;
                    if (resultMap != null) {
                        int statusCode = (int) resultMap.get(ApiEndpoints.statusCodeKey);
                        String message = (String) resultMap.get(ApiEndpoints.messageKey);
                        // A status equal to ApiEndpoints.pendingCount, or -770, counts as a
                        // successful follow: the follow view is hidden and a custom toast shows
                        // the follow text. Any other status shows the server message.
                        if (statusCode == ApiEndpoints.pendingCount || statusCode == -770) {
                            String focusText = activity.getResources().getString(R.string.affinity_focus_on);
                            activity.affinityView.setVisibility(View.GONE);
                            Utils.showCustomToast(activity, focusText);
                        } else {
                            Utils.showToast(message);
                        }
                    }
                    break;
                case 0:
                    // Code 0 decides the switch-peer icon. It is hidden for official or type 5
                    // peers; otherwise it is shown only when ChatMenuModel finds an unread user
                    // for this fuid.
                    if (activity.chatPresenter.getUserInfo().isOfficial() || activity.chatPresenter.getUserInfo().getType() == 5){
                        activity.menuView.setVisibility(View.GONE);
                    }else{
                        MessageUserInfo unreadUser = activity.userRepository.findUnreadUser((long) activity.chatPresenter.getUserInfo().getFuid());
                        LogUtil.info("chatMenuModel", "chatMenuModel:" + unreadUser);
                        if (unreadUser != null) {
                            activity.menuView.setVisibility(View.VISIBLE);
                        } else {
                            activity.menuView.setVisibility(View.GONE);
                        }
                    }
                  break;
            }
        }
    }

    public void refresh(Object... params) {
        // Every result dismisses the loading dialog and finishes the dispatcher task. Only action
        // 10059 shows a toast: the block-success string for pendingCount, or the server message
        // otherwise.
        Utils.dismissLoading(this);
        RequestDispatcher.finishTask(this);
        int action = (int) params[0];
        // params[0] must be an int action and params[1] a String-keyed map, or null to skip the
        // toast.
        @SuppressWarnings("unchecked") HashMap<String, Object> resultMap = (HashMap<String, Object>) params[1];
        if (resultMap != null) {
            int statusCode = (int) resultMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) resultMap.get(ApiEndpoints.messageKey);
            if (action == 10059) {
                if (statusCode == ApiEndpoints.pendingCount)
                    Utils.showToastRes(R.string.block_user_success);
                else
                    Utils.showToast(message);
            }
        }
    }

    /**
     * Runs on the main thread. An emoji pick appends the manager's parsed form of its code, using
     * the tag's common flag; an error event shows its text as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CardChatEvent cardEvent)
    {
        switch (cardEvent.getType()) {
            case SEND_SPECIAL_EMOJI:
                inputEdit.append(chatPresenter.parseEmoji(cardEvent.getPayload().getEmojiBean().getCode(), cardEvent.getPayload().getEmojiTagBean().isCommonEmoji()));
                break;
            case SHOW_ERROR_TOAST:
                Utils.showToast(cardEvent.getPayload().getText());
                break;
            default:
                break;
        }
    }

    /**
     * Sends the event's text straight through the manager, without sendMessage's empty and card
     * checks, tracking or MessageSendManager enqueue; only the list is redrawn and scrolled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageDataEvent messageDataEvent) {
        chatPresenter.setSourceType(sourceType);
        chatPresenter.sendText(messageDataEvent.getData().getMessage(), false, new ChatMessageManager.MessageSendCallback() {
            @Override
            public void onSendFinished(int code, long msgId, String message, MessageProvider queryProvider,
                          List<MessageInfo> messages) {
                messageAdapter.setMessages(chatPresenter.getMessageList(), chatPresenter.isHasMore());
                scrollToBottomDelayed();
            }

            @Override
            public void onSendStart() {
            }
        });
    }


    public class ChatReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "com.alsania.receive_openfiremsg":
                    Bundle bundle;
                    String uid;
                    int msgType;
                    if ((bundle = intent.getExtras()) != null) {
                        uid = bundle.getString("from");
                        msgType = bundle.getInt("type");
                        // The "from" extra is parsed as an int and compared with the peer's fuid;
                        // a null sender counts as another user.
                        boolean fromPeer = uid != null && Integer.parseInt(uid) == chatPresenter.getUserInfo().getFuid();
                        if (fromPeer) {
                            // For the peer's messages, a receipt goes back unless the type is 4 or
                            // 16, and the conversation is marked read.
                            if (msgType != 4 && msgType != 16) {
                                messageSender.sendReceipt(chatPresenter.getUserInfo().getFuid() + "", ackPayload, ChatActivity.this);
                            }
                            chatPresenter.markRead();
                        }
                        // History is cleared for every incoming message, from the peer or not,
                        // before the sender check below.
                        chatPresenter.clearHistory();
                        // Another user's message is left to the lower-priority receivers.
                        if (!fromPeer) {
                            break;
                        }
                        chatPresenter.refreshMessages(true);
                        // Aborting the ordered broadcast keeps lower-priority receivers from
                        // seeing the open peer's message.
                        abortBroadcast();
                    }
                    break;
                case "com.alsania.send_openfiremsg_success":
                case "com.alsania.send_interactive_success":
                    // A successful plain or interactive send reloads messages with false and stops
                    // lower-priority receivers from seeing the broadcast.
                    chatPresenter.refreshMessages(false);
                    abortBroadcast();
                    break;
                case "com.alsania.action_openfire_msg_sendfail":
                    // A missing "msgid" extra arrives as -1. The manager updates that message's
                    // state, and code 10 redraws the list.
                    long pkgid = intent.getLongExtra("msgid", -1L);
                    chatPresenter.updateState(pkgid);
                    handler.sendEmptyMessage(10);
                    abortBroadcast();
                    break;
                case "com.alsania.action_openfire_login_success":
                    LogUtil.info("发送消息OF", "发送消息OF");
                    // After login, the title drops the disconnected text for the same nickname
                    // rule refreshTitle uses; on connection close it shows that text again.
                    if (chatPresenter.getUserInfo().getType() == 5) {
                        titleView.setText(chatPresenter.getUserInfo().getArmyNickname() + "护卫队");
                    } else {
                        titleView.setText(chatPresenter.getUserInfo().getNickname());
                    }
                    break;
                case "com.alsania.action_openfire_connect_close":
                    titleView.setText("未连接");
                    break;
                default:
                    break;
            }
        }
    }

    private class ChatClickListener implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // The mask covers the list while a panel or the keyboard is open. Tapping it
                // closes the emoji panel, the "more" panel and the keyboard together.
                case R.id.emoji_bird_view:
                    maskView.setVisibility(View.GONE);
                    emojiPanel.setVisibility(View.GONE);
                    quickChatMoreView.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                // The emoji button always closes the keyboard. If the "more" panel is open, it
                // swaps it for emoji; otherwise it toggles the emoji panel and the mask together,
                // scrolling to the bottom when opening.
                case R.id.bt_show_select_emoticons:
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (quickChatMoreView.isShown()) {
                        quickChatMoreView.setVisibility(View.GONE);
                        emojiPanel.setVisibility(View.VISIBLE);
                    } else {
                        if (emojiPanel.getVisibility() == View.VISIBLE) {
                            emojiPanel.setVisibility(View.GONE);
                            maskView.setVisibility(View.GONE);
                        } else {
                            scrollToBottomDelayed();
                            emojiPanel.setVisibility(View.VISIBLE);
                            maskView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.bt_show_select_gift:
                    tipView.setVisibility(View.GONE);
                    showGiftPanel();
                    break;
                // Turns focus on for the first time (see the focus setup in initViews), closes
                // both panels and opens the keyboard with the mask shown.
                case R.id.et_show_emoticons:
                    tipView.setVisibility(View.GONE);
                    inputEdit.setFocusable(true);
                    inputEdit.setFocusableInTouchMode(true);
                    inputEdit.requestFocus();
                    emojiPanel.setVisibility(View.GONE);
                    quickChatMoreView.setVisibility(View.GONE);
                    inputMethodManager.showSoftInput(inputEdit, 0);
                    maskView.setVisibility(View.VISIBLE);
                    scrollToBottomDelayed();
                    break;
                case R.id.bt_show_send_message:
                    // Typed messages need a bound phone. Without one, the bind flow starts and the
                    // typed text stays in the input.
                    if (!checkMobileBound()) {
                        return;
                    }
                    sendMessage(inputEdit.getText().toString(), true, false, null);
                    break;
                // Title and card tab do nothing for official or type 5 peers. A peer with roomId
                // at or below 0 opens CardActivity by fuid; otherwise the peer's room opens on the
                // chat-anchor-detail route.
                case R.id.tab_card_tv:
                case com.sjmedia.R.id.tv_nav_title:
                    MessageUserInfo chatterInfo = chatPresenter.getUserInfo();
                    if (chatterInfo.isOfficial() || chatterInfo.getType() == 5) {
                        return;
                    }
                    if (chatterInfo.getRoomId() <= 0) {
                        startActivity(new Intent(ChatActivity.this, CardActivity.class)
                                .putExtra("id", chatterInfo.getFuid()));
                    } else {
                      ActivityLauncher.openPullStreamOnRoute(ChatActivity.this, chatterInfo.getRoomId(), AudioShowActivityUtil.UserRoute.CHAT_ANCHOR_DETAIL.getValue());
                    }
                    break;
                case R.id.top_focus_on:
                    followUser();
                    break;
                case R.id.user_list_icon:
                    trackUnreadClick();
                    // Moves to another unread peer by finishing this screen and starting a fresh
                    // ChatActivity with that user; if none is found, the icon is hidden.
                    MessageUserInfo nextUser = findPeerUserInfo();

                    if (nextUser != null) {
                        finish();
                        Intent intent = new Intent(getBaseContext(), ChatActivity.class);
                        intent.putExtra("userInfo", nextUser);
                        startActivity(intent);
                    } else {
                        menuView.setVisibility(View.GONE);
                    }
                    break;
                case com.sjmedia.R.id.btn_nav_left:
                    Utils.hideSoftInput(ChatActivity.this);
                    finish();
                    break;
                // Opens the peer's CardActivity by fuid, except for official and type 5 peers.
                case R.id.top_home_page:
                    MessageUserInfo userInfo = chatPresenter.getUserInfo();
                    if (userInfo.isOfficial() || userInfo.getType() == 5) {
                        return;
                    } else {
                        startActivity(new Intent(ChatActivity.this, CardActivity.class).putExtra("id", userInfo.getFuid
                                ()));
                    }
                    break;
                case R.id.chat_team_info_btn:
                    // Only type 5 peers open the team manager, passing armyId as "jid" and the
                    // army nickname as "name".
                    if (chatPresenter.getUserInfo().getType() == 5) {
                        Intent intent = new Intent(ChatActivity.this, TeamManagerActivity.class);
                        intent.putExtra("jid", chatPresenter.getUserInfo().getArmyId());
                        intent.putExtra("name", chatPresenter.getUserInfo().getArmyNickname());
                        startActivity(intent);
                      }
                  break;
            }
        }
    }

    /**
     * Uses the same ChatMenuModel lookup as handler code 0, so the icon's visibility and the click
     * target match.
     */
    public MessageUserInfo findPeerUserInfo() {
        return userRepository.findUnreadUser((long) chatPresenter.getUserInfo().getFuid());
    }

    public void applyAnchorInfo(MessageAnchorInfo anchorInfo) {
        LogUtil.info("initTopData","initTopData:"+anchorInfo.getBannerType());
        // bannerType 0 hides both banners, 1 shows the first and any other value shows the second.
        if (anchorInfo.getBannerType() == 0) {
            secondBannerView.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
        } else {
            if (anchorInfo.getBannerType() == 1) {
                bannerView.setVisibility(View.VISIBLE);
                secondBannerView.setVisibility(View.GONE);
            } else {
                bannerView.setVisibility(View.GONE);
                secondBannerView.setVisibility(View.VISIBLE);
            }
        }
        // The follow view shows only for relation 0, and the card entry only for status 1;
        // initTopState then hides all of these for official or type 5 peers.
        if (anchorInfo.getRelation() == 0) {
            affinityView.setVisibility(View.VISIBLE);
        } else {
            affinityView.setVisibility(View.GONE);
        }
        if (anchorInfo.getStatus() == 1) {
            cardEntryView.setVisibility(View.VISIBLE);
        } else {
            cardEntryView.setVisibility(View.GONE);
        }
        initTopState();

        MessageUserInfo userInfo = chatPresenter.getUserInfo();
        LoginResultInfo loginResultInfo = PrefsStore.loadLoginInfo(this);
        // The own avatar comes from the stored login info, loaded fresh here, and the peer's
        // avatar from the chat's user info; both are drawn as circles.
        ImageLoader2.loadCircleFromView(loginResultInfo.getAvatar(), selfAvatarView);
        ImageLoader2.loadCircleFromView(userInfo.getAvatar(), peerAvatarView);

        String intro = anchorInfo.getIntro();
        // An empty intro falls back to a fixed slogan text, and the fate value gets a percent
        // sign, so 42 becomes "42%".
        String introText = TextUtils.isEmpty(intro) ? "相隔万里，不过是字与字之间的距离！" : intro;
        introView.setText(introText);
        nicknameView.setText(chatPresenter.getUserInfo().getNickname());
        fateView.setText(anchorInfo.getFateValue() + "%");
    }

    /**
     * 检测手机号绑定情况
     */
    public boolean checkMobileBound() {
        LoginResultInfo loginResultInfo = PrefsStore.loadLoginInfo(this);
        // Mobile status 0 means no bound phone: the bind dialog starts and the caller must stop.
        // Any other value lets the send go ahead.
        if (loginResultInfo.getMobilestatus() == 0) {
            showBindPhoneDialog(loginResultInfo);
            return false;
        } else {
            return true;
        }
    }

    private void showBindPhoneDialog(LoginResultInfo loginInfo) {
        // OneKeyBindHelper drives the flow; each callback maps one outcome to loading, a toast or
        // the manual BindPhoneActivity.
        OneKeyBindHelper oneKeyBindHelper = new OneKeyBindHelper(false);
        oneKeyBindHelper.setListener(new ShareStateListener() {
            @Override
            public void onStart() {
                Utils.showLoading(ChatActivity.this);
            }

            @Override
            public void onFinish() {
                Utils.dismissLoading(ChatActivity.this);
            }

            // onStartMessage and onFail both fall back to BindPhoneActivity with bindPhoneStatus
            // 0.
            @Override
            public void onStartMessage(String msg) {
                Utils.dismissLoading(ChatActivity.this);
                Intent intent = new Intent(ChatActivity.this, BindPhoneActivity.class);
                intent.putExtra("bindPhoneStatus", 0);
                startActivity(intent);
            }

            @Override
            public void onFinishMessage(String aliToken) {
                String url = "v2/users/%s/ali/bind";
                // The user id fills the %s in the bind path, for example user 123 gives
                // v2/users/123/ali/bind.
                String format = String.format(url, loginInfo.getUserId());
                Map<String, Object> params = new HashMap<>();
                params.put("aliToken", aliToken);
                ApiRequests.post(format, params)
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onResponseFinish(int code, String msg, BaseResp resp) {
                                // Code 0 stores the returned phone and sets mobile status 1 in the
                                // saved login info, so the next checkMobileBound passes. The
                                // one-key login page is closed whatever the result.
                                if (code == 0) {
                                    String phone = resp.getJsonString("str");
                                    loginInfo.setMobile(phone);
                                    loginInfo.setMobilestatus(1);
                                    PrefsStore.saveLoginInfo(ShowSelfApp.getContext(), loginInfo);

                                    ToastUtils.showShort("绑定成功");
                                } else {
                                    ToastUtils.showShort(msg);
                                }
                                PhoneNumberAuthHelper.getInstance(ShowSelfApp.getContext(), null).quitLoginPage();
                            }
                        });
            }

            @Override
            public void onFailMessage(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
            }

            @Override
            public void onFail() {
                Intent intent = new Intent(ChatActivity.this, BindPhoneActivity.class);
                intent.putExtra("bindPhoneStatus", 0);
                startActivity(intent);
            }
        });
        oneKeyBindHelper.start();
    }

    private void showGiftPanel() {
        final int chatterId = chatPresenter.getUserInfo().getFuid();
        final int ownerId = PrefsStore.loadLoginInfo(this).getUserId();
        // The dialog is created once and reused; the receiver and callbacks are set again on every
        // open.
        if (giftDialog == null) {
          giftDialog = new GiftDialog(this, 1);
        }
        giftDialog.setCount(chatterId);
        giftDialog.setReceiver(ownerId, chatterId, new RoomCallback() {
            @Override
            public void onClose() {
            }

            @Override
            public void onGiftChosen(int position, int choosedGiftId, String giftName, String giftUrl,
                          int giftSort, View giftChoose, String url) {

            }

            @Override
            public void onRecharge() {
              // Recharging is skipped when DialogHelper shows its restriction dialog.
              if (DialogHelper.showPatriarchalRestrictionIfNeeded(ChatActivity.this)) return;
              ActivityLauncher.openRechargeDefault(ChatActivity.this);
            }

            @Override
            public void onBalanceChanged(long balance) {
                giftDialog.setBalance(balance);
            }

            @Override
            public void onGiftsRefresh(long balance) {
                giftDialog.loadGifts(balance);
            }

            @Override
            public void onGiftListLoaded(ArrayList<GiftBean> gifts) {
                updateGiftPanel(chatterId);
            }

            @Override
            public void onGiftSent(String itemName, String itemUrl, int giftId) {
                // The gift notice body joins image URL, name, gift id and a trailing 1 with "||",
                // for example "u||Rose||7||1".
                String message = itemUrl + "||" + itemName + "||" + giftId + "||1";
                sendGiftMessage(chatPresenter.getUserInfo().getNickname(), message, itemName, 1);
            }
        });
        // initPresenter starts the gift load; the dialog is shown only when onGiftListLoaded
        // fires, through updateGiftPanel.
        giftDialog.initPresenter();

    }

    /**
     * Any dialog still showing is dismissed first, and then showDialog is called again for the
     * peer, so each loaded gift list leads to one fresh show.
     */
    private void updateGiftPanel(int peerUid) {
        if (giftDialog != null) {
            if (giftDialog.isShowing()) {
                giftDialog.dismiss();
            }
        }
        giftDialog.showDialog(peerUid);
    }


    // These serve the old room's gift grids (show/adapter PropClickListener, UserClickListener),
    // which can also be opened for this chat: as with the gift dialog's onGiftChosen, a pick only
    // marks the cell, and the gift goes out from the gift dialog.
    public void onGiftSelected(int giftId, int count) {
    }

    /**
     * The longer overload also takes tab, description, name and image URL, and is likewise empty.
     */
    public void onGiftSelected(int giftId, int count, String tabName, String desc, String name, String imageUrl) {
    }
}
