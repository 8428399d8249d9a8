/*
 * Builds and runs the one-to-one chat panel shown inside an audio live-show room. The constructor
 * calls bindSession, which copies the peer's identity and then runs initView; initView inflates
 * the layout, wires helpers, loads the history through runOnWorker and asks the server for gift
 * data. Outgoing text, gifts and images are appended to the messages list, which the
 * AudioShowAdapter also displays. Each is saved through ActionCounter and handed to
 * PendingMessageSender. Server calls go through sendRequest, and responseHandler receives their
 * replies. The broadcast receiver is registered only while the view is attached to a window.
 */
package com.alsania.ui.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.BackgroundAdapter;
import com.alsania.adapter.BannerPagerAdapter;
import com.alsania.adapter.TextListAdapter;
import com.alsania.database.ActionCounter;
import com.alsania.database.FoxMessageDao;
import com.alsania.model.ChatHistoryRecord;
import com.alsania.model.ChatMessage2;
import com.alsania.model.PropInfo;
import com.alsania.model.UnreadCounter;
import com.alsania.model.UserInfo2;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.show.model.ChatMessage;
import com.alsania.show.model.GiftItem3;
import com.alsania.ui.R;
import com.alsania.ui.adapter.AudioShowAdapter;
import com.alsania.ui.adapter.GiftPagerAdapter;
import com.alsania.ui.notificationbox.PendingMessageSender;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppInfo;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Logger;
import com.alsania.utils.MessageFormatter;
import com.alsania.utils.PhotoFiles;
import com.alsania.utils.ScreenSize;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.SmileyParser;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.AudioRecorder;
import com.alsania.view.DialogHelper;
import com.alsania.view.PageIndicatorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音直播间聊天功能封装
 * 包括显示聊天界面和存储聊天数据
 */
@SuppressLint("NewApi")
public class AudioShowChatView extends RelativeLayout {

    AudioShowActivity activity;
    RelativeLayout contentLayout;
    private TextView coinText;
    View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    FoxMessageDao settingsCache;
    TextView hintText;
    ListView messageList;
    RadioGroup pageIndicator;
    ImageView tipImage;
    ImageView faceImage;
    private ImageView cameraButton;
    private ImageView emojiButton;
    private ImageView giftButtonImage;
    ImageView cancelImage;
    ImageView micImage;
    private ImageView galleryButton;
    Button switchButton;
    Button hideButton;
    Button sendButton;
    Button extraButton;
    Button voiceButton;
    EditText inputEdit;
    private ListView menuList;
    LinearLayout tabLayout;
    LinearLayout panelLayout;
    AbsListView.LayoutParams menuItemParams;
    private RadioGroup.LayoutParams dotParams;
    LinearLayout leftPanel;
    LinearLayout rightPanel;
    private RelativeLayout emoticonPanel;
    TextView voiceDurationText;
    PopupWindow moreMenu;
    AudioShowAdapter messageAdapter;
    SmileyParser voiceRecorder;
    int scrollOffset;
    long lastTapTime;
    long lastMessageTime;
    int lastIndex;
    InputClickListener clickHandler;
    private IntentFilter broadcastFilter;
    InputMethodManager inputManager;
    ActionCounter chatDatabase;
    Thread worker;
    String pendingText;
    String lastMessageText;
    ImageLoader imageLoader;
    String pingMessage = "{\"type\":4,\"_seq\":\"0\"}";
    /**
     * The same list instance is passed to the AudioShowAdapter in initView, so anything appended
     * here shows up after the next setMessages or notifyDataSetChanged call.
     */
    List messages = new ArrayList();
    List emoticonList = new ArrayList();
    List giftList;
    LinkedHashMap giftGroups;
    /**
     * The upper recording limit in seconds, read from the cached settings in initView, with 60
     * when nothing is stored; startCountdown turns it into milliseconds.
     */
    int maxVoiceSeconds;
    /**
     * Remaining seconds shown while recording. It starts equal to maxVoiceSeconds and is lowered
     * one step per decrementVoiceSeconds call.
     */
    int voiceSeconds;
    String chatTitle;
    /**
     * When non-empty, sendChatMessage leaves the input box text alone. Both the enabled and the
     * refused branches of that method reset it to "" at the end.
     */
    String pendingInput = "";
    private OpenfireMsgReceiver openfireReceiver;
    AppInfo sessionManager;
    SettingsManager screenHelper;
    AudioShowChatView self;
    private static String vocDurationMinKey = "chat_voc_duration_min";
    private static String vocDurationMaxKey = "chat_voc_duration_max";
    AudioRecorder countdownTimer;
    Handler callbackHandler = new VoiceLevelHandler(AudioShowChatView.this);
    private Handler responseHandler = new ViewMessageHandler(AudioShowChatView.this);
    /**
     * Set back to true whenever toggleGiftPanel opens the gift view, alongside hiding the side
     * panels and panelLayout.
     */
    boolean isPanelHidden = true;
    boolean isInputEnabled = true;
    /**
     * Gate for runOnWorker: while false, no background task is started at all.
     */
    boolean canRecord = true;
    int pageSize = 20;
    int currentPage = 0;
    UserInfo2 currentUser;
    int comboCount = 0;
    /* 是否已发送过该请求，只发送一次 */
    boolean isFansRequested;
    /**
     * Records which panel was built last: false after showEmoticonList and true after
     * showGiftPanel.
     */
    boolean isGiftPanel;
    float touchDownY;
    int recordState;
    int selectedPosition;
    int voiceLevel;
    boolean isRecording = false;
    int myUid;
    String myNickname;
    String targetNickname = "";
    int roomId = 0;
    String targetAvatar = "";
    /**
     * Gift recipient. toggleGiftPanel sets it; when it is still 0, sendGift falls back to the uid
     * of the first entry in chatMessages.
     */
    private int receiverUid = 0;
    int targetUid = 0;
    /**
     * initView puts a single ChatMessage holding the target's uid, avatar and nickname here. That
     * first entry is what sendGift reads as the default recipient.
     */
    private ArrayList chatMessages = new ArrayList();
    StringBuffer inputBuffer;
    /**
     * Quantity attached to sent gifts and chat messages. It starts at 1, and setGifttplId replaces
     * it.
     */
    int giftCount = 1;
    /**
     * Holds the price passed to setGiftInfo. sendGift uses it to choose between the checked
     * request, which carries a category, and the plain gift request.
     */
    private int pendingGiftCount = 0;
    private String giftImageUrl;
    /**
     * A value of 0 means no template has been chosen yet, and sendGift then takes the template of
     * the first item in giftGroupList.
     */
    int giftTplId = 0;
    /**
     * Combo values are copied onto an outgoing ChatMessage2 only when both comboId and comboCount
     * are non-zero; otherwise both are written as 0.
     */
    int comboId = 0;
    int chatType = 2;
    private File photoFile;
    /**
     * The placeholders are filled in the order sender, receiver, quantity, gift name;
     * formatSendMessage reorders its parameters to match.
     */
    String giftSendFormat = "【%s】送【%s】%d个【%s】";
    String giftWinFormat = "恭喜【%s】喜中【%d】倍【%s】大奖，获得【%d】秀币！";
    /**
     * Number of gift pages for the first tab, computed in showGiftTabs at eight gifts per page.
     */
    int pageCount = 0;
    ArrayList giftGroupList = null;
    ArrayList giftNumberList = null;
    int coinCount;
    TextView giftCountText;
    int selectedGiftId;
    private Button sendGiftButton;
    private RelativeLayout giftBottomBar;
    View giftView;
    ViewPager giftPager;
    Dialog giftDialog;
    DialogHelper dialogHelper;

