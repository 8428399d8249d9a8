/*
 * Runs the chat input bar of a live room: text entry, an emoji panel, a picker for who a message
 * goes to, and two toggles, whisper (pillow talk) and fly screen, that change how a message is
 * sent. EventBus input events and clicks open the bar through updateTargetState and
 * showInputLayout. The send button calls sendQuickChat, which checks the text and branches to a
 * whisper task, a fly-screen task, a free-fly task or a plain chat message built as JSON and
 * posted as a SEND_IQ event. Service tasks go through the host activity with this fragment's
 * handler, and their results come back in handleServiceResult. The send path reads shared state:
 * targetUid, pendingMessage and the selected state of the toggle views. The host activity is held
 * weakly and checked before most uses, and initView must run before the INIT event, because
 * initUserList changes views that initView looks up.
 */
package com.alsania.show.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.army.BaseFragment;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.PublicBubbleController;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.adapter.EmojiPagerAdapter;
import com.alsania.show.adapter.RoomEmojiSubAdapter;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.EmojiTagBean;
import com.alsania.show.bean.UserBean;
import com.alsania.show.emoji.EmojiAssets;
import com.alsania.show.emoji.EmojiSpanBuilder;
import com.alsania.show.event.InputEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.listener.ShowActionListener;
import com.alsania.show.utils.QuickChatController;
import com.alsania.show.view.RoomInputQuickChatMoreView;
import com.alsania.show.view.RoomInputQuickChatView;
import com.alsania.show.xmpp.ShowIQRequest;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.DisplayUtils;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.alsania.view.SoftKeyboardWatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomInputFragment extends BaseFragment {
    /**
     * Uid of the room's first anchor, set in initUserList. sendFreeFlyRequest uses it as "fuid",
     * and sendWhisperRequest falls back to it when no target is chosen.
     */
    public int anchorUid;
    /**
     * Changed by initUserList only when the room role is 0 or 1. sendWithCheck sends plain chat
     * only for these two values, and the value is copied into each chat JSON as "role".
     */
    public int role;
    public EditText inputEditText;
    public InputMethodManager inputMethodManager;
    /**
     * Created lazily in setInputHint with the edit text's text size at that moment, then reused to
     * measure every later hint.
     */
    Paint measurePaint;
    /**
     * Weak, so this fragment does not keep the activity alive. isActivityGone tests it before most
     * calls that need the activity.
     */
    private WeakReference<AudioShowActivity> activityRef;
    private QuickChatController quickChatController;
    private SoftKeyboardWatcher keyboardListener;
    private Context appContext;
    private LoginResultInfo loginUser;
    /**
     * Set when the user picks a target or taps a toggle. While it is false, each updateTargetState
     * call refreshes the free fly-screen count; resetInput clears it again.
     */
    private boolean userChanged = false;
    /**
     * True in keyboard mode. It is false when the quick-chat list or the emoji panel replaces the
     * keyboard, and onKeyboardHidden and hideInputLayout2 read it to decide whether losing the
     * keyboard should collapse the whole bar.
     */
    private boolean inputVisible = true;

    private TextView sendButton;
    private View inputLayout;
    private View flyScreenBullet;
    private View flyScreenLayout;
    private View flyScreenIcon;
    private View flyScreenText;
    private View pillowTalkLayout;
    private View pillowTalkIcon;
    private View pillowTalkText;
    private View pillowTalkDivider;
    private View changePersonArrow;
    private TextView screenCountText;
    private TextView changePersonText;

    /**
     * Together with quickChatSent, this marks one quick-chat list session.
     * checkQuickChatUnattractive reports a session that was shown but sent nothing, then clears
     * both flags.
     */
    private boolean quickChatShown;
    private boolean quickChatSent;

    /**
     * Together with pendingMessage and pendingFromMoreList, this holds the message being sent. The
     * JSON builders, the task requests and trackSendEvent read these fields later, including from
     * dialog buttons.
     */
    private boolean pendingQuickChat;
    private String pendingMessage;
    private boolean pendingFromMoreList;
    /**
     * Both are compared in sendChatWithLimit for the repeat and interval checks. sendMessageByType
     * and the quick-chat controller's onLongEvent also update them.
     */
    private String lastMessage = "";
    private long lastSendTime;

    /**
     * After initUserList, index 0 is the all-people entry with uid 0, and on the non-push side
     * index 1 is the anchor. The toggles and enableFlyScreen read these two indexes directly.
     */
    private ArrayList<UserBean> userList = new ArrayList<>();
    /**
     * 0 means everyone. Any other value is the uid of one chosen user, and -1 gets its own branch
     * in the popup and in sendWithCheck.
     */
    private int targetUid;
    private String targetNickname;
    private boolean flyScreenFeatureEnabled;
    private boolean flyScreenEnabled;
    private int flyScreenPrice;
    private int freeFlyCount;
    private int couponCount;
    private String flyScreenHint;
    /**
     * Created on the thread that builds the fragment. It turns each reply Message into the array
     * {what, obj, arg1} that handleServiceResult reads. The null test drops any message that is
     * still delivered after onDestroy has cleared the field.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            handleServiceResult(new Object[]{
                    msg.what,
                    msg.obj,
                    msg.arg1
            });
        }
    };
    /**
     * Turns emoji codes into spannable text for appendEmojiOrToast. loadEmojiTags uses its own
     * builder to find each emoji's resource path.
     */
    private EmojiSpanBuilder emojiUrlResolver;

    private InputClickListener clickListener;

    /**
     * Page count of the emoji tab now shown. It is recalculated on each tab switch, and
     * EmojiPageChangeListener reads it.
     */
    private int emojiPageCount;
    /**
     * Shared by every page-indicator dot: a 7 dp square with a 7 dp left margin.
     * buildEmojiPageIndicators creates it again if it is still null.
     */
    private RadioGroup.LayoutParams dotLayoutParams;
    private ArrayList<EmojiTagBean> emojiTags;
    private Button emojiButton;
    private LinearLayout emojiContainer;
    private LinearLayout bubbleLayout;
    private View emojiDialogView;
    private RadioGroup emojiTabGroup;
    private LinearLayout emojiTabLayout;
    private ViewPager emojiViewPager;

    /**
     * True when the weak reference was never set or its activity has been collected.
     */
    private boolean isActivityGone() {
        return activityRef == null || activityRef.get() == null;
    }

    private ListView changePersonList;
    private PopupWindow changePersonPopup;
    private AbsListView.LayoutParams changePersonItemParams;

    private RoomInputQuickChatView quickChatView;
    private RoomInputQuickChatMoreView quickChatMoreView;

    /**
     * Ignores a null user, a collected activity and a muted room (silent == 1). Otherwise it adds
     * the user to the picker list if the list does not already contain them, makes them the target
     * and opens the bar with their nickname as the hint. The list is changed under its own lock.
     */
    private void setTargetUser(UserBean user, boolean fromPillowTalk) {
        if (user != null && activityRef.get() != null && activityRef.get().mBaseInfo.getSilent() != 1) {
            synchronized (userList) {
                if (!userList.contains(user)) {
                    userList.add(user);
                }
                targetUid = user.getUid();
                targetNickname = user.getNickname();
                changePersonText.setText(targetNickname);
                updateTargetState(fromPillowTalk, targetNickname, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The weak reference and the application context are taken before super.onCreate. The cast
        // requires the host to be an AudioShowActivity, otherwise a ClassCastException is thrown.
        activityRef = new WeakReference<AudioShowActivity>((AudioShowActivity) getActivity());
        appContext = activityRef.get().getApplicationContext();
        // Registers for the MAIN-thread subscribers below. onDestroy unregisters.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View setView() {
        return View.inflate(activityRef.get(), R.layout.show_input, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputEvent(InputEvent event) {
        switch (event.getType()) {
            case INIT:
                initUserList();
                break;
            case NORMAL_SPEAK:
                updateTargetState(event.getPayload().isPillowTalk(), null, false);
                break;
            case REMIND_SPEAK:
                if (!isActivityGone()) {
                    // Sends the event text at once as a subtype 2 (directed) message to the
                    // current anchor through sendSocketMessage. It skips the length, emoji and
                    // rate checks of the send button.
                    sendSocketMessage(loginUser.getUserId(), activityRef.get().getRoomId(),
                            loginUser.getAvatar(), loginUser.getUserName(),
                            event.getPayload().getText(), activityRef.get().mCurrentAnchor.getAnchor_nickname(),
                            activityRef.get().mCurrentAnchor.getAnchor_uid());
                }
                break;
            case APPEND_USER:
                // Marked before setTargetUser, so the updateTargetState call it makes does not
                // start a free-count request.
                userChanged = true;
                setTargetUser(event.getPayload().getUser(), event.getPayload().isPillowTalk());
                break;
            case SEND_SPECIAL_EMOJI:
                // Only marks the input as changed. sendEmoji checks the level and appends the
                // emoji to the text box; nothing is sent.
                userChanged = true;
                sendEmoji(event.getPayload().getEmoji(), event.getPayload().getEmojiTag());
                break;
            case HIDE_INPUT:
                hideSoftInput();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the picker list from scratch: the all-people entry, then the anchor when this is
     * not the push side. It also picks the role and the fly-screen layout.
     */
    private void initUserList() {
        userList.clear();
        UserBean all = new UserBean();
        all.setNickname(getString(R.string.input_text_all_people));
        all.setUid(0);
        userList.add(all);
        // If the activity is gone, the list keeps only the all-people entry and the views are not
        // changed.
        if (isActivityGone()) {
            return;
        }
        BaseInfoInRoom baseInfoInRoom = activityRef.get().mBaseInfo;
        // Needs the room to list at least one anchor; the first one is the default target for
        // whispers and free-fly requests.
        anchorUid = baseInfoInRoom.getAnchors().get(0).getAnchor_uid();
        // On the non-push side the anchor becomes list index 1, which the pillow-talk toggle picks
        // when no user is chosen.
        if (!activityRef.get().mPushOrPull) {
            UserBean anchor = new UserBean();
            anchor.setUid(anchorUid);
            anchor.setNickname(baseInfoInRoom.getAnchors().get(0).getAnchor_nickname());
            userList.add(anchor);
        }
        if (baseInfoInRoom.getRole() == 1 || baseInfoInRoom.getRole() == 0) {
            role = baseInfoInRoom.getRole();
        }

        // On the push side the fly-screen toggle is hidden and the pillow-talk block keeps its
        // content width. On the other side the fly toggle shows, its count badge stays hidden
        // until a free-count result arrives, and pillow talk takes weight 1 with width 0 so the
        // two share the row.
        if (activityRef.get().mPushOrPull) {
            flyScreenLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pillowTalkLayout.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = DensityUtil.dpToPx(25);

            layoutParams.weight = 0;
        } else {
            flyScreenLayout.setVisibility(View.VISIBLE);
            screenCountText.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pillowTalkLayout.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = DensityUtil.dpToPx(25);
            layoutParams.weight = 1f;
        }

    }

    @Override
    protected void initView() {
        // With no activity, no views are looked up and no listeners are set, so every later method
        // that uses those fields depends on this having run.
        if (isActivityGone()) {
            return;
        }
        clickListener = new InputClickListener();
        inputLayout = findViewById(R.id.rl_input);
        // The bar takes every touch so touches do not pass to the room views under it.
        inputLayout.setOnTouchListener(RoomInputFragment::consumeTouch);
        findViewById(R.id.v_input_cover).setOnClickListener(clickListener);
        inputEditText = (EditText) findViewById(R.id.et_input);
        sendButton = (TextView) findViewById(R.id.tv_send_Texts);

        flyScreenBullet = findViewById(R.id.ll_screen_bullet);

        flyScreenLayout = findViewById(R.id.ll_fly_screen_layout);
        screenCountText = (TextView) findViewById(R.id.tv_screen_count);
        flyScreenIcon = findViewById(R.id.icon_screen_bullet);
        flyScreenText = findViewById(R.id.tv_screen_bullet);
        flyScreenBullet.setOnClickListener(clickListener);

        pillowTalkLayout = findViewById(R.id.ll_pillow_talk);
        pillowTalkLayout.setVisibility(View.VISIBLE);
        pillowTalkIcon = findViewById(R.id.icon_pillow_talk);
        pillowTalkText = findViewById(R.id.tv_pillow_talk);
        pillowTalkDivider = findViewById(R.id.icon_pillow_talk_divider);
        changePersonArrow = findViewById(R.id.icon_change_person_arrow);
        changePersonText = (TextView) findViewById(R.id.tv_change_person);
        pillowTalkIcon.setOnClickListener(clickListener);
        pillowTalkText.setOnClickListener(clickListener);
        changePersonText.setOnClickListener(clickListener);
        changePersonArrow.setOnClickListener(clickListener);
        // The same dot size and margin are built again in buildEmojiPageIndicators if this object
        // is missing.
        dotLayoutParams = new RadioGroup.LayoutParams(DensityUtil.dpToPx(7), DensityUtil.dpToPx(7));
        dotLayoutParams.leftMargin = DensityUtil.dpToPx(7);

        inputMethodManager = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Must run after inputLayout is found, because the keyboard callbacks move and hide that
        // view.
        setupKeyboardListener();

        loginUser = PrefsStore.loadLoginInfo(activityRef.get());
        sendButton.setOnClickListener(clickListener);

        inputEditText.setOnClickListener(clickListener);

        emojiContainer = (LinearLayout) findViewById(R.id.fl_emojicons);
        bubbleLayout = (LinearLayout) findViewById(R.id.room_input_bubble_layout);
        bubbleLayout.setOnClickListener(clickListener);

        emojiButton = (Button) findViewById(R.id.btn_chat_face);
        emojiButton.setBackgroundResource(R.drawable.room_input_emoji_icon_bg);

        emojiButton.setOnClickListener(clickListener);
        emojiUrlResolver = new EmojiSpanBuilder(activityRef.get());
        // Loads emojiTags here, because checkEmojiPermission walks that list on every plain send.
        loadEmojiTags();

        // Gates the free-count refresh in updateTargetState. It is read once, when the view is set
        // up.
        flyScreenFeatureEnabled = ResourceConfig.isFlyScreenDefault();

        inputEditText.addTextChangedListener(textWatcher);
        quickChatView = (RoomInputQuickChatView) findViewById(R.id.room_input_quick_chat);
        quickChatMoreView = (RoomInputQuickChatMoreView) findViewById(R.id.room_input_quick_chat_more);
        // Links the quick-chat strip and its "more" list to this bar. The callbacks open the full
        // list, send a chosen phrase, reopen the bar and record a long-press send.
        quickChatController = new QuickChatController(activityRef.get(), quickChatView, quickChatMoreView, new ShowActionListener() {
            @Override
            public void onEventTriggered() {
                // Runs only while the list is hidden. inputVisible is set to false before the
                // keyboard is hidden, so onKeyboardHidden keeps the bar open in list mode, and the
                // emoji panel is closed so only the list shows.
                if (!quickChatMoreView.isShown()) {
                    quickChatMoreView.setVisibility(View.VISIBLE);
                    LogUtil.error("QuickChatRepositoryUnattractive", "点击了话题库显示更多按钮");
                    quickChatShown = true;
                    inputVisible = false;
                    hideSoftInput();
                    emojiContainer.setVisibility(View.GONE);
                    if (!isActivityGone()) {
                        Tracker.getInstance().track(TrackEventBuilder.create()
                                .withCategory("Chat")
                                .withPage("RoomHome/MoreQuickChat")
                                .withAction("PageView")
                                .withType(EventType.View)
                                .withParam("roomId", activityRef.get().getRoomId())
                                .build());
                    }
                }
            }

            @Override
            public void onFlagEvent(String flag, boolean fromMore) {
                // A chosen phrase goes through the same send path as typed text, marked as quick
                // chat so the typed draft is not cleared.
                sendQuickChat(flag, true, fromMore);
            }

            @Override
            public void onDismiss() {
                // Reopens the bar in keyboard mode with no explicit nickname. In a muted room it
                // shows a toast instead.
                if (!isActivityGone()) {
                    if (activityRef.get().mBaseInfo.getSilent() != 1) {
                        updateTargetState(false, null, true);
                    } else {
                        Utils.showShortToast("您已经被禁言，请稍后再试");
                    }
                }
            }

            @Override
            public void onLongEvent(String text, long currentTimeMillis) {
                // Records the phrase and its time, so the next rate-limited send treats it as the
                // last message.
                lastMessage = text;
                lastSendTime = currentTimeMillis;
            }
        });

    }

    /**
     * Watches the soft keyboard on the activity window, reports it to the room UI, and moves or
     * collapses the bar. onDestroy detaches the watcher.
     */
    private void setupKeyboardListener() {
        keyboardListener = new SoftKeyboardWatcher();
        keyboardListener.attach(activityRef.get());
        keyboardListener.setListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SOFT_INPUT,
                        new RoomUIMainEvent.RoomUIMainPayload(true)));
                // In chat-room mode the bar is lifted above the keyboard and the navigation bar.
                // For example, an 800 px keyboard and a 120 px bar give translationY -920.
                if (activityRef.get().isChatRoom && inputLayout != null) {
                    inputLayout.setTranslationY(-keyboardHeight -
                            xyz.doikki.videoplayer.util.PlayerUtils.getNavigationBarHeight(getContext()));
                }
            }

            @Override
            public void onKeyboardHidden(int nearestMarginBottom) {
                if (activityRef.get().isChatRoom && inputLayout != null) {
                    inputLayout.setTranslationY(0);
                }
                // The bar collapses only in keyboard mode. When the list or the emoji panel
                // replaced the keyboard, the keyboard closing is part of that switch and the bar
                // stays.
                if (inputVisible) {
                    LogUtil.error("QuickChatRepositoryUnattractive", "keyBoardHide(int):void");
                    checkQuickChatUnattractive();
                    inputLayout.setVisibility(View.GONE);
                    if (changePersonPopup != null) {
                        changePersonPopup.dismiss();
                    }
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SOFT_INPUT,
                            new RoomUIMainEvent.RoomUIMainPayload(false)));
                }
            }
        });
    }

    /**
     * Queues task 21004 with the room id and the flag. The result branch in handleServiceResult
     * reads the flag back from the result map, and when the key is absent it uses false. True
     * updates the badge and restores the toggle; false clears the text box.
     */
    private void requestFreeTimes(boolean onlyGetFreeTimes) {
        if (!isActivityGone()) {
            HashMap<Object, Object> getFreeTimesParams = new HashMap<>();
            getFreeTimesParams.put("roomid", activityRef.get().getRoomId());
            getFreeTimesParams.put("onlyGetFreeTimes", onlyGetFreeTimes);
            ServiceTask getFreeTimesTask = new ServiceTask(21004, getFreeTimesParams);
            activityRef.get().addTask(getFreeTimesTask, appContext, handler);
        }
    }

    /**
     * Shows the target picker above the given view. The popup is built once at 105 x 80 dp, and a
     * new adapter is set on every call so the rows match the current userList.
     */
    private void showChangePersonPopup(View view) {
        if (isActivityGone()) {
            return;
        }
        if (changePersonPopup == null) {
            LayoutInflater inflater = (LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.room_input_change_person_popupwindow, null);
            changePersonList = popupView.findViewById(R.id.lv_show);
            changePersonPopup = new PopupWindow(popupView, DensityUtil.dpToPx(105), DensityUtil.dpToPx(80));
        }

        if (changePersonItemParams == null) {
            changePersonItemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(25));
        }
        changePersonList.setAdapter(new BaseAdapter() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Row views are reused. The cast below requires the row layout's root to be a
                // TextView.
                if (convertView == null) {
                    convertView = View.inflate(appContext, R.layout.room_input_change_person_popupwindow_item, null);
                    convertView.setLayoutParams(changePersonItemParams);
                }
                TextView itemView = (TextView) convertView;
                itemView.setText(userList.get(position).getNickname());
                convertView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // A second tap inside the fast-click window is ignored.
                        if (Utils.isFastDoubleClick()) {
                            return;
                        }

                        userChanged = true;
                        changePersonText.setText(((TextView) v).getText().toString());
                        targetUid = userList.get(position).getUid();
                        targetNickname = userList.get(position).getNickname();
                        // Each choice resets the toggles that conflict with it. For -1 both
                        // toggles clear. For 0 (everyone) only whisper clears. For a user, fly
                        // screen clears and the hint becomes "@" and their nickname.
                        if (targetUid == -1) {
                            setPillowTalkSelected(false);
                            setFunctionSelected(false);
                            setInputHint(getString(R.string.talk_something_hint));
                        } else if (targetUid == 0) {
                            setPillowTalkSelected(false);
                            setInputHint(getString(R.string.talk_something_hint));

                        } else if (targetUid != 0) {
                            setFunctionSelected(false);
                            setInputHint("@" + targetNickname);

                        }
                        changePersonPopup.dismiss();
                    }
                });
                return convertView;
            }

            @Override
            public Object getItem(int position) {
                return userList.get(position);
            }

            @Override
            public int getCount() {
                return userList.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        });

        changePersonPopup.setBackgroundDrawable(new BitmapDrawable());

        // Lines the popup's right edge up with the view's right edge and puts it 9 dp above the
        // view. For example, a view at x 600 and width 150 with a 315 px popup gives x 435; a view
        // at y 1500 with a 240 px popup and 9 dp = 27 px gives y 1233.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int marginRight = location[0] + view.getWidth() - changePersonPopup.getWidth();
        int marginTop = location[1] - changePersonPopup.getHeight() - DensityUtil.dpToPx(9);
        changePersonPopup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, marginRight, marginTop);
        // The arrow points up while the popup shows, and the dismiss listener turns it back down.
        changePersonArrow.setBackgroundResource(R.drawable.room_input_change_person_arrow_up_bg);
        changePersonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changePersonArrow.setBackgroundResource(R.drawable.room_input_change_person_arrow_down_bg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the subscribers and releases the controller first, then clears the pending handler
        // messages, the listeners and the keyboard watcher before the base class is destroyed.
        EventBus.getDefault().unregister(this);
        if (quickChatController != null) {
            quickChatController.release();
        }
        // 清理 handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // 清理点击监听器
        if (clickListener != null) {
            clickListener = null;
        }
        // 移除文本监听器
        if (textWatcher != null) {
            if (inputEditText != null) {
                inputEditText.removeTextChangedListener(textWatcher);
            }
            textWatcher = null;
        }
        if (keyboardListener != null) {
            keyboardListener.detach();
        }
        super.onDestroy();
    }

    @Override
    public void updateMsgNum() {

    }

    /**
     * Builds a type 107, subtype 2 message from the given sender to the given user, with role
     * fixed at 0, and posts it for the room UI to send as an IQ. The result callback does nothing.
     * If put throws, whatever fields were already added are still sent.
     */
    private void sendSocketMessage(int uid, int roomid, String avatar, String nickName, String text,
                                   String toNickName, int touid) {
        JSONObject sb = new JSONObject();
        try {
            sb.put("type", 107)
                    .put("subtype", 2)
                    .put("from_uid", uid)
                    .put("roomid", roomid)
                    .put("from_avatar", avatar)
                    .put("from_nickname", nickName)
                    .put("text", text)
                    .put("to_uid", touid)
                    .put("to_nickname", toNickName)
                    .put("role", 0)
                    .put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowIQRequest sendPrivateMsgIQ;
        sendPrivateMsgIQ = new ShowIQRequest(sb.toString()) {
            @Override
            public void sendResult(JSONObject resultJson) {


            }
        };

        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SEND_IQ,
                new RoomUIMainEvent.RoomUIMainPayload(sendPrivateMsgIQ)));
    }

    /**
     * The delivery type is passed through as the tracking "type". The shown callers use 1 for
     * everyone, 2 for one user, 3 for a whisper and 5 for fly screen. Quick-chat sends also report
     * the phrase and whether it came from the "more" list.
     */
    private void trackSendEvent(int deliveryType) {
        if (pendingQuickChat) {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Chat")
                    .withPage("RoomHome")
                    .withAction("SendQuickChat")
                    .withType(EventType.Click)
                    .withParam("roomId", activityRef.get().getRoomId())
                    .withParam("message", pendingMessage)
                    .withParam("fromMoreList", pendingFromMoreList)
                    .withParam("type", deliveryType)
                    .build());
        } else {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Chat")
                    .withPage("RoomHome")
                    .withAction("SendChat")
                    .withType(EventType.Click)
                    .withParam("roomId", activityRef.get().getRoomId())
                    .withParam("type", deliveryType)
                    .build());
        }
    }

    /**
     * The unattractive event is tracked only when the list was shown in this session and nothing
     * was sent from it. Both flags are cleared in every case, so each session is reported at most
     * once.
     */
    private void checkQuickChatUnattractive() {
        if (!isActivityGone() && quickChatShown && !quickChatSent) {
            LogUtil.error("QuickChatRepositoryUnattractive", "话题库unattractive");
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Chat")
                    .withPage("RoomHome")
                    .withAction("QuickChatUnattractive")
                    .withType(EventType.Status)
                    .withParam("roomId", activityRef.get().getRoomId())
                    .build());
        }
        quickChatShown = false;
        quickChatSent = false;
    }

    /**
     * Shared entry point for typed and quick-chat sends. It rejects blank text, stores the message
     * in the pending fields, checks the length, and then routes the send: whisper if that toggle
     * is on, then fly screen, then plain chat.
     */
    private void sendQuickChat(String message, boolean fromQuickList, boolean fromMoreList) {
        if (fromQuickList) {
            LogUtil.error("QuickChatRepositoryUnattractive", "点击了话题库消息Item，发送消息");
            quickChatSent = true;
        }
        LoginInfoPrefs loginInfoPrefs = LoginInfoPrefs.getInstance();
        if (TextUtils.isEmpty(message) || message.matches("\\s*")) {
            // Typed text made only of whitespace is cleared from the box, while an empty box stays
            // as it is; quick-chat text never touches the box.
            if (!fromQuickList && message.matches("\\s+")) {
                inputEditText.setText("");
            }
            Utils.showToastResource(R.string.toast_text_please_input_sth);
        } else {
            pendingMessage = message;
            pendingQuickChat = fromQuickList;
            pendingFromMoreList = fromMoreList;
            if (!isActivityGone()) {
                // The limit is 100 characters unless the user has VIP above 0, in which case the
                // configured room limit applies. For example, 101 characters from a non-VIP user
                // gives a toast naming 100, and nothing is sent.
                int messageMaxLength = 100;
                if (activityRef.get().vip > 0) {
                    messageMaxLength = ResourceConfig.getRoomMessageLengthLimit();
                }
                if (message.length() > messageMaxLength) {
                    Utils.showShortToast(String.format(Utils.getStringRes(R.string.send_chat_msg_over_max_note), messageMaxLength));
                    return;
                }
            }
            // The pillow-talk icon's selected state wins over the fly-screen toggle, so a whisper
            // is sent even when both look selected.
            if (pillowTalkIcon.isSelected()) {
                checkBeforeSend(loginInfoPrefs.getUserGrade());
            } else if (flyScreenBullet.isSelected()) {
                sendFlyScreen();
            } else {
                sendWithCheck(loginInfoPrefs, message, fromQuickList);
            }
        }
    }

    /**
     * Users with grade below 4 may get a restriction dialog that stops the send. Sending to
     * everyone or to oneself is refused with a toast. Otherwise the whisper goes out with flag 1
     * when alert key 13 is off, or flag 0 when it is on.
     */
    private void checkBeforeSend(int grade) {
        if (isActivityGone()) return;
        if (grade < 4 && DialogHelper.showPatriarchalRestrictionIfNeeded(activityRef.get())) {
            return;
        }
        if (targetUid == 0) {
            Utils.showToastResource(R.string.toast_text_choose_talk_target);
            return;
        }
        if (targetUid == loginUser.getUserId()) {
            Utils.showToastResource(R.string.toast_text_cannot_talk_self);
            return;
        }
        if (!PrefsStore.isShowAlert(13)) {
            sendWhisperRequest(1);
        } else {
            sendWhisperRequest(0);
        }
        hideInputLayout2();
    }

    /**
     * The restriction check runs for every grade. If the text fits the room's fly-screen limit,
     * the price dialog is shown only when no free uses or coupons remain and alert key 14 is on;
     * otherwise the request goes straight out. Text that is too long gets the room's alert
     * message, and the bar stays open.
     */
    private void sendFlyScreen() {
        if (isActivityGone()) return;
        if (DialogHelper.showPatriarchalRestrictionIfNeeded(activityRef.get())) {
            return;
        }

        if (canSendFlyScreen()) {
            if (freeFlyCount <= 0 && couponCount <= 0 && PrefsStore.isShowAlert(14)) {
                showFlyScreenDialog("本房间用户看到发言飞屏特效，" + flyScreenPrice + "秀币/条");
            } else {
                sendFlyScreenRequest();
            }
            hideInputLayout2();
        } else {
            showAlertDialog(activityRef.get().mBaseInfo.getFlyScreenAlertMsg());
        }
    }

    /**
     * Plain-chat path. It stops when a marked emoji is above the user's level. Target -1 goes
     * through a free-fly request, with flag 0 while alert key 53 is on and 2 otherwise. Users
     * whose grade is below the minimum wealth credit are rate-limited; everyone else sends
     * directly, as subtype 1 for everyone or 2 for one user.
     */
    private void sendWithCheck(LoginInfoPrefs loginInfoPrefs, String message, boolean fromQuickList) {
        if (checkEmojiPermission()) {
            if (role == 0 || role == 1) {
                if (targetUid == -1) {
                    if (PrefsStore.isShowAlert(53)) {
                        sendFreeFlyRequest(0);
                    } else {
                        sendFreeFlyRequest(2);
                    }
                } else {
                    if (loginInfoPrefs.getUserGrade() < loginInfoPrefs.getMinWealthCredit()) {
                        sendChatWithLimit(loginInfoPrefs, message, fromQuickList);
                    } else {
                        sendMessageByType(107, targetUid == 0 ? 1 : 2, fromQuickList);
                    }
                }
            }
        }
    }

    /**
     * The checks run in a fixed order: send interval, repeated text, then length, which VIP users
     * skip. For example, with a 3000 ms interval and a last send 2000 ms ago, the interval warning
     * wins even for new text. lastSendTime is stamped only when the message goes out.
     */
    private void sendChatWithLimit(LoginInfoPrefs loginInfoPrefs, String message, boolean fromQuickList) {
        if (isActivityGone()) return;
        String warn;
        if (System.currentTimeMillis() - lastSendTime <= loginInfoPrefs.getMinSendMsgInterval()) {
            warn = loginInfoPrefs.getMinSendMsgAlert();
        } else if (lastMessage.equals(message)) {
            warn = loginInfoPrefs.getRepeatSendMsgAlert();
        } else if (activityRef.get().vip > 0
                || message.length() <= loginInfoPrefs.getMaxMsgLength()) {
            lastSendTime = System.currentTimeMillis();
            if (targetUid == 0) {
                sendMessageByType(107, 1, fromQuickList);
            } else {
                sendMessageByType(107, 2, fromQuickList);
            }
            return;
        } else {
            warn = loginInfoPrefs.getMsgTooLongAlert();
        }
        Utils.showShortToast(warn);
        hideInputLayout2();
        if (!fromQuickList) {
            inputEditText.setText("");
        }
    }

    /**
     * Builds the JSON for the given type. Type 107 is a room chat whose subtype comes from the
     * delivery type (1 everyone, 2 one user, which adds to_uid and to_nickname). It then collapses
     * the bar and posts the message after a delay.
     */
    private void sendMessageByType(int type, int deliveryType, boolean fromQuickList) {
        if (isActivityGone()) return;
        trackSendEvent(deliveryType);
        JSONObject json = new JSONObject();
        switch (type) {
            case 107:
                try {
                    if (deliveryType == 1) {
                        json.put("type", 107)
                                .put("subtype", 1)
                                .put("from_uid", loginUser.getUserId())
                                .put("roomid", activityRef.get().getRoomId())
                                .put("from_avatar", loginUser.getAvatar())
                                .put("from_nickname", loginUser.getUserName())
                                .put("text", pendingMessage)
                                .put("quickState", pendingQuickChat ? 1 : 0)
                                .put("role", role)
                                .put("uid", loginUser.getUserId());
                    } else if (deliveryType == 2) {
                        json.put("type", 107)
                                .put("subtype", 2)
                                .put("from_uid", loginUser.getUserId())
                                .put("roomid", activityRef.get().getRoomId())
                                .put("from_avatar", loginUser.getAvatar())
                                .put("from_nickname", loginUser.getUserName())
                                .put("text", pendingMessage)
                                .put("quickState", pendingQuickChat ? 1 : 0)
                                .put("to_uid", targetUid)
                                .put("to_nickname", targetNickname)
                                .put("role", role)
                                .put("uid", loginUser.getUserId());
                    }
                    // Recorded for the repeat check even though the send has not been confirmed
                    // yet.
                    lastMessage = pendingMessage;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 105:
                try {
                    json.put("type", 105)
                            .put("roomid", activityRef.get().getRoomId())
                            .put("uid", loginUser.getUserId())
                            .put("nickname", loginUser.getUserName())
                            .put("avatar", loginUser.getAvatar());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 106:
                // For type 106 the body is filled only for delivery type 1; any other delivery
                // type leaves the JSON empty.
                if (deliveryType == 1) {
                    try {
                        json.put("type", 106)
                                .put("uid", loginUser.getUserId())
                                .put("roomid", activityRef.get().getRoomId())
                                .put("subtype", deliveryType)
                                .put("quickState", pendingQuickChat ? 1 : 0)
                                .put("message", pendingMessage);
                        if (targetUid != 0) {
                            json.put("to_nickname", targetNickname)
                                    .put("to_uid", targetUid);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        // Collapse comes before the text is cleared. Quick-chat sends keep whatever draft the user
        // had typed.
        hideInputLayout2();
        if (!fromQuickList) {
            inputEditText.setText("");
        }

        // The reply counts as success only when it has a status object whose statuscode is 0. For
        // type 106, the returned msgid is then written into the same JSON object.
        final ShowIQRequest sendPrivateMsgIQ = new ShowIQRequest(json.toString()) {
            @Override
            public void sendResult(JSONObject resultJson) {
                if (resultJson != null
                        && resultJson.optJSONObject("status") != null
                        && resultJson.optJSONObject("status").optInt("statuscode") == 0) {
                    if (json.optInt("type") == 106) {
                        try {
                            json.put("msgid", resultJson.optInt("msgid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        };
        activityRef.get().isTalkToAnchor = true;
        // Posted 200 ms later on a new Handler, and skipped if the activity reports it should exit
        // by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activityRef.get().shouldExitActivity()) {
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SEND_IQ,
                            new RoomUIMainEvent.RoomUIMainPayload(sendPrivateMsgIQ)));
                }
            }
        }, 200);
    }

    /**
     * Hides the soft keyboard, or the whole input layout when the keyboard is not in use.
     */
    public void hideInputLayout2() {
        // In keyboard mode, only the keyboard is hidden; onKeyboardHidden then collapses the bar
        // with these same steps. In list or emoji mode there is no keyboard event, so the bar is
        // collapsed here.
        if (inputVisible) {
            hideSoftInput();
        } else {
            LogUtil.error("QuickChatRepositoryUnattractive", "hideInputLayout():void");
            checkQuickChatUnattractive();
            inputLayout.setVisibility(View.GONE);
            if (changePersonPopup != null) {
                changePersonPopup.dismiss();
            }
            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SOFT_INPUT,
                    new RoomUIMainEvent.RoomUIMainPayload(false)));
        }
    }

    /**
     * Opens the bar in keyboard mode, or in list mode when fromMoreList is true, and resets the
     * emoji button and panel. In keyboard mode the keyboard is requested 100 ms later, after the
     * edit text is visible and focused.
     */
    private void showInputLayout(boolean fromMoreList) {
        inputVisible = !fromMoreList;
        emojiButton.setBackgroundResource(R.drawable.room_input_emoji_icon_bg);
        emojiContainer.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.VISIBLE);
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        if (fromMoreList) {
            quickChatMoreView.setVisibility(View.VISIBLE);
            LogUtil.error("QuickChatRepositoryUnattractive", "点击了话题库引导显示更多按钮");
            quickChatShown = true;
        } else {
            quickChatMoreView.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(inputEditText, 0);
                }
            }, 100);
        }
    }

    /**
     * Applies the whisper choice and the target hint, then opens the bar. The controller is
     * notified even if the views are not set up yet. If the user has not changed anything and the
     * fly feature is on, it also refreshes the free count.
     */
    private void updateTargetState(boolean fromPillowTalk, String sendToNickname, boolean fromMoreList) {
        quickChatController.notifyInputShown();
        if (pillowTalkIcon == null) {
            return;
        }

        // A whisper request only turns the toggle on. An explicit nickname without a whisper turns
        // it off, and also turns off fly screen when a specific user is targeted.
        if (!pillowTalkIcon.isSelected() && fromPillowTalk) {
            setPillowTalkSelected(true);
        }
        if (!fromPillowTalk) {
            if (!TextUtils.isEmpty(sendToNickname)) {
                setPillowTalkSelected(false);
                if (targetUid != 0) {
                    setFunctionSelected(false);
                }
            }
        }
        // With no nickname given, the picker label is used unless it reads all-people. For
        // example, a label showing a user's nickname gives the hint "@" plus that nickname.
        if (TextUtils.isEmpty(sendToNickname)) {
            if (!getString(R.string.input_text_all_people).equals(changePersonText.getText().toString())) {
                sendToNickname = changePersonText.getText().toString();
            }
        }
        // With no target, the fly-screen hint shows only when fly screen is on and the hint is not
        // empty; otherwise the default prompt replaces it.
        if (TextUtils.isEmpty(sendToNickname)) {
            setInputHint(flyScreenHint);
            if (TextUtils.isEmpty(flyScreenHint) || !flyScreenEnabled) {
                setInputHint(getString(R.string.talk_something_hint));
            }
        } else {
            setInputHint("@" + sendToNickname);
        }
        showInputLayout(fromMoreList);
        LogUtil.debug("userHandled", "userHandled:" + userChanged + "fly:" + flyScreenFeatureEnabled);
        if (!userChanged) {
            if (flyScreenFeatureEnabled) {
                requestFreeTimes(true);
            }
        }
    }

    /**
     * Cuts the hint to the width inside the edit text's padding and adds "..." when it is too
     * long. For example, with 300 px available and every character and the "..." each 30 px wide,
     * the loop stops at i = 9 and keeps 9 characters plus "...". Before the view is measured
     * (width 0) the full hint is set. An empty hint leaves the old one in place.
     */
    private void setInputHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            if (measurePaint == null) {
                measurePaint = new Paint();
                measurePaint.setTextSize(inputEditText.getTextSize());
            }
            int availableWidth = inputEditText.getMeasuredWidth() - inputEditText.getPaddingLeft() - inputEditText.getPaddingRight();
            if (availableWidth > 0) {
                StringBuffer newHint = new StringBuffer();
                for (int i = 0; i < hint.length(); i++) {
                    newHint.append(hint.charAt(i));
                    float length = measurePaint.measureText(newHint.toString() + "...");
                    if (length > availableWidth) {
                        hint = hint.substring(0, i) + "...";
                        break;
                    }
                }
            }
            inputEditText.setHint(hint);
        }
    }

    /**
     * Compares the pending text length with the room's fly-screen character limit.
     */
    private boolean canSendFlyScreen() {
        return isActivityGone() || pendingMessage.length() <= activityRef.get().mBaseInfo.getFlyScreenLimitCount();
    }

    /**
     * Queues task 20004 with action 53, the anchor as fuid, the pending text and the caller's
     * flag, and shows a progress dialog until handleServiceResult dismisses it.
     */
    private void sendFreeFlyRequest(int flag) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Utils.showProgressDialog(activityRef.get());
        HashMap<Object, Object> freeFlyParams = new HashMap<>();
        freeFlyParams.put("roomid", activityRef.get().getRoomId());
        freeFlyParams.put("fuid", anchorUid);
        freeFlyParams.put("action", 53);
        freeFlyParams.put("note", pendingMessage);
        freeFlyParams.put("flag", flag);
        ServiceTask freeFlyTask = new ServiceTask(20004, freeFlyParams);
        activityRef.get().addTask(freeFlyTask, appContext, handler);
    }

    /**
     * Tracks the send as delivery type 5, then queues task 20050 with the sender and the pending
     * text. Its result is handled together with the free-count branch.
     */
    private void sendFlyScreenRequest() {
        if (isActivityGone()) {
            return;
        }
        trackSendEvent(5);
        Utils.showProgressDialog(activityRef.get());
        HashMap<Object, Object> flyScreenParams = new HashMap<>();
        flyScreenParams.put("roomid", activityRef.get().getRoomId());
        flyScreenParams.put("uid", loginUser.getUserId());
        flyScreenParams.put("text", pendingMessage);
        ServiceTask flyScreenTask = new ServiceTask(20050, flyScreenParams);
        activityRef.get().addTask(flyScreenTask, appContext, handler);
    }

    /**
     * Tracks the send only for flag 1, then queues task 20051 to the target user. Target 0 is
     * replaced by the anchor before the task is built.
     */
    private void sendWhisperRequest(int flag) {
        if (isActivityGone()) {
            return;
        }
        // 未选择对象时默认私聊主播
        if (targetUid == 0) {
            targetUid = anchorUid;
        }
        if (flag == 1) {
            trackSendEvent(3);
        }
        Utils.showProgressDialog(activityRef.get());
        HashMap<Object, Object> whisperParams = new HashMap<>();
        whisperParams.put("roomid", activityRef.get().getRoomId());
        whisperParams.put("uid", loginUser.getUserId());
        whisperParams.put("text", pendingMessage);
        whisperParams.put("tuid", targetUid);
        whisperParams.put("flag", flag);
        ServiceTask whisperTask = new ServiceTask(20051, whisperParams);
        activityRef.get().addTask(whisperTask, appContext, handler);
    }

    /**
     * Receives {what, obj, arg1} from the handler. The progress dialog is dismissed and the
     * dispatcher told the task ended before the result is read, so this happens even when the
     * result map is null.
     */
    private void handleServiceResult(Object... results) {
        if (isActivityGone()) {
            return;
        }
        Utils.dismissProgress(activityRef.get());
        RequestDispatcher.onTaskFinished(activityRef.get());
        int taskType = (Integer) results[0];
        HashMap resultMap = (HashMap) results[1];
        if (resultMap == null) {
            return;
        }
        // Each branch expects the status code as an Integer and the message as a String under the
        // API keys; other fields are cast from the map the same way.
        int statusCode = (Integer) resultMap.get(ApiEndpoints.KEY_STATUS_CODE);
        String message = (String) resultMap.get(ApiEndpoints.KEY_MESSAGE);
        // Results for task 20004 are handled only when the action is 53, 12, 13 or 14. Success
        // resets the target to everyone, clears the text, stores the new balance, shows the
        // server's fly hint when fly screen is on and collapses the bar. Each known failure code
        // opens its own dialog: -4001 and -4102 the action dialog, -4002 the send dialog, -4101
        // the fly dialog, -4103 the confirm dialog. -300 and -310 open the coin dialog, and any
        // other code shows a toast.
        if (taskType == 20004) {
            int action = (Integer) resultMap.get("action");
            if (action != 53 && action != 12 && action != 13 && action != 14) {
                return;
            }
            if (statusCode == 0) {
                targetUid = 0;
                changePersonText.setText(R.string.input_text_all_people);
                inputEditText.setText("");
                int money = (Integer) resultMap.get("money");
                if (activityRef.get().mBaseInfo != null) {
                    activityRef.get().mBaseInfo.setMoney(money);
                }
                int eventTypeId = (Integer) resultMap.get("eventTypeId");
                int eventCost = (Integer) resultMap.get("event_cost");
                if (statusCode == 0 && flyScreenEnabled) {
                    flyScreenHint = (String) resultMap.get("flyscreen_indicator");
                    setInputHint(flyScreenHint);
                }
                // The event type is passed on only when both its id and its cost are non-zero.
                if (eventTypeId != 0 && eventCost != 0) {
                    ShowSelfApp.handleEventType(String.valueOf(eventTypeId));
                }
                hideInputLayout2();
                Utils.showShortToast(message);
            } else if (statusCode == -4001) {
                showActionDialog(message, 12);
            } else if (statusCode == -4002) {
                showSendMsgDialog(message);
            } else if (statusCode == -4101) {
                showFlyScreenDialog(message);
            } else if (statusCode == -4102) {
                showActionDialog(message, 53);
            } else if (statusCode == -4103) {
                showConfirmDialog(message);
            } else if (statusCode != -300 && statusCode != -310) {
                Utils.showShortToast(message);
            } else {
                // 秀币不足
                showGetCoinDialog(message);
            }
        } else if (taskType == 21004 || taskType == 20050) {
            // Shared by the free-count query and the fly-screen send. The balance is updated only
            // when the returned money is non-zero, and freeCount replaces the stored count each
            // time.
            if (statusCode == 0 && resultMap.get("data") != null) {
                JSONObject data = (JSONObject) resultMap.get("data");
                boolean onlyGetFreeTimes = resultMap.containsKey("onlyGetFreeTimes")
                        ? (Boolean) resultMap.get("onlyGetFreeTimes") : false;
                int money = data.optInt("money");
                if (money != 0 && activityRef.get().mBaseInfo != null) {
                    activityRef.get().mBaseInfo.setMoney(money);
                }
                freeFlyCount = data.optInt("freeCount");
                if (onlyGetFreeTimes) {
                    // The badge is capped: 150 shows "99+", 7 shows "7", and 0 hides it.
                    if (freeFlyCount > 0) {
                        screenCountText.setVisibility(View.VISIBLE);
                        if (freeFlyCount > 99) {
                            screenCountText.setText("99+");
                        } else {
                            screenCountText.setText("" + freeFlyCount);
                        }
                    } else {
                        screenCountText.setVisibility(View.GONE);
                    }
                    // 恢复上次的飞屏选择，未选择过时有免费次数则默认开启
                    String flySelected = PrefsStore.getFlySelected();
                    if (flySelected.equals("YES")) {
                        enableFlyScreen();
                    } else if (!flySelected.equals("NO") && freeFlyCount > 0) {
                        enableFlyScreen();
                    }
                    // With no free uses, the toggle views end up unselected, even after the
                    // restore above.
                    if (freeFlyCount <= 0) {
                        setFunctionSelected(false);
                    }
                } else {
                    // Any other reply in this branch, a send or a toggle-on refresh, clears the
                    // text box.
                    inputEditText.setText("");
                }
                if (freeFlyCount <= 0 && taskType == 20050) {
                    setFunctionSelected(false);
                }
                couponCount = data.optInt("couponCount");
                flyScreenPrice = data.optInt("price");
                // The hint comes from free uses first, then coupons, then the price. For example,
                // freeCount 0 and couponCount 3 give the remaining-coupon hint with 3.
                if (freeFlyCount > 0) {
                    flyScreenHint = "剩余" + freeFlyCount + "条飞屏";
                } else if (couponCount > 0) {
                    flyScreenHint = "剩余" + couponCount + "条飞屏券";
                } else {
                    flyScreenHint = "飞屏" + flyScreenPrice + "秀币";
                }
                if (flyScreenEnabled) {
                    setInputHint(flyScreenHint);
                } else {
                    setInputHint(getString(R.string.talk_something_hint));
                }
            } else {
                Utils.showShortToast(message);
            }
        } else if (taskType == 20051) {
            // A successful whisper clears the box and updates a non-zero balance. Code -4031031
            // reopens the send dialog, and any other failure shows a toast.
            if (statusCode == 0 && resultMap.get("data") != null) {
                inputEditText.setText("");
                int money = ((JSONObject) resultMap.get("data")).optInt("money");
                if (money != 0 && activityRef.get().mBaseInfo != null) {
                    activityRef.get().mBaseInfo.setMoney(money);
                }
            } else if (statusCode == -4031031) {
                showSendMsgDialog(message);
            } else {
                Utils.showShortToast(message);
            }
        }
    }

    /**
     * Turns fly screen on and whisper off. A specific target is replaced by list entry 0, the
     * all-people entry.
     */
    private void enableFlyScreen() {
        setFunctionSelected(true);
        setPillowTalkSelected(false);
        if (targetUid != 0) {
            changePersonText.setText(userList.get(0).getNickname());
            targetUid = userList.get(0).getUid();
        }
        flyScreenEnabled = true;
    }

    private void showGetCoinDialog(String msg) {
        if (isActivityGone()) return;
        // Opens the recharge page when the listener reports false. Which button gives false is
        // decided by Utils.createPopupWindowSimple.
        Utils.createPopupWindowSimple(activityRef.get(),
                null,
                msg,
                "取消",
                Color.parseColor("#007aff"),
                "获取秀币",
                Color.parseColor("#007aff"),
                new UserActionListener() {
                    @Override
                    public void userAction(boolean confirm) {
                        if (!confirm) {
                            ActivityLauncher.openRechargeDefault(activityRef.get());
                        }
                    }
                });
    }

    private void showAlertDialog(String message) {
        if (isActivityGone()) return;
        new AlertDialog.Builder(activityRef.get())
                .setTitle(R.string.dialog_title_notice)
                .setMessage(message)
                .setNegativeButton(R.string.dialog_button_confirm, null)
                .show();
    }

    /**
     * Uses the action dialog layout with its checkbox hidden. Confirming sends the free-fly
     * request again with flag 1.
     */
    private void showConfirmDialog(String msg) {
        if (isActivityGone()) return;
        final PopupDialog showTopicDialog = new PopupDialog();
        View topicDialogView = View.inflate(appContext, R.layout.action_dialog, null);
        topicDialogView.findViewById(R.id.cb).setVisibility(View.GONE);
        ((Button) topicDialogView.findViewById(R.id.bt_use)).setText(R.string.affirm);
        topicDialogView.findViewById(R.id.bt_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                showTopicDialog.dismiss();
                sendFreeFlyRequest(1);
            }
        });
        ((TextView) topicDialogView.findViewById(R.id.tv_content)).setText(msg);
        topicDialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopicDialog.dismiss();
            }
        });
        showTopicDialog.show(activityRef.get(), topicDialogView, 1.0f, Gravity.CENTER);
    }

    /**
     * The checkbox writes alert key 14, the key sendFlyScreen reads before showing this dialog.
     * The send button skips that check and sends the fly screen directly. Text from index 14 to
     * the end is bold, so the message is expected to be at least 14 characters long.
     */
    private void showFlyScreenDialog(String msg) {
        if (isActivityGone()) return;
        final PopupDialog showTopicDialog = new PopupDialog();
        View topicDialogView = View.inflate(appContext, R.layout.action_dialog_new, null);
        CheckBox cb = (CheckBox) topicDialogView.findViewById(R.id.fly_screen_check);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.saveShowAlert(isChecked, 14);
            }
        });

        int color14px = 14;
        Button btn = topicDialogView.findViewById(R.id.fly_screen_send_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                showTopicDialog.dismiss();
                sendFlyScreenRequest();
            }
        });
        SpannableString ss = new SpannableString(msg);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        ss.setSpan(span, color14px, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) topicDialogView.findViewById(R.id.fly_screen_tv_content)).setText(ss);
        topicDialogView.findViewById(R.id.fly_screen_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopicDialog.dismiss();
            }
        });
        showTopicDialog.showWithSize(activityRef.get(), topicDialogView, 1.0f, Gravity.CENTER, DensityUtil.dpToPx(280), DensityUtil.dpToPx(360), 1);
    }


    /**
     * The checkbox writes alert key 13, the key checkBeforeSend uses to pick the whisper flag.
     * Sending from here always uses flag 1, and characters 11 to 16 are bold, so the message is
     * expected to be at least 16 characters long.
     */
    private void showSendMsgDialog(String ss) {
        if (isActivityGone()) return;
        final PopupDialog showTopicDialog = new PopupDialog();
        View topicDialogView = View.inflate(appContext, R.layout.action_dialog_new2, null);
        CheckBox cb = (CheckBox) topicDialogView.findViewById(R.id.send_msg_check);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.saveShowAlert(isChecked, 13);
            }
        });

        Button btn = topicDialogView.findViewById(R.id.send_msg_send_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                showTopicDialog.dismiss();
                sendWhisperRequest(1);
            }
        });
        SpannableString sp = new SpannableString(ss);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        sp.setSpan(span, 11, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) topicDialogView.findViewById(R.id.send_msg_tv_content)).setText(sp);
        topicDialogView.findViewById(R.id.send_msg_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopicDialog.dismiss();
            }
        });
        showTopicDialog.showWithSize(activityRef.get(), topicDialogView, 1.0f, Gravity.CENTER, DensityUtil.dpToPx(280), DensityUtil.dpToPx(360), 1);
    }

    /**
     * The checkbox stores the alert choice under the given type. The use button resends by type:
     * 14 fly screen, 13 whisper with flag 1, 53 free fly with flag 1. Any other type only closes
     * the dialog.
     */
    private void showActionDialog(String title, final int type) {
        if (isActivityGone()) return;
        final PopupDialog showTopicDialog = new PopupDialog();
        View topicDialogView = View.inflate(appContext, R.layout.action_dialog, null);
        CheckBox cb = (CheckBox) topicDialogView.findViewById(R.id.cb);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.saveShowAlert(isChecked, type);
            }
        });

        topicDialogView.findViewById(R.id.bt_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                showTopicDialog.dismiss();
                if (type == 14) {
                    sendFlyScreenRequest();
                } else if (type == 13) {
                    sendWhisperRequest(1);
                } else if (type == 53) {
                    sendFreeFlyRequest(1);
                }
            }
        });
        ((TextView) topicDialogView.findViewById(R.id.tv_content)).setText(title);
        topicDialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTopicDialog.dismiss();
            }
        });
        showTopicDialog.show(activityRef.get(), topicDialogView, 1.0f, Gravity.CENTER);

    }

    public void hideSoftInput() {
        // Guarded because a HIDE_INPUT event or the send path can arrive before initView has set
        // these fields.
        if (inputMethodManager != null && inputEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Parses the cached emoji JSON (data.emoji_list) into tag beans once. When emojiTags already
     * exists, even empty, later calls do nothing. A JSON error keeps the tags parsed so far.
     */
    private void loadEmojiTags() {
        if (isActivityGone()) {
            return;
        }
        if (emojiTags == null) {
            emojiTags = new ArrayList<>();

            String emojiJsonData = PrefsStore.getEmojiJson();
            if (!TextUtils.isEmpty(emojiJsonData)) {
                try {
                    JSONObject jsonObject = new JSONObject(emojiJsonData);
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        JSONArray emojiListArray = dataObj.optJSONArray("emoji_list");
                        if (emojiListArray != null) {
                            for (int i = 0; i < emojiListArray.length(); i++) {
                                JSONObject emojiObj = emojiListArray.optJSONObject(i);
                                if (emojiObj != null) {
                                    EmojiTagBean tagBean = new EmojiTagBean();
                                    tagBean.setName(emojiObj.optString("name"));
                                    tagBean.setCategory(emojiObj.optInt("category"));
                                    tagBean.setUrl(emojiObj.optString("url"));
                                    // wand, vip and grade arrive as strings and are parsed to int.
                                    tagBean.setWand(Integer.parseInt(emojiObj.optString("wand")));
                                    tagBean.setVip(Integer.parseInt(emojiObj.optString("vip")));
                                    tagBean.setGrade(Integer.parseInt(emojiObj.optString("grade")));
                                    tagBean.setDescription(emojiObj.optString("description"));
                                    if (tagBean.getCategory() == 1) {
                                        tagBean.setCommonEmoji(true);
                                    }
                                    // Categories 1, 2 and 4 are limited by the size of their local
                                    // id array; any other category keeps every emoji in the JSON.
                                    String[] emojiIds = null;
                                    switch (tagBean.getCategory()) {
                                        case 1:
                                            emojiIds = EmojiAssets.commonIds;
                                            break;
                                        case 2:
                                            emojiIds = EmojiAssets.aristocratIds;
                                            break;
                                        case 4:
                                            emojiIds = EmojiAssets.vipIds;
                                            break;
                                    }
                                    JSONArray emojiArray = emojiObj.optJSONArray("emoji");
                                    if (emojiArray != null) {
                                        EmojiSpanBuilder emojiBuilder = new EmojiSpanBuilder(activityRef.get());
                                        ArrayList<EmojiBean> emojiBeans = new ArrayList<>();
                                        // For example, a category with 30 local ids and 40 JSON
                                        // entries keeps 30 emojis; a category with no id array
                                        // keeps all 40.
                                        for (int j = 0; (emojiIds == null || j < emojiIds.length) && j < emojiArray.length(); j++) {
                                            JSONObject item = emojiArray.optJSONObject(j);
                                            if (item != null) {
                                                EmojiBean emojiBean = new EmojiBean();
                                                String code = item.optString("code");
                                                emojiBean.setCode(code);
                                                emojiBean.setUrl(emojiBuilder.getResourcePath(code));
                                                emojiBeans.add(emojiBean);
                                            }
                                        }
                                        tagBean.setEmojiBean(emojiBeans);
                                    }
                                    emojiTags.add(tagBean);
                                }
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Category 2 compares the user's grade with the tag's grade, and category 4 compares VIP
     * levels. Every other category uses 0 against -1, so it is always allowed.
     */
    public void sendEmoji(EmojiBean emojiBean, EmojiTagBean emojiTagBean) {
        if (isActivityGone()) {
            return;
        }
        String code = emojiBean.getCode();

        String description = emojiTagBean.getDescription();
        int myLevel;
        int emojiLevel;
        switch (emojiTagBean.getCategory()) {
            case 2:
                myLevel = activityRef.get().grade;
                emojiLevel = emojiTagBean.getGrade();
                break;
            case 4:
                myLevel = activityRef.get().vip;
                emojiLevel = emojiTagBean.getVip();
                break;
            default:
                myLevel = 0;
                emojiLevel = -1;
                break;
        }
        appendEmojiOrToast(myLevel, emojiLevel, code, description, emojiTagBean.isCommonEmoji());

    }

    /**
     * The user's level must be strictly higher than the emoji's. For example, VIP 3 against a tag
     * requiring VIP 3 shows the tag description instead of appending.
     */
    public void appendEmojiOrToast(int myLevel, int emojiLevel, String code, String description, boolean isCommon) {
        if (myLevel > emojiLevel) {
            inputEditText.append(emojiUrlResolver.toSpannable(code, isCommon));
        } else {
            Utils.showShortToast(description);
        }
    }

    /**
     * Before a plain send, each level-limited tag is checked against the pending text. A category
     * 2 tag blocks text containing the literal marker \01 when the grade is lower, and a category
     * 4 tag blocks \04 when VIP is lower; a block clears the box and shows the tag description. It
     * needs emojiTags loaded and pendingMessage set.
     */
    public boolean checkEmojiPermission() {
        if (isActivityGone()) {
            return false;
        }
        for (int i = 0; i < emojiTags.size(); i++) {
            EmojiTagBean tagBean = emojiTags.get(i);
            switch (tagBean.getCategory()) {
                case 2:
                    if (activityRef.get().grade < tagBean.getGrade() && pendingMessage.contains("\\01")) {
                        Utils.showShortToast(tagBean.getDescription());
                        inputEditText.setText("");
                        return false;
                    }
                    break;
                case 4:
                    if (activityRef.get().vip < tagBean.getVip() && pendingMessage.contains("\\04")) {
                        Utils.showShortToast(tagBean.getDescription());
                        inputEditText.setText("");
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Builds the emoji panel the first time only, then adds it to the container once. Each tag
     * adds an icon and then a separator, so tab icons sit at the even child indexes, which
     * EmojiClickListener relies on. Each tab is one sixth of the screen wide, the first tab is
     * highlighted, and its emojis fill the pager.
     */
    private void showEmojiPanel() {
        if (isActivityGone()) {
            return;
        }
        if (emojiDialogView == null) {
            LayoutInflater inflater = LayoutInflater.from(activityRef.get());
            emojiDialogView = inflater.inflate(R.layout.show_emoji_dialog, null);
            emojiTabLayout = (LinearLayout) emojiDialogView.findViewById(R.id.ll_show_emoji_addtab);
            emojiViewPager = (ViewPager) emojiDialogView.findViewById(R.id.vp_show_emoji_scroll);
            emojiTabGroup = (RadioGroup) emojiDialogView.findViewById(R.id.emoji_radioGroup);

            EmojiClickListener emojiClickListener = new EmojiClickListener();
            ImageView tv;
            emojiTabGroup.removeAllViews();

            DisplayUtils.init(activityRef.get());
            LinearLayout.LayoutParams emoji_tab_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            emoji_tab_lp.gravity = Gravity.CENTER_VERTICAL;
            emoji_tab_lp.width = DisplayUtils.screenWidth / 6;
            emojiViewPager.getLayoutParams().height = DensityUtil.dpToPx(170);
            if (emojiTags != null) {
                ImageView image;
                LinearLayout.LayoutParams split_line_lp = null;
                for (int i = 0; i < emojiTags.size(); i++) {
                    EmojiTagBean tagBean = emojiTags.get(i);
                    image = new ImageView(activityRef.get());
                    ImageLoader.getInstance(activityRef.get()).displayImage(tagBean.getUrl(), image);
                    image.setTag(i);
                    image.setOnClickListener(emojiClickListener);
                    emojiTabLayout.addView(image, emoji_tab_lp);
                    if (split_line_lp == null) {
                        split_line_lp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(0.5f),
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    ImageView splitLine = new ImageView(activityRef.get());
                    splitLine.setBackgroundResource(R.color.GrayColor);
                    splitLine.setLayoutParams(split_line_lp);
                    emojiTabLayout.addView(splitLine);
                }
                tv = (ImageView) emojiTabLayout.getChildAt(0);
                if (tv != null) {
                    tv.setBackgroundResource(R.color.GrayColor);
                }

                if (emojiTags != null && emojiTags.size() > 0) {
                    EmojiTagBean firstEmojiSet = emojiTags.get(0);
                    ArrayList<EmojiBean> emojiBeans = firstEmojiSet.getEmojiBean();
                    if (emojiBeans != null) {
                        // A common tab holds 24 emojis per page and any other tab holds 9. For
                        // example, 50 common emojis give 3 pages and 18 other emojis give 2.
                        int itemCount = firstEmojiSet.isCommonEmoji() ? 24 : 9;
                        if ((emojiBeans.size() % itemCount) == 0) {
                            emojiPageCount = emojiBeans.size() / itemCount;
                        } else {
                            emojiPageCount = emojiBeans.size() / itemCount + 1;
                        }

                        buildEmojiPageIndicators(emojiPageCount);

                        emojiViewPager.setOnPageChangeListener(new EmojiPageChangeListener());
                        emojiViewPager.setAdapter(new EmojiPagerAdapter(appContext, emojiBeans, firstEmojiSet, RoomEmojiSubAdapter.EmojiType.RoomInput));
                    }
                }
            }
            emojiContainer.addView(emojiDialogView);
        }
    }

    /**
     * The fly-screen toggle's selected state is the one sendQuickChat reads; the icon and the text
     * only mirror it.
     */
    private void setFunctionSelected(boolean selected) {
        flyScreenBullet.setSelected(selected);
        flyScreenIcon.setSelected(selected);
        flyScreenText.setSelected(selected);
    }

    /**
     * The pillow-talk icon's selected state is the one sendQuickChat reads. The other views, the
     * divider colour and the picker label follow it.
     */
    private void setPillowTalkSelected(boolean selected) {
        pillowTalkLayout.setSelected(selected);
        pillowTalkIcon.setSelected(selected);
        pillowTalkText.setSelected(selected);
        pillowTalkDivider.setBackgroundColor(Color.parseColor(selected ? "#ff78a0" : "#8f8f8f"));
        changePersonText.setSelected(selected);
        changePersonArrow.setSelected(selected);
    }

    /**
     * One instance serves every clickable view in the bar, and the view id chooses the action.
     */
    class InputClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Tapping the text box ends any quick-chat list session and returns to keyboard
                // mode.
                case R.id.et_input: {
                    LogUtil.error("QuickChatRepositoryUnattractive", "点击了EditText");
                    checkQuickChatUnattractive();
                    showInputLayout(false);
                }
                break;

                // Switches between the emoji panel and the keyboard. From the list the panel
                // replaces it at once. From the keyboard, inputVisible is cleared before the
                // keyboard hides so onKeyboardHidden keeps the bar, and the panel appears 50 ms
                // later.
                case R.id.btn_chat_face: {
                    if (!emojiContainer.isShown()) {
                        emojiButton.setBackgroundResource(R.drawable.room_input_keyboard_icon_bg);
                        if (quickChatMoreView.isShown()) {
                            LogUtil.error("QuickChatRepositoryUnattractive", "点击了表情按钮（话题库详细列表在显示）");
                            checkQuickChatUnattractive();
                            quickChatMoreView.setVisibility(View.GONE);
                            emojiContainer.setVisibility(View.VISIBLE);
                            showEmojiPanel();
                        } else {
                            inputVisible = false;
                            hideSoftInput();
                            emojiContainer.postDelayed(() -> {
                                showEmojiPanel();
                                emojiContainer.setVisibility(View.VISIBLE);
                            }, 50);
                        }
                    } else {
                        emojiButton.setBackgroundResource(R.drawable.room_input_emoji_icon_bg);
                        showInputLayout(false);
                    }

                }
                break;

                case R.id.tv_send_Texts: {
                    if (isActivityGone()) {
                        return;
                    }
                    // Sending goes ahead only when the activity's sendGiftBindPhone check returns
                    // true.
                    if (activityRef.get().sendGiftBindPhone()) {
                        sendQuickChat(inputEditText.getText().toString(), false, false);
                    } else {
                        return;
                    }

                }
                break;

                case R.id.icon_pillow_talk:
                case R.id.tv_pillow_talk:
                    userChanged = true;
                    if (isActivityGone()) {
                        return;
                    }
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Chat")
                            .withPage("RoomHome")
                            .withAction("Whisper")
                            .withType(EventType.Click)
                            .withParam("roomId", activityRef.get().getRoomId())
                            .build());
                    // Flips the whisper toggle. Turning it on (not on the push side) turns fly
                    // screen off, and if no user is targeted it picks list entry 1, the anchor.
                    // The hint is then the bare nickname without "@".
                    setPillowTalkSelected(!pillowTalkIcon.isSelected());
                    if (pillowTalkIcon.isSelected()) {
                        if (!activityRef.get().mPushOrPull) {
                            setFunctionSelected(false);
                            if (targetUid == -1 || targetUid == 0) {
                                changePersonText.setText(userList.get(1).getNickname());
                                targetUid = userList.get(1).getUid();
                                setInputHint(userList.get(1).getNickname());
                            }
                        }
                    }
                    break;
                case R.id.icon_change_person_arrow:
                case R.id.tv_change_person:
                    if (changePersonPopup != null && changePersonPopup.isShowing()) {
                        changePersonPopup.dismiss();
                    } else {
                        showChangePersonPopup(changePersonText);
                    }
                    break;
                // Stores the choice as "YES" or "NO", which handleServiceResult reads to restore
                // the toggle. Turning it on refreshes the counts, turns whisper off and resets the
                // target to everyone. Turning it off restores the default prompt.
                case R.id.ll_screen_bullet:
                    if (isActivityGone()) {
                        return;
                    }
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Chat")
                            .withPage("RoomHome")
                            .withAction("FlyingText")
                            .withType(EventType.Click)
                            .withParam("roomId", activityRef.get().getRoomId())
                            .build());
                    userChanged = true;
                    setFunctionSelected(!flyScreenBullet.isSelected());
                    if (flyScreenBullet.isSelected()) {
                        PrefsStore.saveFlySelected("YES");
                    } else {
                        PrefsStore.saveFlySelected("NO");
                    }
                    if (flyScreenBullet.isSelected()) {
                        requestFreeTimes(false);
                        setPillowTalkSelected(false);
                        if (targetUid != 0) {
                            changePersonText.setText(userList.get(0).getNickname());
                            targetUid = userList.get(0).getUid();
                        }
                        flyScreenEnabled = true;
                    } else {
                        setInputHint(getString(R.string.talk_something_hint));
                        flyScreenEnabled = false;
                    }
                    break;

                case R.id.room_input_bubble_layout:
                    // The bar collapses first; bubbles load and the click is tracked 80 ms later.
                    hideInputAndEmoji2();
                    bubbleLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new PublicBubbleController(activityRef.get()).loadBubbles();
                            Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("Room")
                                    .withPage("ChatBubble")
                                    .withAction("ChatBubble")
                                    .withType(EventType.Click)
                                    .build());
                        }
                    }, 80);
                    break;
                case R.id.v_input_cover:
                    // A tap on the cover collapses the panel, the list or the popup if any is
                    // showing. Otherwise it only hides the keyboard, and in keyboard mode
                    // onKeyboardHidden then collapses the bar.
                    if (isInputOrEmojiShown()) {
                        hideInputAndEmoji2();
                    } else {
                        hideSoftInput();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Switches the emoji pager to the tapped tab, whose list index is stored in the icon's tag. It
     * clears the highlight on every even child (tab icons only) and the old dots, then rebuilds
     * the pages with the same 24 or 9 per page rule.
     */
    class EmojiClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (Utils.isFastDoubleClick()) {
                return;
            }

            for (int j = 0; j < emojiTabLayout.getChildCount(); j++) {
                if (j % 2 == 0) {
                    emojiTabLayout.getChildAt(j).setBackgroundDrawable(null);
                }
            }
            emojiTabGroup.removeAllViews();
            v.setBackgroundResource(R.color.GrayColor);
            if (emojiTags != null && emojiTags.size() > 0) {
                EmojiTagBean tag = emojiTags.get((int) v.getTag());

                ArrayList<EmojiBean> emojiBeans = tag.getEmojiBean();

                int emojiPerPage = tag.isCommonEmoji() ? 24 : 9;
                if ((emojiBeans.size() % emojiPerPage) == 0) {
                    emojiPageCount = emojiBeans.size() / emojiPerPage;
                } else {
                    emojiPageCount = emojiBeans.size() / emojiPerPage + 1;
                }

                buildEmojiPageIndicators(emojiPageCount);

                emojiViewPager.setOnPageChangeListener(new EmojiPageChangeListener());
                emojiViewPager.setAdapter(new EmojiPagerAdapter(appContext, emojiBeans, tag, RoomEmojiSubAdapter.EmojiType.RoomInput));
            }
        }
    }

    /**
     * Keeps the indicator dot in step with the page. The modulo keeps the index between 0 and
     * emojiPageCount - 1.
     */
    class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            ((RadioButton) emojiTabGroup.getChildAt(position % emojiPageCount)).setChecked(true);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Adds one dot per page and checks the first, but only when there are at least two pages.
     * Callers must empty the group first, or old dots stay.
     */
    private void buildEmojiPageIndicators(int pageCount) {
        if (pageCount > 1) {
            RadioButton radioButton;
            for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                radioButton = new RadioButton(appContext);
                radioButton.setButtonDrawable(new BitmapDrawable());
                radioButton.setBackgroundResource(R.drawable.show_gift_radio);
                if (dotLayoutParams == null) {
                    dotLayoutParams = new RadioGroup.LayoutParams(DensityUtil.dpToPx(7), DensityUtil.dpToPx(7));
                    dotLayoutParams.leftMargin = DensityUtil.dpToPx(7);
                }
                radioButton.setLayoutParams(dotLayoutParams);
                emojiTabGroup.addView(radioButton);
            }
            ((RadioButton) emojiTabGroup.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * The keyboard alone does not count: only the emoji panel, the quick-chat list or an open
     * picker popup make this true.
     */
    public boolean isInputOrEmojiShown() {
        if (emojiContainer.isShown() || quickChatMoreView.isShown()) {
            return true;
        }
        if (changePersonPopup != null && changePersonPopup.isShowing()) {
            return true;
        }
        return false;
    }

    public void hideInputAndEmoji2() {
        // An open picker popup takes the first tap alone; the bar collapses only on a later call.
        if (changePersonPopup != null && changePersonPopup.isShowing()) {
            changePersonPopup.dismiss();
        } else {
            emojiContainer.setVisibility(View.GONE);
            LogUtil.error("QuickChatRepositoryUnattractive", "hideInputAndEmoji():void（点击了空白区域收起输入框）");
            checkQuickChatUnattractive();
            inputLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SOFT_INPUT,
                    new RoomUIMainEvent.RoomUIMainPayload(false)));
        }
    }

    /**
     * Treats the keyboard as shown when the visible frame's bottom is above two thirds of the
     * window height. For example, a 2400 px window with a visible bottom of 1400 (below the 1600
     * threshold) returns true.
     */
    public boolean isKeyboardShown() {
        if (isActivityGone()) {
            return false;
        }
        int rootHeight, displayHeight;
        rootHeight = activityRef.get().getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activityRef.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        displayHeight = rect.bottom;

        return rootHeight * 2 / 3 > displayHeight;
    }

    /**
     * Returns to the default state: empty text, everyone as target, both toggles off. Clearing
     * userChanged lets the next open refresh the free count.
     */
    public void resetInput() {
        inputEditText.setText("");
        userChanged = false;
        targetUid = 0;
        targetNickname = "";
        changePersonText.setText(getString(R.string.input_text_all_people));
        setFunctionSelected(false);
        setPillowTalkSelected(false);
    }

    /**
     * Returning true marks the touch as handled, so it does not pass through the bar.
     */
    private static boolean consumeTouch(View arg0, MotionEvent arg1) {
        return true;
    }

    /**
     * Shows the enabled send background only while the text has something other than whitespace.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, "  " gives the disabled background and " hi " gives the enabled one.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                sendButton.setBackgroundResource(R.drawable.chat_room_send_message_enabled_bg);
            } else {
                sendButton.setBackgroundResource(R.drawable.chat_room_send_message_disabled_bg);
            }
        }
    };
}