    public AudioShowChatView(AudioShowActivity activity, ChatHistoryRecord chatRecord,
                             OnClickListener leftClickListener, OnClickListener rightClickListener) {
        // The super call must come first. bindSession runs initView straight away, and initView
        // attaches rightClickListener to the btn_left view, so both listener fields are assigned
        // before bindSession is called.
        super(activity);
        // 初始化返回按钮的点击事件
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
        this.activity = activity;
        bindSession(chatRecord);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver and filter already exist because the constructor built them in initView.
        // Registering here and unregistering in onDetachedFromWindow keeps the two calls paired
        // per attach cycle.
        activity.registerReceiver(openfireReceiver, broadcastFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //停止播放声音
        messageAdapter.stopPlayback();
        //更新未读消息数量
        UnreadCounter.getInstance().setUnreadCount(chatDatabase.getUnreadCount(currentUser.getUid()));
        activity.unregisterReceiver(openfireReceiver);
    }

    private String formatWinMessage(String nickname, int multiple, String giftName, int coinCount) {
        // Example: ("A", 10, "Rose", 500) gives "恭喜【A】喜中【10】倍【Rose】大奖，获得【500】秀币！".
        return String.format(giftWinFormat, nickname, multiple, giftName, coinCount);
    }

    private String formatSendMessage(String senderNickname, String receiverNickname, String giftName, int quantity) {
        // The quantity is moved ahead of the gift name to match the format string. For example,
        // ("A", "B", "Rose", 3) gives "【A】送【B】3个【Rose】".
        return String.format(giftSendFormat, senderNickname, receiverNickname, quantity, giftName);
    }


    /**
     * Copies the peer's uid, nickname, avatar and chat type from the record, then rebuilds all
     * view state through initView. Those fields must be set first because initView reads
     * targetUid, targetAvatar and targetNickname.
     */
    public void bindSession(ChatHistoryRecord chatRecord) {
        this.targetUid = chatRecord.getTargetUid();
        this.targetNickname = chatRecord.getNickname();
        this.targetAvatar = chatRecord.getAvatar();
        this.chatType = chatRecord.getChatType();
        this.initView(this.activity);
    }

    /**
     * Keeps at most one PropInfo per type and returns them in the order type 1, type 3, type 2. A
     * later item of the same type replaces an earlier one, and other types are dropped. For
     * example, types [2, 1, 1, 5] give the second type-1 item followed by the type-2 item.
     */
    List orderGiftsByType(List list) {
        PropInfo large = null;
        List ordered = new ArrayList();
        PropInfo some = null;
        PropInfo def = null;
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            PropInfo prop = (PropInfo) iterator.next();
            if (prop.getType() == 2) {
                large = prop;
            } else if (prop.getType() == 3) {
                some = prop;
            } else if (prop.getType() == 1) {
                def = prop;
            }
        }

        if (def != null) {
            ordered.add(def);
        }
        if (some != null) {
            ordered.add(some);
        }
        if (large != null) {
            ordered.add(large);
        }

        return ordered;
    }

    /*
     *  上传聊天图片
     * */
    void uploadChatImage(int type, String imagePath, int duration) {
        // A progress dialog is shown before the upload request (code 10117) goes out. The type,
        // path and duration travel as request parameters, and the reply arrives on
        // responseHandler.
        Utils.showProgressDialog(this.activity);
        HashMap map = new HashMap();
        map.put("duration", duration);
        map.put("type", type);
        map.put("imagePath", imagePath);
        this.sendRequest(new ServiceRequest(10117, map), this.activity.getApplicationContext(), responseHandler);
    }


    private void initView(Context context) {
        this.setVisibility(0);
        // 加载要显示的View
        this.self = AudioShowChatView.this;
        // The layout is inflated straight into this view, so every findViewById call below and in
        // initViews depends on it having run first.
        View.inflate(this.activity, 2130903570, this);
        contentLayout = (RelativeLayout) this.findViewById(R.id.content_layout_audio);
        View btnLeft = this.findViewById(R.id.btn_left);
        // The btn_left view receives rightClickListener, not leftClickListener.
        btnLeft.setOnClickListener(rightClickListener);

        //为View中的组件设置事件监听
        clickHandler = new InputClickListener(AudioShowChatView.this);
        // 存储消息数据的数据库
        chatDatabase = new ActionCounter();
        currentUser = UserManager.getUser(activity);
        sessionManager = AppInfo.getInstance();

        //为组件设置参数
        hintText = (TextView) findViewById(R.id.connectStateTxt);
        // The connection thread is started right after hintText is found, so the thread receives a
        // view whose hint field is already set.
        new ConnectThread(this).start();

        screenHelper = SettingsManager.getInstance();
        // With no logged-in user, myUid and myNickname keep their defaults of 0 and null.
        if (currentUser != null) {
            myUid = currentUser.getUid();
            myNickname = currentUser.getNickname();
        }
        settingsCache = FoxMessageDao.getInstance();

        inputBuffer = new StringBuffer();

        /*读取聊天录音时长的下限和上限*/
        settingsCache.getChatReplayContent(136, vocDurationMinKey);

        //录音的最长时长（秒），默认60
        String durationMax = settingsCache.getChatReplayContent(136, vocDurationMaxKey);
        // A null or empty stored value falls back to 60 seconds. For example, a stored "30" makes
        // maxVoiceSeconds and voiceSeconds both 30.
        if (durationMax != null && !("".equals(durationMax))) {
            maxVoiceSeconds = Integer.parseInt(durationMax);
        } else {
            maxVoiceSeconds = 60;
        }

        voiceSeconds = maxVoiceSeconds;
        voiceRecorder = new SmileyParser(activity);
        broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.alsania.receive_openfiremsg");
        broadcastFilter.addAction("com.alsania.send_openfiremsg_success");
        broadcastFilter.addAction("com.alsania.action_openfire_msg_sendfail");
        broadcastFilter.addAction("com.alsania.action_openfire_login_success");
        broadcastFilter.addAction("com.alsania.action_openfire_connect_close");
        // The filter lists the five message, send-result, login and connection-close actions the
        // receiver handles, with priority set to 1000.
        broadcastFilter.setPriority(1000);
        openfireReceiver = new OpenfireMsgReceiver(this);
        ChatMessage receiver = new ChatMessage();
        receiver.setUid(targetUid);
        receiver.setAvatar(targetAvatar);
        receiver.setNickname(targetNickname);
        chatMessages.add(receiver);
        // The adapter is created here, before the widgets exist, so that initViews can attach it
        // to the message list later.
        messageAdapter = new AudioShowAdapter(activity, AudioShowChatView.this, messages, targetNickname, chatDatabase);

        Runnable runnable = new InitViewsRunnable(this);
        // 加载聊天记录
        runOnWorker(runnable);

        // 获取礼物信息
        getGiftInfo();
    }

    @SuppressLint("InflateParams")
    void showMenuPopup(View anchor) {
        // The popup and the row layout params are created once and reused. The adapter, however,
        // is replaced on every call.
        if (moreMenu == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
            View menuView = inflater.inflate(R.layout.audio_activity_view_chat_more, null);
            this.menuList = (ListView) menuView.findViewById(R.id.listView);
            this.moreMenu = new PopupWindow(menuView, DensityUtils.dip2px(this.activity, 108.0F), DensityUtils.dip2px(this.activity, 163.0F));
        }
        if (menuItemParams == null) {
            this.menuItemParams = new AbsListView.LayoutParams(-1, DensityUtils.dip2px(this.activity, 33.0F));
        }
        this.menuList.setAdapter(new ItemListAdapter(AudioShowChatView.this));
        this.moreMenu.setFocusable(true);
        this.moreMenu.setOutsideTouchable(true);
        this.moreMenu.setBackgroundDrawable(new BitmapDrawable());
        int[] position = new int[2];
        anchor.getLocationInWindow(position);
        // The popup's right edge lines up with the anchor's right edge, and its bottom sits at the
        // anchor's top. For example, an anchor at (200, 800) that is 60 wide, with a
        // 108-pixel-wide and 163-pixel-tall popup, gives x = 152 and y = 637.
        int x = position[0] + anchor.getWidth() - this.moreMenu.getWidth();
        int y = position[1] - this.moreMenu.getHeight();
        this.moreMenu.showAtLocation(anchor, 51, x, y);
    }

    void showEmoticonList(LinearLayout panel) {
        this.isGiftPanel = false;
        // The quick-reply list depends on the current user's gender. Each call inflates a fresh
        // panel and adds it to the panel passed in.
        this.emoticonList = this.settingsCache.getQuickReplays(this.currentUser.getGender());
        this.emoticonPanel = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.audio_view_chat_emoticon, null);
        ListView emoticonListView = (ListView) this.emoticonPanel.findViewById(R.id.emoticonList);
        TextListAdapter adapter = new TextListAdapter(this.activity, this.emoticonList);
        emoticonListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        emoticonListView.setOnItemClickListener(new ChatOptionClickListener(AudioShowChatView.this, panel));
        panel.addView(this.emoticonPanel);
    }

    /*
     * 在新的工作线程中执行任务
     * */
    void runOnWorker(Runnable task) {
        // Only one worker runs at a time. When the previous thread is still alive, or recording is
        // disabled, the task is dropped rather than queued.
        if (worker == null || !worker.isAlive()) {
            if (canRecord) {
                Utils.showProgressDialog(activity);
                // The task is wrapped in LoadHistoryRunnable, and the progress dialog is shown
                // only when a thread really starts.
                worker = new Thread(new LoadHistoryRunnable(AudioShowChatView.this, task));
                worker.start();
            }
        }
    }


    /**
     * 发送消息（文本、礼物）
     */
    final void sendChatMessage(String message, String extra, int type, int subType, String imagePath) {
        // Time is kept in whole seconds, and the 300-second gap test below compares values in that
        // unit.
        long currentTime = System.currentTimeMillis() / 1000L;
        // Input rules: type 2 needs a non-empty message, type 3 needs a non-empty extra, and types
        // 25 and 26 need a non-empty imagePath. Any other combination returns without doing
        // anything.
        if (!((type == 2 && message != null && !message.equals("")) || (type == 3 && extra != null && !extra.equals("")))) {
            if (!(type == 25 && !imagePath.equals("")) && !(type == 26 && !imagePath.equals(""))) {
                return;
            }
        }

        ChatMessage2 chatMessage = null;
        // When chatting is not enabled for this pair, nothing is stored or sent, and the else
        // branch shows a prompt dialog instead.
        if (settingsCache.isChatEnabled("4", currentUser.getUid(), targetUid)) {
            long messageCount = 0;
            if (messages != null && messages.size() != 0) {
                // The new message takes the last message's sequence plus one, and the first
                // message in an empty list gets 0. For example, a last sequence of 41 gives 42.
                messageCount = ((ChatMessage2) messages.get(messages.size() - 1)).getSequence() + 1;
            }
            String giftInfo = null;
            if (type == 25) {
                // Gift messages get text built from chatTitle and giftCount. The win text passes
                // comboId as the multiple, giftImageUrl as the name and comboCount as the coins.
                // Text and emoji types reuse the extra string.
                giftInfo = formatSendMessage(currentUser.getDisplayName(), targetNickname, chatTitle, giftCount);
            } else if (type == 26) {
                giftInfo = formatWinMessage(currentUser.getDisplayName(), comboId, giftImageUrl, comboCount);
            } else if (type == 3 || type == 2) {
                giftInfo = extra;
            }

            chatMessage = new ChatMessage2(myUid, targetUid, giftInfo, type, 2, currentTime, myUid, message, 12.0, 13.0, myNickname, currentUser.getGender(), subType, extra, imagePath, messageCount);
            chatMessage.setGiftCount(giftCount);
            if (comboId != 0 && comboCount != 0) {
                chatMessage.setComboId(comboId);
                chatMessage.setComboCount(comboCount);
            } else {
                chatMessage.setComboId(0);
                chatMessage.setComboCount(0);
            }
            // A timestamp is shown only after more than 300 seconds of silence. For example, a
            // last message at 1000 and a new one at 1301 gives a gap of 301, so the time is shown.
            if (messages.size() > 0 && (currentTime - ((ChatMessage2) messages.get(messages.size() - 1)).getTime()) > 300) {
                chatMessage.showTime = true;
            }
            // The message joins the in-memory list before the insert. If the insert fails, the
            // method returns before the network send, the adapter refresh and the pendingInput
            // reset.
            messages.add(chatMessage);
            long messageId;
            try {
                // 保存数据
                messageId = this.chatDatabase.insertMessage(chatMessage);
            } catch (Exception e) {
                e.printStackTrace();
                messageId = -1;
            }

            if (messageId < 0) {
                return;
            }

            if (currentUser != null) {
                //保存聊天记录或礼物赠送记录
                ChatHistoryRecord chatRecord = new ChatHistoryRecord(myUid, targetUid, giftInfo, type, 2, currentTime, myUid, targetNickname, currentUser.getGender(), targetAvatar, roomId, targetUid);
                // The input box is cleared only when no pending input is waiting to be kept.
                if (TextUtils.isEmpty(pendingInput)) {
                    inputEdit.setText("");
                }
                try {
                    chatDatabase.saveChatRecord(chatRecord, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The database row id becomes the message id, which is how removeMessage later finds
            // it. That id is also passed to PendingMessageSender together with the formatted
            // payload.
            chatMessage.setMessageId("" + messageId);
            String messagesss = MessageFormatter.format(chatMessage, currentUser.getDisplayName(), roomId);
            settingsCache.updateChatState(myUid, targetUid, "4");
            PendingMessageSender.getInstance(activity.getApplicationContext()).sendMessage(targetUid, messageId, messagesss, chatDatabase);

            messageList.setVisibility(View.VISIBLE);
            messageAdapter.setMessages(messages, true);
            messageList.setSelection(messageAdapter.getCount());
        } else {
            // Refusal path: a prompt text chosen by chat type and gender is shown in an alert
            // dialog.
            String noForbidanHint = settingsCache.getPromptText(116, chatType, currentUser.getGender(), "0");
            String forbidan = activity.getString(2131362409);
            String title = activity.getString(R.string.image_close_popup_dialog);
            Utils.showAlertDialog(activity, noForbidanHint, forbidan, title);
        }
        pendingInput = "";
    }

    /**
     * 显示确认对话框
     */
    void showConfirmDialog(String message, String positiveButtonText, String negativeButtonText) {
        // The positive listener receives the positive button's label. The negative button only
        // closes the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(positiveButtonText,
                new RechargeDialogListener(AudioShowChatView.this, positiveButtonText))
                .setNegativeButton(negativeButtonText, null).create().show();
    }

    @SuppressLint("InflateParams")
    void showGiftPanel(LinearLayout panel) {
        this.isGiftPanel = true;
        // The face list is split into four pages of 28 items each (indexes 0 to 112), so the list
        // must hold at least 112 entries. Each page gets its own grid and its own click listener
        // tied to that sublist.
        List quickReplyList1 = Utils.getFaceList(this.activity, Boolean.valueOf(false)).subList(0, 28);
        List quickReplyList2 = Utils.getFaceList(this.activity, Boolean.valueOf(false)).subList(28, 56);
        List quickReplyList3 = Utils.getFaceList(this.activity, Boolean.valueOf(false)).subList(56, 84);
        List quickReplyList4 = Utils.getFaceList(this.activity, Boolean.valueOf(false)).subList(84, 112);
        RelativeLayout giftPanel = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.audio_view_chat_gift, null);
        ViewPager giftViewPager = (ViewPager) giftPanel.findViewById(R.id.sviewPager);
        GridView filterListView = (GridView) LayoutInflater.from(this.activity).inflate(R.layout.audio_view_gift_filter_list, null);
        GridView listView2 = (GridView) LayoutInflater.from(this.activity).inflate(R.layout.audio_view_gift_smiley_list, null);
        GridView listView3 = (GridView) LayoutInflater.from(this.activity).inflate(R.layout.audio_view_gift_emoticon_list, null);
        GridView stickerListView = (GridView) LayoutInflater.from(this.activity).inflate(R.layout.audio_view_gift_sticker_list, null);
        BackgroundAdapter adapter1 = new BackgroundAdapter(this.activity, quickReplyList1);
        BackgroundAdapter adapter2 = new BackgroundAdapter(this.activity, quickReplyList2);
        BackgroundAdapter adapter3 = new BackgroundAdapter(this.activity, quickReplyList3);
        BackgroundAdapter adapter4 = new BackgroundAdapter(this.activity, quickReplyList4);
        filterListView.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        listView3.setAdapter(adapter3);
        stickerListView.setAdapter(adapter4);
        filterListView.setOnItemClickListener(new FaceItemClickListener(AudioShowChatView.this, quickReplyList1));
        listView2.setOnItemClickListener(new SmileyItemClickListener(AudioShowChatView.this, quickReplyList2));
        listView3.setOnItemClickListener(new EmoticonItemClickListener(AudioShowChatView.this, quickReplyList3));
        stickerListView.setOnItemClickListener(new StickerItemClickListener(AudioShowChatView.this, quickReplyList4));
        List viewList = new ArrayList();
        viewList.add(filterListView);
        viewList.add(listView2);
        viewList.add(listView3);
        viewList.add(stickerListView);
        ImageView[] dotImages = new ImageView[viewList.size()];

        ViewGroup dotContainer = (ViewGroup) giftPanel.findViewById(R.id.sLinearLayout1);
        dotContainer.removeAllViews();

        RelativeLayout.LayoutParams dotLayoutParams = new RelativeLayout.LayoutParams(10, 10);
        RelativeLayout.LayoutParams spaceLayoutParams = new RelativeLayout.LayoutParams(5, 10);
        // One 10x10 dot is created per page, with a 5-wide spacer after every dot except the last.
        // The first dot starts marked as the current page.
        for (int index = 0; index < viewList.size(); ++index) {
            ImageView dot = new ImageView(this.activity);
            dot.setLayoutParams(dotLayoutParams);
            dotImages[index] = dot;
            if (index == 0) {
                dotImages[index].setBackgroundResource(R.drawable.view_chat_current_page);
            } else {
                dotImages[index].setBackgroundResource(R.drawable.view_chat_page);
            }

            dotContainer.addView(dot);
            if (index != viewList.size() - 1) {
                View space = new View(this.activity);
                space.setLayoutParams(spaceLayoutParams);
                dotContainer.addView(space);
            }
        }
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(viewList);
        giftViewPager.setAdapter(pagerAdapter);
        // The page listener receives the page list and the dot array, so the dots can follow
        // swipes.
        giftViewPager.addOnPageChangeListener(new PageIndicatorListener(viewList, dotImages));
        giftViewPager.setCurrentItem(300);
        panel.addView(giftPanel);
    }

    /**
     * 显示提示对话框
     *
     * @param message
     */
    void showErrorDialog(String message) {
        // The positive button runs ProductsDialogListener, and the negative button only closes the
        // dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.title_shop_cart).setMessage(message)
                .setPositiveButton(R.string.dialog_button_sure_recharge,
                        new ProductsDialogListener(AudioShowChatView.this))
                .setNegativeButton(R.string.sorry_pay_network_error_confirm, null).show();
    }

    private void addInputWatcher() {
        inputEdit.addTextChangedListener(new InputTextWatcher(AudioShowChatView.this));
    }


    /**
     * 显示黑名单对话框
     *
     * @param name
     */
    private void showBlockConfirm(final String name) {
        // The name is placed between two string resources. The positive button does nothing, while
        // the negative button runs CopyClickListener with the same name.
        String message = this.activity.getString(R.string.block_user_message1) + name + this.activity.getString(R.string.block_user_message2);
        new AlertDialog.Builder(this.activity).setMessage(message)
                .setPositiveButton(R.string.sure, null)
                .setNegativeButton(R.string.shield_manager_title, new CopyClickListener(AudioShowChatView.this, name)).create().show();
    }

    /**
     * 开始录制用户语音
     */
    final void startCountdown() {
        // The remaining seconds are shown with a trailing double quote. The recorder limit is
        // given in milliseconds, so 60 seconds becomes 60000.
        voiceDurationText.setText(voiceSeconds + "\"");
        // countdownTimer is created in initViews, so this must not run before initViews.
        countdownTimer.startRecordFormat(new RecordProgressCallback(this),
                maxVoiceSeconds * 1000, new VolumeCallback(this), true);
    }

    /**
     * 减少剩余录音秒数
     */
    void decrementVoiceSeconds(int seconds) {
        // Lowers the counter by exactly one per call, whatever argument is passed.
        this.voiceSeconds--;
    }

    /**
     * 发送屏蔽用户请求
     */
    final void setBlockUser(int uid, int type) {
        // Request 10059 carries the target uid and the type, and the reply goes to
        // responseHandler.
        HashMap params = new HashMap();
        params.put("fuid", uid);
        params.put("type", type);
        sendRequest(new ServiceRequest(10059, params), this.activity.getApplicationContext(), responseHandler);
    }

    /**
     * 举报信息对话框
     *
     * @param message
     */
    private void showReportDialog(final String message) {
        // Confirming runs BlockUserClickListener. The message text is shown as given.
        new AlertDialog.Builder(this.activity).setTitle(R.string.report_title)
                .setMessage(message)
                .setPositiveButton(R.string.sure, new BlockUserClickListener(this))
                .setNegativeButton(R.string.sorry_pay_network_error_confirm, null).show();
    }

    /**
     * 打开相机
     */
    final void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The folder is created if needed and any old temp file is deleted, so the camera writes a
        // fresh capture. Request code 22 matches the branch in handleActivityResult that reads
        // this same file.
        File dir = new File(Environment.getExternalStorageDirectory() + "/myPhoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File tempFile = new File(Environment.getExternalStorageDirectory() + "/myPhoto/temp");
        if (tempFile.exists()) {
            tempFile.delete();
        }

        intent.putExtra("output", Uri.fromFile(tempFile));
        this.activity.startActivityForResult(intent, 22);
    }

    /**
     * 创建分页View
     */
    final void createPageDots(int count) {
        int index;
        // No dots are added for one page or fewer. With more pages, one RadioButton per page is
        // added and the first is checked.
        if (count > 1) {
            for (index = 0; index < count; ++index) {
                RadioButton dot = new RadioButton(this.activity);
                dot.setButtonDrawable(new BitmapDrawable());
                dot.setBackgroundResource(R.drawable.page_indicator);
                // The layout params are created once, at 6x6 dp with a 10 dp left margin, and
                // shared by every dot.
                if (this.dotParams == null) {
                    this.dotParams = new RadioGroup.LayoutParams(DensityUtils.dip2px(this.getContext(), 6.0F), DensityUtils.dip2px(this.getContext(), 6.0F));
                    this.dotParams.leftMargin = DensityUtils.dip2px(this.getContext(), 10.0F);
                }

                dot.setLayoutParams(this.dotParams);
                this.pageIndicator.addView(dot);
            }

            ((RadioButton) this.pageIndicator.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * 发送10083请求，只发送一次
     */
    final void requestFollowInfo() {
        // The flag is set before the request goes out, so repeated calls send 10083 at most once.
        // Nothing in this class clears it.
        if (!isFansRequested) {
            isFansRequested = true;
            HashMap params = new HashMap();
            params.put("fuid", this.currentUser.getUid());
            params.put("type", 3);
            this.sendRequest(new ServiceRequest(10083, params), this.activity, responseHandler);
            Utils.showProgressDialog(activity);
        }
    }

    /**
     * 显示礼物列表对话框
     */
    final void showGiftListDialog() {
        // Nothing happens when the gift list is null or empty. Otherwise a new bottom dialog is
        // built on every call, and it closes on an outside touch.
        if (giftList != null && giftList.size() != 0) {
            giftDialog = new Dialog(activity, 2131427348);
            View dialogView = View.inflate(activity, 2130903374, null);
            ((GridView) dialogView.findViewById(2131298115)).setAdapter(new GiftGridAdapter(this));
            ((Button) dialogView.findViewById(2131297126)).setOnClickListener(new GiftDialogClickListener(this, 0));
            giftDialog.setContentView(dialogView);
            giftDialog.getWindow().setLayout(-1, -2);
            giftDialog.getWindow().setGravity(80);
            giftDialog.getWindow().setWindowAnimations(2131427344);
            giftDialog.setCanceledOnTouchOutside(true);
            giftDialog.show();
        }
    }


    /**
     * 显示相片选择对话框
     */
    final void showImageSourceDialog() {
        String[] items = new String[]{this.activity.getString(R.string.show_camera_shoot),
                this.activity.getString(R.string.show_camera_choice)};

        // One item shoots a new photo and the other picks an existing one. Both choices are
        // handled by ProfileDialogClickListener.
        new AlertDialog.Builder(activity).setTitle(R.string.profile_ma_pic_header).setItems(items,
                new ProfileDialogClickListener(AudioShowChatView.this))
                .setNegativeButton(R.string.sorry_pay_network_error_confirm, new DismissDialogListener(AudioShowChatView.this))
                .create().show();
    }

    public void toggleGiftPanel(int giftsOwnerId) {
        // The recipient is recorded and the selection is cleared on both paths. The panel closes
        // when contentLayout has any child, and otherwise it is rebuilt from scratch through
        // showGiftTabs and shown.
        this.receiverUid = giftsOwnerId;
        this.selectedGiftId = 0;
        if (this.contentLayout.getChildCount() > 0) {
            this.contentLayout.removeAllViews();
        } else {
            this.showGiftTabs();
            this.contentLayout.addView(this.giftView);
            this.isPanelHidden = true;
            this.leftPanel.setVisibility(View.GONE);
            this.rightPanel.setVisibility(View.GONE);
            this.switchButton.setBackgroundResource(R.drawable.view_chat_show_panel);
            this.panelLayout.setVisibility(View.GONE);
        }
    }

    public void getGiftInfo() {
        HashMap params = new HashMap();
        // The gift data request (code 20025) carries the current user's uid. Its reply goes to
        // responseHandler, which is expected to fill the gift fields that showGiftTabs and
        // sendGift read.
        params.put("fuid", UserManager.getUser(this.activity).getUid());
        sendRequest(new ServiceRequest(20025, params), this.activity, responseHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // The first press of key code 4 (no repeat) is always consumed. A visible panelLayout is
        // hidden first; otherwise the whole chat view is hidden. Any other key is passed on.
        if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
            isHandled = true;
            if (this.panelLayout.getVisibility() == 0) {
                this.panelLayout.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.GONE);
            }
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }

        return isHandled;
    }

    private void showGiftTabs() {
        this.giftView = View.inflate(this.activity, R.layout.audio_show_layout_sendgift, null);
        this.tabLayout = ((LinearLayout) this.giftView.findViewById(R.id.giftTypeTab));
        this.coinText = ((TextView) this.giftView.findViewById(R.id.coinCountField));
        this.coinText.setText(String.valueOf(coinCount));
        this.giftPager = ((ViewPager) this.giftView.findViewById(R.id.giftViewPager));
        this.sendGiftButton = ((Button) this.giftView.findViewById(R.id.btnSendGift));
        this.giftBottomBar = ((RelativeLayout) this.giftView.findViewById(R.id.sendControl));
        this.giftCountText = ((TextView) this.giftView.findViewById(R.id.btnGiftNumber));
        this.pageIndicator = (RadioGroup) this.giftView.findViewById(R.id.pageIndicator);
        GiftAreaClickListener giftAreaListener = new GiftAreaClickListener(AudioShowChatView.this);
        this.giftBottomBar.setOnClickListener(giftAreaListener);
        this.sendGiftButton.setOnClickListener(giftAreaListener);
        View giftGameArea = this.giftView.findViewById(R.id.giftGameArea);
        giftGameArea.setOnClickListener(giftAreaListener);
        // Old dots are cleared because createPageDots only ever adds new ones.
        this.pageIndicator.removeAllViews();

        ScreenSize.init(this.activity);
        // Tabs are built only when gift groups exist. The map is a LinkedHashMap, so tabs appear
        // in insertion order, and each button's tag holds its map entry for TabClickListener.
        if (this.giftGroups != null) {
            Iterator iter = this.giftGroups.entrySet().iterator();
            TabClickListener tabClickListener = new TabClickListener(AudioShowChatView.this);
            while (iter.hasNext()) {
                LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this.activity, 50.0F), DensityUtils.dip2px(this.activity, 24.0F));
                tabLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                tabLayoutParams.leftMargin = DensityUtils.dip2px(this.activity, 7.0F);
                tabLayoutParams.rightMargin = DensityUtils.dip2px(this.activity, 7.0F);
                Map.Entry tabEntry = ((Map.Entry) iter.next());
                String tabName = ((String) tabEntry.getKey());
                Button tabButton = new Button(this.activity);
                tabButton.setBackgroundColor(this.activity.getResources().getColor(R.color.tab_button_bg));
                tabButton.setTextColor(Color.BLACK);
                tabButton.setTextSize(0, DensityUtils.dip2px(this.activity, 12.0F));
                tabButton.setText(tabName);
                tabButton.setPadding(0, 0, 0, 0);
                tabButton.setSingleLine();
                tabButton.setTag(tabEntry);
                tabButton.setOnClickListener(tabClickListener);
                this.tabLayout.addView(tabButton, tabLayoutParams);
            }
            // The first tab is highlighted, and its gift list feeds the pager.
            Button firstTabButton = ((Button) this.tabLayout.getChildAt(0));
            firstTabButton.setBackgroundResource(R.drawable.view_chat_after_click);
            firstTabButton.setTextColor(Color.WHITE);
            String firstTabName = firstTabButton.getText().toString();
            ArrayList giftList = ((ArrayList) this.giftGroups.get(firstTabName));
            /*
            * 一页面显示八个礼物
            * */
            if (giftList.size() % 8 == 0) {
                this.pageCount = (giftList.size() / 8);
            } else {
                this.pageCount = (giftList.size() / 8 + 1);
            }
            this.createPageDots(this.pageCount);
            this.giftPager.addOnPageChangeListener(new IndicatorPageListener(this));
            this.giftPager.setAdapter(new GiftPagerAdapter(this.activity, giftList, firstTabName, this));
            this.selectedGiftId = 0;
        }
    }

    /*
     * 初始化聊天界面控件
     */
    public void initViews() {
        // Messages from the target are marked read as soon as the widgets are set up.
        chatDatabase.updateReadState(1, targetUid, myUid);

        this.countdownTimer = new AudioRecorder(this.activity);
        messageList = (ListView) this.findViewById(R.id.chatMessageList);
        messageList.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
        // The list scrolls to the last item so the newest message is visible.
        messageList.setSelection(messageAdapter.getCount());
        messageList.setOnScrollListener(new ChatScrollListener(this));
        micImage = (ImageView) this.findViewById(R.id.microphone_image);
        voiceDurationText = (TextView) this.findViewById(R.id.voice_length);

        emojiButton = (ImageView) this.findViewById(R.id.chatEmojiButton);
        emojiButton.setOnClickListener(this.clickHandler);
        galleryButton = (ImageView) this.findViewById(R.id.chatPictureButton);
        galleryButton.setOnClickListener(this.clickHandler);
        inputEdit = (EditText) this.findViewById(R.id.chatMessageInputText);
        // The input box cannot take focus here, so taps go to clickHandler, which decides when to
        // enable typing.
        inputEdit.setFocusable(false);
        inputEdit.setFocusableInTouchMode(false);
        inputEdit.setOnClickListener(this.clickHandler);
        sendButton = (Button) this.findViewById(R.id.chatSendButton);
        sendButton.setOnClickListener(this.clickHandler);
        switchButton = (Button) this.findViewById(R.id.touch_switch);
        switchButton.setOnClickListener(this.clickHandler);
        cameraButton = (ImageView) this.findViewById(R.id.chatMenuButton);
        cameraButton.setOnClickListener(clickHandler);
        giftButtonImage = (ImageView) this.findViewById(R.id.chatGiftButton);
        giftButtonImage.setOnClickListener(clickHandler);
        faceImage = (ImageView) this.findViewById(2131296911);
        faceImage.setOnClickListener(clickHandler);
        voiceButton = (Button) this.findViewById(R.id.chatSpeakButton);
        voiceButton.setText(R.string.longpress_speaking);
        // Recording is driven by touch events on this button rather than clicks.
        voiceButton.setOnTouchListener(new VoiceTouchListener(AudioShowChatView.this));
        this.addInputWatcher();

    }

    public void requestAdminAdd(int uid) {
        HashMap params = new HashMap();
        // Request 10084 carries the chosen uid as admin_pid, plus the current user and the target
        // uid.
        params.put("admin_pid", uid);
        params.put("uid", this.currentUser.getUid());
        params.put("fuid", targetUid);
        this.sendRequest(new ServiceRequest(10084, params), this.activity, responseHandler);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        String giftName;
        int giftId;
        Uri photoUri;

        // A gift chosen on another screen is packed as "image||name||id" into imagePath and sent
        // as type 25. That string is never empty, so it passes the input check.
        if (resultCode == -1 && requestCode == 15 && data != null) {
            giftName = data.getStringExtra("giftName");
            String giftImage = data.getStringExtra("giftImage");
            giftId = data.getIntExtra("giftid", -1);
            this.sendChatMessage("", "", 25, 0, giftImage + "||" + giftName + "||" + giftId);
            Logger.d("myVideo", "giftImage = " + giftImage + " giftName = " + giftName + " giftId = " + giftId);
        }

        // Gallery result: a missing Uri shows a toast and stops. Otherwise the image is saved
        // rotated and uploaded with type 1 and duration 0.
        if (resultCode == -1 && requestCode == 111) {
            photoUri = data.getData();
            if (photoUri == null) {
                Utils.showToastResId(this.activity, R.string.sorry_pay_network_error);
                return;
            }

            String imagePath = PhotoFiles.getImagePathFromUri(photoUri, this.activity);
            this.photoFile = PhotoFiles.saveRotatedPhoto(this.activity, imagePath, -1);
            this.uploadChatImage(1, this.photoFile.getAbsolutePath(), 0);
        }

        // Request 22 is the one openCamera starts, and the capture is read from the same
        // external-storage temp path. Any exception shows an error toast, so a failed capture
        // uploads nothing but the user is told.
        if (resultCode == -1 && requestCode == 22) {
            try {
                File photoFile = new File(Environment.getExternalStorageDirectory(), "/myPhoto/temp");
                // 保存图片
                photoFile = PhotoFiles.saveRotatedPhoto(this.activity, photoFile.getAbsolutePath(), -1);
                this.uploadChatImage(1, photoFile.getAbsolutePath(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
                Utils.showToastResId(this.activity, R.string.sorry_pay_network_error);
            }
        }
    }

    public void setGiftInfo(int giftId, int giftPrice, String giftName, String giftTitle, String giftImage, String
            giftGroupName) {
        // The price is stored as pendingGiftCount and the name as chatTitle. sendGift and the gift
        // message text read these values.
        this.selectedGiftId = giftId;
        this.giftImageUrl = giftImage;
        this.pendingGiftCount = giftPrice;
        this.chatTitle = giftName;
    }

    /*
     * 与服务器端进行通信（http）
     * @param request 服务器端请求的数据
     * @param context 上下文环境
     * @param msgHandler 消息处理
     *
     * */
    public void sendRequest(ServiceRequest request, Context context, Handler msgHandler) {
        // A missing network only shows a toast, and the request is still dispatched.
        if (!Utils.isNetworkAvailable(context.getApplicationContext())) {
            Utils.showTextToast(context, context.getResources().getString(R.string.no_network));
        }

        // Every request carries this class's simple name under "activityName".
        request.getParams().put("activityName", this.getClass().getSimpleName());
        Logger.info("activityName----->", this.getClass().getSimpleName());
        RequestDispatcher.sendRequestWithHandler(request, context, msgHandler);
    }

    public void removeMessage(String id) {
        if (id != null) {
            // Only the first message whose id matches is removed, and the method returns right
            // away, so the loop never continues past the removal.
            int itr = messages.size();
            for (int i = 0; i < itr; i++) {
                ChatMessage2 msg = (ChatMessage2) messages.get(i);
                if (id.equals(msg.getMessageId())) {
                    messages.remove(i);
                    messageAdapter.setMessages(messages, true);
                    messageList.setSelection(messageAdapter.getCount());
                    return;
                }
            }
        }

    }

    public void showRetryDialog(String message, int indexToRetry) {
        new AlertDialog.Builder(this.activity).setMessage(message).setPositiveButton(R.string.sure, new IndexClickListener(AudioShowChatView.this, indexToRetry)).setNegativeButton(R.string.sorry_pay_network_error_confirm, null).create().show();
    }

    public void sendGift() {
        // Missing recipient or template values are taken from the first chat entry and the first
        // gift group item.
        if (this.receiverUid == 0 && this.chatMessages != null) {
            this.receiverUid = ((ChatMessage) this.chatMessages.get(0)).getUid();
        }

        if (this.giftTplId == 0) {
            this.giftTplId = ((GiftItem3) this.giftGroupList.get(0)).templateId;
        }

        // When a price is stored, it must be at least giftCount or only a toast is shown. For
        // example, a price of 5 with a count of 10 shows the toast, while a count of 3 sends 20026
        // with category "999". With no price, 20026 is sent without a category.
        if (this.pendingGiftCount > 0) {
            if (this.pendingGiftCount < this.giftCount) {
                Utils.showToastResId(this.activity, R.string.lighting_gift_not_enough);
            } else {
                HashMap params = new HashMap();
                params.put("category", "999");
                params.put("fuid", this.receiverUid);
                params.put("giftid", this.selectedGiftId);
                params.put("gifttpl_id", this.giftTplId);
                params.put("app_show", this.activity.appShow);
                this.sendRequest(new ServiceRequest(20026, params), this.activity, responseHandler);
            }
        } else {
            HashMap params = new HashMap();
            params.put("fuid", this.receiverUid);
            params.put("giftid", this.selectedGiftId);
            params.put("gifttpl_id", this.giftTplId);
            params.put("app_show", this.activity.appShow);
            this.sendRequest(new ServiceRequest(20026, params), this.activity, responseHandler);
        }

    }

    public void requestAdminRemove(int uid) {
        HashMap params = new HashMap();
        params.put("admin_pid", uid);
        params.put("uid", this.currentUser.getUid());
        params.put("fuid", targetUid);
        // Like the add request, but with code 10085 and the extra parameter used = 2.
        params.put("used", 2);
        this.sendRequest(new ServiceRequest(10085, params), this.activity, responseHandler);
    }

    public void sendTextMessage(String text, int type) {
        // Unlike sendChatMessage, this path runs no input check and no chat-enabled check. It
        // marks the message with send state 2 and clears the input box whenever a user exists.
        long createTime = System.currentTimeMillis() / 1000L;
        long messageCount = 0L;
        if (this.messages != null && this.messages.size() != 0) {
            messageCount = ((ChatMessage2) this.messages.get(this.messages.size() - 1)).getSequence() + 1L;
        }

        ChatMessage2 messageToSend = new ChatMessage2(this.myUid, this.targetUid, text, type, 0, createTime, this.myUid, "", 12.0, 13.0, this.myNickname, this.currentUser.getGender(), 0, "", "", messageCount);
        messageToSend.setSendState(2);
        if (this.messages.size() > 0 && createTime - ((ChatMessage2) this.messages.get(this.messages.size() - 1)).getTime() > 300L) {
            messageToSend.showTime = true;
        }

        this.messages.add(messageToSend);
        long messageId = -1L;

        try {
            messageId = this.chatDatabase.insertMessage(messageToSend);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed insert leaves the message in the list without sending or refreshing it.
        // Otherwise the same store, format and send steps as in sendChatMessage follow.
        if (messageId >= 0L) {
            if (this.currentUser != null) {
                ChatHistoryRecord historyRecord = new ChatHistoryRecord(this.myUid, this.targetUid, text, type, 2, createTime, this.myUid, this.targetNickname, this.currentUser.getGender(), this.targetAvatar, this.roomId, this.targetUid);
                try {
                    this.chatDatabase.saveChatRecord(historyRecord, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.inputEdit.setText("");
            }

            messageToSend.setMessageId("" + messageId);
            String noMsg = "";
            // With no current user, an empty payload string is handed to the sender.
            if (this.currentUser != null) {
                noMsg = MessageFormatter.format(messageToSend, this.currentUser.getDisplayName(), this.roomId);
            }

            this.settingsCache.updateChatState(this.myUid, this.targetUid, "4");
            PendingMessageSender.getInstance(this.activity.getApplicationContext()).sendMessage(this.targetUid, messageId, noMsg, this.chatDatabase);
            this.messageAdapter.setMessages(this.messages, true);
            this.messageList.setSelection(this.messageAdapter.getCount());
        }
    }

    public void setGifttplId(int giftTplId, int giftCount) {

        // Stores the template and count that sendGift and the gift message text use later.
        this.giftTplId = giftTplId;
        this.giftCount = giftCount;
    }

}
