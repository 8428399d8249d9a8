/*
 * Drives the chat input bar and the gift, prop, song and room-list panels of an audio show room.
 * User choices become numbered ServiceRequest tasks posted through the hosting AudioShowActivity,
 * and their replies come back through uiHandler into handleServiceResponse, which switches on the
 * request number to update the balance, lists and dialogs. The panel dialogs share fields such as
 * targetUid, targetNickname, selectedGiftId, giftCount, giftTemplateId, currentTab and propMap, so
 * a gift or prop send depends on earlier selection calls having set them. onCreate sets activity,
 * appContext and the first send targets. initViews3 then binds the input views, userInfo and
 * clickListener, which the input and send methods read and which are assigned nowhere else here.
 * The song and point-song lists page through start offsets, with busy and has-more flags that the
 * scroll and footer-refresh callbacks check.
 */
package com.alsania.show.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.ApplyListAdapter;
import com.alsania.adapter.ChoiceAdapter;
import com.alsania.adapter.TextListAdapter;
import com.alsania.database.FoxMessageDao;
import com.alsania.fragment.BaseFragment;
import com.alsania.model.EmojiListParser;
import com.alsania.model.FaceItem;
import com.alsania.model.MassSendParser;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.show.adapter.TwelvePerPageAdapter;
import com.alsania.show.adapter.EightPerPageAdapter;
import com.alsania.show.adapter.GridPagerAdapter;
import com.alsania.show.adapter.PackPagerAdapter;
import com.alsania.show.adapter.PropItemGridAdapter;
import com.alsania.show.adapter.TimedPropAdapter;
import com.alsania.show.cache.ShowResDao;
import com.alsania.show.model.AnchorInfo;
import com.alsania.show.model.ChatMessage;
import com.alsania.show.model.EmojiItem;
import com.alsania.show.model.GiftCountItem;
import com.alsania.show.model.GiftItem;
import com.alsania.show.model.GiftItem2;
import com.alsania.show.model.PropItem;
import com.alsania.ui.ExposureActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.TaskAwardActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.GiftPackActivity;
import com.alsania.ui.show.ShowReportActivity;
import com.alsania.utils.ColoredTextUtils;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.PhotoFiles;
import com.alsania.utils.ScreenSize;
import com.alsania.utils.SmileyParser;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.AudioRecorder;
import com.alsania.view.DialogHelper;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.ManageRoomListView;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RankListView;
import com.alsania.view.RedPacketPopup;
import com.alsania.view.RedPacketRankView;
import com.alsania.view.RedPacketView;
import com.alsania.view.RoomListView;
import com.alsania.view.SlipButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioShowPanelFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener,
        AbsListView.OnScrollListener, FooterRefreshListener {
    /**
     * Key read from configManager under id 136 by initViews3. Its value, parsed as an int, becomes
     * maxVoiceDuration, and 60 is used when the value is null or empty.
     */
    private static String VOC_DURATION_MAX_KEY = "chat_voc_duration_max";
    Button emojiButton;
    private TextView hintText;
    UserInfo2 userInfo;
    private FoxMessageDao configManager;
    private ShowResDao giftRepository;
    /**
     * Rows that addGiftListPage loads from giftRepository for the quick-reply list. Each call
     * replaces the list and builds a new adapter over it.
     */
    private List giftList;
    private RelativeLayout giftListLayout;
    CheckBox publicCheck;
    CheckBox privateCheck;
    private View rootView2;
    /**
     * Root content height from the previous global layout pass. It is 0 until the first pass
     * records it, and from then on onGlobalLayout compares each new height with it to tell the
     * soft keyboard opening from closing.
     */
    private int lastLayoutHeight;
    private RelativeLayout inputTipLayout;
    TextView sendText;
    /**
     * Holds the full display width in pixels, set in initViews3. The quarter that the four bottom
     * buttons get is divided out from it there.
     */
    private int screenQuarterWidth;
    /**
     * Set by sendMediaMessage and read when the 20002 upload reply arrives. It decides whether
     * thumb and big URLs (photo) or an audio URL is read and which chat subtype is sent.
     */
    private int mediaType; // 1.photo 2.audio
    ViewPager giftPager;
    private ViewPager panelPager;
    GridView gridView;
    LinearLayout tabContainer;
    private LinearLayout subTabContainer;
    TextView headerText;
    private RelativeLayout publicButton;
    private RelativeLayout messageButton;
    private RelativeLayout lightButton;
    public EditText inputEdit;
    private TextView balanceHintText;
    TextView giftCountText;
    TextView sendTargetText;
    private TextView sendOnceText;
    private ImageView checkAllImage;
    /**
     * Number of pages in the gift-count pager at 12 counts per page, rounded up by toggleGiftList.
     * It is 0 when activity.giftCountList is null.
     */
    int countPageTotal;
    private ImageView propImage;
    private RelativeLayout sendLayout;
    private RelativeLayout upLayout;
    private View marginLine;
    /**
     * Prop lists keyed by tab name, filled from the prop_list of a successful 20007 reply. A
     * successful 10085 prop use sets it back to null, so the next prop menu action fetches it
     * again.
     */
    private LinkedHashMap propMap;
    /**
     * Last non-empty input text kept by sendGiftOrNot and sendArmyMassAction. When the input is
     * empty, the note from the previous call is sent again.
     */
    private String noteText;
    private ImageLoader imageLoader;
    /**
     * Current user's uid, taken in onCreate. sendAdminRequest sends it as uid, and also as fuid
     * for props whose targetType is 0.
     */
    private int myUid;
    RadioGroup tabRadioGroup;
    RadioGroup pageRadioGroup;
    private ShowActionClickListener clickListener;
    /**
     * Tab index given to handleMenuAction. The prop dialogs highlight the button at this index and
     * page its list. showGiftTabs instead reads it as a switch: 1 picks one fixed propMap key, and
     * any other value picks the other key and turns on guard mode.
     */
    private int propTabIndex;
    SlipButton micSwitch;
    private RelativeLayout privateButton;
    private RelativeLayout rechargeLayout;
    LinearLayout inputLayout;
    private RelativeLayout chatLayout;
    private RelativeLayout topInfoLayout;
    ImageView targetAvatar;
    TextView targetName;
    private Button propToggle;
    LinearLayout propPanel;
    FrameLayout giftPanel;
    PackPagerAdapter giftAdapter;
    private RelativeLayout popLayout;
    private TextView popCountText;
    private AudioRecorder audioRecorder;
    /**
     * Cap read from configuration in initViews3. voiceCountdown starts from this value.
     */
    private int maxVoiceDuration; // chat_voc_duration_max
    private int voiceCountdown;
    private String thumbUrl;
    private String bigUrl;
    private String audioUrl;
    private Button sendOneButton;
    String targetNickname;
    String targetNote;
    private TextView balanceText;
    public InputMethodManager inputMethodManager;
    RelativeLayout songInputLayout;
    RelativeLayout songButtonLayout;
    TextView songRequestTab;
    TextView pointSongTab;
    View songRequestLine;
    View boardLine;
    View pointSongLine;
    EditText sendEdit;
    private Button sendSongButton;
    private ImageView closeButton;
    private ListView songListView;
    private ListView pointListView;
    PullToRefreshView songRefreshView;
    PullToRefreshView pointRefreshView;
    private LoadingViewHelper songFooter;
    private LoadingViewHelper pointFooter;
    /**
     * Last state reported to onScrollStateChanged. onScroll loads more rows only while this is not
     * SCROLL_STATE_IDLE.
     */
    private int scrollState;
    private TabSwitchClickListener songClickListener;
    private PurchaseClickListener pointClickListener;
    private ApplyListAdapter pointSongAdapter;
    private ChoiceAdapter songAdapter;
    String pointName;
    /**
     * Offset of the next song page sent as startindex. Each successful reply adds the page size to
     * it, and a footer refresh sets it back to 0 so the next reply clears the old rows first.
     */
    private int songStartIndex;
    /**
     * Offset of the next point-song page, kept in the same way as songStartIndex.
     * requestPointSongList also sends it, but that reply does not advance it.
     */
    private int pointSongStartIndex;
    private ArrayList emojiList;
    /**
     * 1 while the song list is active and 2 for the point-song list. onFooterRefresh and onScroll
     * choose which list to load by it. showSongPanel always starts it at 1.
     */
    int refreshMode;
    /**
     * Guards requestArmyGroupInfo, so a second 200029 request is not sent until the reply clears
     * this flag, whatever its status.
     */
    private boolean joinRequestPending;
    /**
     * Tells the 200029 reply what to do. 1 opens the join page or the team page, and 2 opens the
     * mass-send dialog for roles 1 and 2.
     */
    private int joinAction;
    ImageView giftTipIcon;
    private int screenWidth;
    private int duration; // audio duration
    private ListView popupList;
    AbsListView.LayoutParams popupItemParams;
    LinearLayout propItemContainer;
    ViewPager propPager;
    RadioGroup propPageRadio;
    private RadioGroup.LayoutParams pageDotParams;
    /**
     * Tab of the last gift dialog that was built: tab 1 is built from activity.giftTabMap and tab
     * 3 from propMap. Asking again for the same tab while its dialog is showing returns without
     * rebuilding.
     */
    int currentTab;
    private int isJoin;
    private int armyGroupId;
    private int armyRole;
    DialogHelper inviteDialog;
    private EditText massEdit;
    private DialogHelper dialogBox;
    /**
     * New list that showGiftTabs fills from the first gift tab's entries. It is paged eight items
     * per page.
     */
    private ArrayList bagTabList;
    /**
     * Set by requestPointSongList. It makes the next 30001 reply act as a gate, opening the song
     * panel or showing a toast, instead of filling the point-song list. Both the success and
     * failure paths clear it.
     */
    private boolean pointSongRequested;
    /**
     * Value read from every successful 30000 song-page reply.
     */
    int pointCoin;
    public int userRole;
    public int anchorUid;
    public int seatIndex;
    public int seatCount;
    public int seatType;
    public String seatText;
    public String seatTag;
    public DialogHelper giftPanelDialog;
    PopupWindow popupWindow;
    AudioShowActivity activity;
    Context appContext;
    LinearLayout inputBar;
    LinearLayout emojiBar;
    LinearLayout emojiContainer;
    /**
     * Scratch buffer that appendFace fills with the current input plus a face code, then replaces
     * with a new empty buffer.
     */
    private StringBuffer chatBuffer;
    private SmileyParser emojiParser;
    private Button sendButton;
    /**
     * True after addEmojiPage and false after addGiftListPage. showChatPanel uses it to decide
     * whether a visible container is closed or rebuilt.
     */
    boolean emojiPageShown = false;
    /**
     * panelShown is set by showInputPanel. When onGlobalLayout sees the keyboard close while it is
     * set, the input bar is hidden and its text cleared. resetInput and showChatPanel clear it.
     */
    boolean keyboardVisible = true;
    boolean panelShown = true;
    /**
     * Index and gift id of the selected bag item. After a 33 bag refresh, the item at this index
     * is marked selected again only if it is still in range and still has this id.
     */
    public int selectedIndex = -1;
    public String selectedPropName = "";
    /**
     * Passed as the last argument of the PackPagerAdapter variant that the 33 reply builds in
     * portrait normal-show rooms.
     */
    String emptyText = "";
    /**
     * Uid of the chosen receiver. 0 means none was chosen: sendGift then falls back to anchorUid
     * and sends type 1, and the gift dialogs show the first anchor's name. Most successful sends
     * set it back to 0.
     */
    int targetUid = 0;
    /**
     * Send targets. onCreate and initViews3 seed it with two fixed entries (uid -1 and uid 0),
     * initViews3 adds the anchor, and the selection methods append new targets while holding its
     * lock.
     */
    ArrayList targetList = new ArrayList<>();
    /**
     * True when the first gift tab that showPanelTabs builds is the bag key. A successful 20006
     * gift send then asks for a bag refresh with action 33.
     */
    boolean bagSelected = false;
    /**
     * 0 when nothing is picked. 408 and 410 are special: both take the count and template from the
     * first giftCountList entry, 410 is sent through activity.sendSpecialGift, and a successful
     * 408 send opens the rank dialog.
     */
    int selectedGiftId = 0;
    /**
     * 0 means unset. sendGift then uses the template of the first giftCountList entry, and every
     * dialog build resets it to 0.
     */
    int giftTemplateId = 0;
    /**
     * Number of gifts per send. Each dialog build resets it to 1, and sendGift sends any value
     * below 1 as 1.
     */
    int giftCount = 1;
    /**
     * Bag count passed to selectGift. A value above 0 sends the gift through sendGift's bag checks
     * instead of the plain path.
     */
    private int bagGiftCount = 0;
    /**
     * Latest gift_list map from a successful 33 reply. Its bag entry replaces the one in
     * activity.giftTabMap.
     */
    private HashMap bagGiftMap = null;
    /**
     * lastSentText keeps the text of the last type-107 message that was built.
     */
    long sendTimestamp = 0L;
    String lastSentText = "";
    private boolean keyboardShownFlag = false;
    /**
     * Receives the replies of every addTask call made here. onDestroy removes only its pending
     * what-15 messages.
     */
    Handler uiHandler = new RoomHandler(this);
    /**
     * Page count shared by every pager built here: 28 emojis per page for the emoji grid and 8
     * items per page for the gift and prop pagers, always rounded up.
     */
    int pageTotal = 0;
    private int emojiStart = 0;
    boolean forceKeyboard = false;
    ArrayList songList = new ArrayList<>();
    ArrayList pointSongList = new ArrayList<>();
    /**
     * Records asked for per page by both song lists. A reply shorter than this ends paging: ask
     * for 20, get 13, and has-more turns false while the footer moves to state 2.
     */
    private int songPageSize = 20;
    /**
     * The loading flags stop overlapping page requests. The has-more flags stop onScroll once a
     * short or empty page has arrived.
     */
    private boolean songLoading = false;
    private boolean pointSongLoading = false;
    private boolean songHasMore = true;
    private boolean pointSongHasMore = true;

    /**
     * Slides the gift-count panel in or out. Opening rebuilds its pager from
     * activity.giftCountList at 12 counts per page and redraws the page dots. Closing leaves
     * giftTipIcon visible only while the prop panel is still shown.
     */
    final void toggleGiftList() {
        if (giftPanel.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.push_bottom_out);
            giftPanel.setAnimation(animation);
            animation.start();
            giftPanel.setVisibility(View.GONE);
            if (propPanel.isShown()) {
                giftTipIcon.setVisibility(View.VISIBLE);
            } else {
                giftTipIcon.setVisibility(View.GONE);
            }
        } else {
            if (activity.giftCountList != null) {
                // The pager is replaced only when there are counts to show. With a null list, the
                // earlier adapter, if any, stays in place.
                panelPager.setAdapter(new TwelvePerPageAdapter(activity, activity.giftCountList, this));
                panelPager.setOnPageChangeListener(new IndicatorPageChangeListener(this));
            }
            // The dots are cleared before addCountPageDots, so opening the panel again does not
            // add a second set.
            pageRadioGroup.removeAllViews();
            if (activity.giftCountList == null) {
                countPageTotal = 0;
            } else if (activity.giftCountList.size() % 12 == 0) {
                countPageTotal = activity.giftCountList.size() / 12;
            } else {
                countPageTotal = activity.giftCountList.size() / 12 + 1;
            }
            addCountPageDots(countPageTotal);
            Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.push_bottom_in);
            giftPanel.setAnimation(animation);
            animation.start();
            giftPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same slide toggle for propPanel. It also flips propToggle between the pull-up and pull-down
     * arrows and keeps giftTipIcon visible only while the gift panel remains shown.
     */
    final void toggleEmojiList() {
        if (propPanel.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.push_bottom_out);
            propPanel.setAnimation(animation);
            animation.start();
            propPanel.setVisibility(View.GONE);
            propToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.show_giftcount_pullup));
            if (giftPanel.isShown()) {
                giftTipIcon.setVisibility(View.VISIBLE);
            } else {
                giftTipIcon.setVisibility(View.GONE);
            }
        } else {
            Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.push_bottom_in);
            propPanel.setAnimation(animation);
            animation.start();
            propPanel.setVisibility(View.VISIBLE);
            propToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.show_giftcount_pulldown));
            // The animation listener is attached only when the panel opens, after the animation
            // has started.
            animation.setAnimationListener(new ShowAnimationListener(this));
        }
    }

    /**
     * Replaces any showing inviteDialog with a new mass-send dialog. The edit box is prefilled
     * with the room id, and both buttons go to clickListener, so sendMassMessage can read massEdit
     * later.
     */
    private void showMassSendDialog() {
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
        inviteDialog = new DialogHelper();
        View view = View.inflate(activity, R.layout.army_send_mass_dialog, null);
        massEdit = (EditText) view.findViewById(R.id.mass_edit);
        Button sendMassButton = (Button) view.findViewById(R.id.send_mass_button);
        ImageView closeImage = (ImageView) view.findViewById(R.id.close_image);
        massEdit.setText("" + activity.getRoomId());
        sendMassButton.setOnClickListener(clickListener);
        closeImage.setOnClickListener(clickListener);
        // The arguments 17 and -2 match the values of Gravity.CENTER and
        // ViewGroup.LayoutParams.WRAP_CONTENT.
        inviteDialog.showDialog(activity, view, 1.0F, 17, -2, -2, 0);
    }

    /**
     * Asks for the user's army group state with request 200029 unless such a request is already
     * pending. The caller sets joinAction first to choose what the reply does.
     */
    private void requestArmyGroupInfo() {
        if (!joinRequestPending) {
            joinRequestPending = true;
            HashMap map = new HashMap<>();
            map.put("uid", userInfo.getUid());
            ServiceRequest request = new ServiceRequest(200029, map);
            activity.addTask(request, appContext, uiHandler);
        }
    }

    /**
     * Opens the report screen for the current room id.
     */
    private void openReport() {
        Intent intent = new Intent(appContext, ShowReportActivity.class);
        intent.putExtra("roomid", activity.getRoomId());
        startActivity(intent);
    }

    /**
     * A visitor is sent to login with pendingShare set instead. A logged-in user opens the
     * exposure screen with the room id and the avatar and uid of the first entry in the anchor
     * list, so that list must not be empty.
     */
    private void openExposure() {
        if (Utils.isVisitor()) {
            activity.pendingShare = true;
            Utils.startLogin(activity, activity.getRoomId(), activity.getSsoHandler());
        } else {
            Intent intent = new Intent(appContext, ExposureActivity.class);
            intent.putExtra("roomid", activity.getRoomId());
            intent.putExtra("avatar", ((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getAvatar());
            intent.putExtra("fuid", ((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getUid());
            startActivity(intent);
        }
    }

    /**
     * Shows the room list in a new giftPanelDialog after closing the previous one and any web-view
     * dialog. Landscape uses a side panel, while portrait uses a bottom sheet with the
     * bottom_panel_dialog style.
     */
    private void showGiftPanel() {
        if (giftPanelDialog != null && giftPanelDialog.isShowing()) {
            giftPanelDialog.dismiss();
        }
        activity.dismissDialogWebView();
        giftPanelDialog = new DialogHelper();
        if (activity.isLandscape()) {
            RoomListView roomListView = new RoomListView(activity, giftPanelDialog, activity.getRoomId(), true);
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            int margin = DensityUtils.dip2px(activity, 5.0F);
            // Gravity 5 matches Gravity.RIGHT. The width is a quarter of the screen minus the
            // margin, plus two margins: with a 1080 px screen and a 15 px margin, (1080 - 15) / 4
            // = 266, plus 30, gives 296 px.
            giftPanelDialog.showDialog(activity, roomListView.createView(), 1.0F, 5, (widthPixels - margin) / 4 + margin * 2, -1,
                    R.anim.push_right_in, R.style.room_list_dialog);
        } else {
            RoomListView roomListView = new RoomListView(activity, giftPanelDialog, activity.getRoomId(), false);
            giftPanelDialog.showDialog(activity, roomListView.createView(), 1.0F, 80, -1, -2, 0, R.style.bottom_panel_dialog);
        }
        // When the show mode is not 1 and clear screen is off, currentFragment is cast to
        // VideoShowFragment to hide its gift bar. In the other case the bottom menu is hidden
        // instead. Each branch sets its own dismiss listener.
        if (activity.roomInfo.getShowMode() != 1 && !activity.isClearScreen) {
            ((VideoShowFragment) activity.currentFragment).hideGiftBar();
            giftPanelDialog.setOnDismissListener(new ReloadRoomOnDismiss(this));
        } else {
            activity.bottomMenu.setShown(false);
            giftPanelDialog.setOnDismissListener(new HideFrameOnDismiss(this));
        }
    }

    /**
     * Hides the keyboard, then asks with request 30002 to point the song in pointName, sending the
     * user's uid and nickname. The 30002 reply clears sendEdit and stores newMoney as the balance.
     */
    final void sendPointRequest() {
        ((InputMethodManager) appContext.getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        HashMap map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("uid", userInfo.getUid());
        map.put("nickname", userInfo.getNickname());
        map.put("pointName", pointName);
        ServiceRequest request = new ServiceRequest(30002, map);
        activity.addTask(request, appContext, uiHandler);
    }

    /**
     * Asks for one page of songs (request 30000) starting at songStartIndex. songLoading blocks a
     * second call until the reply clears it. The footer shows state 0 for a first page and state 1
     * for a later one.
     */
    private void loadSongList() {
        if (!songLoading) {
            songLoading = true;
            if (songStartIndex == 0) {
                songFooter.setState(0);
            } else {
                songFooter.setState(1);
            }
            HashMap map = new HashMap<>();
            map.put("roomid", activity.getRoomId());
            map.put("startindex", songStartIndex);
            map.put("recordnum", songPageSize);
            ServiceRequest request = new ServiceRequest(30000, map);
            activity.addTask(request, appContext, uiHandler);
        }
    }

    /**
     * Same paging for the point-song list with request 30001, guarded by pointSongLoading and
     * shown in pointFooter. pointSongRequested stays false here, so the reply fills the list.
     */
    private void loadPointSongList() {
        if (!pointSongLoading) {
            pointSongLoading = true;
            if (pointSongStartIndex == 0) {
                pointFooter.setState(0);
            } else {
                pointFooter.setState(1);
            }
            HashMap map = new HashMap<>();
            map.put("roomid", activity.getRoomId());
            map.put("startindex", pointSongStartIndex);
            map.put("recordnum", songPageSize);
            ServiceRequest request = new ServiceRequest(30001, map);
            activity.addTask(request, appContext, uiHandler);
        }
    }

    /**
     * Uploads a photo (type 1) or audio (type 2) for the room with request 20002. The type is kept
     * in mediaType so the reply can build the right chat message, and the progress shown here
     * stays until handleServiceResponse dismisses it.
     */
    private void sendMediaMessage(int roomId, int type, String filePath, int audioDuration) {
        Utils.showProgress(activity);
        mediaType = type;
        HashMap map = new HashMap<>();
        map.put("roomid", roomId);
        map.put("duration", audioDuration);
        map.put("type", type);
        map.put("filepath", filePath);
        ServiceRequest request = new ServiceRequest(20002, map);
        activity.addTask(request, appContext, uiHandler);
    }

    /**
     * Shows the shared popupWindow above parent, listing entries from GiftListAdapter for the
     * given type. The window and its list are built by whichever popup method runs first and are
     * then kept, so a later call reuses that first size.
     */
    void showPropPopup(View parent, int type) {
        if (popupWindow == null) {
            View contentView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.group_list, null);
            popupList = (ListView) contentView.findViewById(R.id.lv_show);
            popupWindow = new PopupWindow(contentView, DensityUtils.dip2px(appContext, 120.0F),
                    DensityUtils.dip2px(appContext, 180.0F));
        }
        if (popupItemParams == null) {
            popupItemParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(appContext, 44.0F));
        }
        // Type 1 sets one arrow view to the up arrow and any other type sets another. The dismiss
        // listener gets the same type and parent.
        if (1 == type) {
            parent.findViewById(R.id.audio_show_panel_fragment_item_945).setBackgroundResource(R.drawable.select_count_up);
        } else {
            parent.findViewById(R.id.audio_show_panel_fragment_background_resource).setBackgroundResource(R.drawable.select_count_up);
        }
        popupWindow.setOnDismissListener(new PopupDismissListener(this, type, parent));
        popupList.setAdapter(new GiftListAdapter(this, type));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable background is what lets a PopupWindow close on an outside touch
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // The popup is centred on a point 10 dp left of parent's right edge and sits just above
        // parent. For parent at x 500 and 100 px wide, a 360 px popup and 10 dp = 30 px: 500 + 100
        // - 180 - 30 = 390. Gravity 51 is TOP plus LEFT.
        int x = location[0] + parent.getWidth() - popupWindow.getWidth() / 2 - DensityUtils.dip2px(appContext, 10.0F);
        int y = location[1] - popupWindow.getHeight();
        popupWindow.showAtLocation(parent, 51, x, y);
    }

    /**
     * Same shared popup filled from OptionListAdapter. It takes focus only when inSong is true,
     * and its right edge lines up with parent's right edge, just above it.
     */
    void showSongPopup(View parent, boolean inSong) {
        if (popupWindow == null) {
            View contentView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.group_list, null);
            popupList = (ListView) contentView.findViewById(R.id.lv_show);
            popupWindow = new PopupWindow(contentView, DensityUtils.dip2px(appContext, 140.0F),
                    DensityUtils.dip2px(appContext, 140.0F));
        }
        if (popupItemParams == null) {
            popupItemParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(appContext, 44.0F));
        }
        popupList.setAdapter(new OptionListAdapter(this, inSong));
        if (inSong) {
            popupWindow.setFocusable(true);
        } else {
            popupWindow.setFocusable(false);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        int x = location[0] + parent.getWidth() - popupWindow.getWidth();
        int y = location[1] - popupWindow.getHeight();
        popupWindow.showAtLocation(parent, 51, x, y);
    }

    /**
     * Builds the emoji page. It makes a row of category icons from emojiList, each followed by a
     * 0.5 dp divider, and a pager of the first 63 emojis in 28-per-page grids for the first
     * category. emojiPageShown is set first, so showChatPanel sees this page as open.
     */
    void addEmojiPage(LinearLayout container) {
        LinearLayout.LayoutParams lineParams = null;
        emojiPageShown = true;
        RelativeLayout pageLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.show_emoji_dialog, null);
        propItemContainer = (LinearLayout) pageLayout.findViewById(R.id.ll_show_emoji_addtab);
        propPager = (ViewPager) pageLayout.findViewById(R.id.prop_pager);
        propPageRadio = (RadioGroup) pageLayout.findViewById(R.id.prop_page_radio);
        CategoryClickListener categoryClickListener = new CategoryClickListener(this);
        propPageRadio.removeAllViews();
        ScreenSize.init(activity);
        // Category icons take a sixth of the screen width each and are centred vertically (gravity
        // 16).
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemParams.gravity = 16;
        itemParams.width = ScreenSize.screenWidth / 6;
        propPager.getLayoutParams().height = DensityUtils.dip2px(appContext, 170.0F);
        if (emojiList != null) {
            for (int i = 0; i < emojiList.size(); i++) {
                GiftItem item = (GiftItem) emojiList.get(i);
                ImageView itemView = new ImageView(activity);
                // Type 1 is the local placeholder made by initEmojiList. Every other type loads
                // its icon from the server URL.
                if (item.getType() == 1) {
                    itemView.setImageResource(R.drawable.default_emoji);
                } else {
                    imageLoader.displayImage(item.getIconUrl(), itemView);
                }
                itemView.setTag(item);
                itemView.setOnClickListener(categoryClickListener);
                propItemContainer.addView(itemView, itemParams);
                if (lineParams == null) {
                    lineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(appContext, 0.5F), ViewGroup.LayoutParams.MATCH_PARENT);
                }
                ImageView lineView = new ImageView(activity);
                lineView.setBackgroundResource(R.color.gift_tab_selected);
                // Dividers carry the tag 1 instead of a GiftItem, which tells them apart from the
                // icons.
                lineView.setTag(Integer.valueOf(1));
                lineView.setLayoutParams(lineParams);
                propItemContainer.addView(lineView);
            }
            // The first child is always the first icon, because each divider is added after its
            // icon. This needs emojiList to have at least one entry, which initEmojiList provides.
            ImageView firstItem = (ImageView) propItemContainer.getChildAt(0);
            firstItem.setBackgroundResource(R.color.gift_tab_selected);
            GiftItem firstTag = (GiftItem) firstItem.getTag();
            // subList(0, 63) needs the emoji list to hold at least 63 entries. 63 items at 28 per
            // page leave 63 % 28 = 7, so pageTotal = 2 + 1 = 3.
            List list = Utils.getEmojiList(activity, Boolean.valueOf(true)).subList(0, 63);
            if (list.size() % 28 == 0) {
                pageTotal = list.size() / 28;
            } else {
                pageTotal = list.size() / 28 + 1;
            }
            addPropPageDots(pageTotal);
            propPager.setOnPageChangeListener(new DotsPageChangeListener(this));
            propPager.setAdapter(new GridPagerAdapter(appContext, list, firstTag, this));
        }
        container.addView(pageLayout);
    }

    /**
     * Puts the quick-reply list for key into container. A tapped row is handled by
     * ItemSelectOnClick, and emojiPageShown is cleared so showChatPanel knows this page is open.
     */
    private void addGiftListPage(LinearLayout container, int key) {
        emojiPageShown = false;
        giftList = giftRepository.loadByKey(key);
        giftListLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.chat_list, null);
        ListView listView = (ListView) giftListLayout.findViewById(R.id.lv_chat_reply);
        TextListAdapter textListAdapter = new TextListAdapter(activity, giftList);
        listView.setAdapter(textListAdapter);
        textListAdapter.notifyDataSetChanged();
        container.addView(giftListLayout);
        listView.setOnItemClickListener(new ItemSelectOnClick(this));
    }

    /**
     * Uses a prop with request 10085 and used = 2. fuid is the user for targetType 0 and the
     * anchor for 1, and it is left out for any other target type. A non-empty specialTag sends
     * type 2 with specialPropId, otherwise type 1 with adminPid.
     */
    void sendAdminRequest(PropItem prop) {
        HashMap map = new HashMap<>();
        map.put("uid", myUid);
        if (prop.targetType == 0) {
            map.put("fuid", myUid);
        } else if (prop.targetType == 1) {
            map.put("fuid", anchorUid);
        }
        if (!"".equals(prop.specialTag)) {
            map.put("type", 2);
            map.put("admin_pid", prop.specialPropId);
        } else {
            map.put("type", 1);
            map.put("admin_pid", prop.adminPid);
        }
        map.put("used", 2);
        map.put("roomid", activity.getRoomId());
        map.put("app_show", activity.appShow);
        ServiceRequest request = new ServiceRequest(10085, map);
        activity.addTask(request, appContext, uiHandler);
    }

    private void showErrorDialog(String message) {
        new AlertDialog.Builder(activity).setTitle(R.string.audio_show_panel_fragment_dialog_title).setMessage(message).setNegativeButton(R.string.audio_show_panel_fragment_dialog_cancel, null).show();
    }

    /**
     * Action sheet used when a 20004 action fails with a confirm status. The checkbox listener and
     * the action button both receive type (12, 13, 14 or 53), and the close view gets the same
     * dialog to dismiss.
     */
    private void showConfirmDialog(String info, int type) {
        DialogHelper dialogHelper = new DialogHelper();
        View view = View.inflate(appContext, R.layout.action_dialog, null);
        ((CheckBox) view.findViewById(R.id.audio_show_panel_fragment_on_checked_change_listener)).setOnCheckedChangeListener(new CheckChangeListener(this, type));
        view.findViewById(R.id.audio_show_panel_fragment_on_click_listener).setOnClickListener(new TabActionOnClick(this, dialogHelper, type));
        ((TextView) view.findViewById(R.id.audio_show_panel_fragment_text)).setText(info);
        view.findViewById(R.id.audio_show_panel_fragment_item).setOnClickListener(new CloseSheetOnClickB(this, dialogHelper));
        dialogHelper.showDialog(activity, view, 1.0F, 17);
    }

    /**
     * Handles the emoji configuration result. On the success status, server entries are appended
     * after the placeholder from initEmojiList. Any other status shows the server message, and a
     * null map is ignored.
     */
    void handleEmojiResult(HashMap map) {
        if (map != null) {
            int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (status == ApiEndpoints.unusedCounter) {
                if (map.get("emojiBean") != null) {
                    emojiList.addAll((ArrayList) map.get("emojiBean"));
                }
            } else {
                Utils.showToast(appContext, message);
            }
        }
    }

    /**
     * Reply handler for every addTask call here: results[0] is the request number and results[1]
     * the reply map. Progress is dismissed first for every reply, and a null map ends the
     * handling. Status 0 means success, -300 and -310 open the buy prompt, and other failures show
     * the server message unless a case maps them to a dialog.
     */
    void handleServiceResponse(Object... results) {
        Utils.dismissProgress(activity);
        RequestDispatcher.removeActivity(activity);
        int requestType = (Integer) results[0];
        HashMap map = (HashMap) results[1];
        if (map != null) {
            int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            switch (requestType) {
                case 10085:
                    if (status == 0) {
                        // A successful prop use drops propMap so the next prop menu fetches it
                        // again. Money is stored only when non-zero, and intimacy grows by
                        // event_cost times the affinity value for key 13: a cost of 5 with
                        // affinity 2 adds 10. Portrait rooms also pass it to activity.addIntimacy.
                        propMap = null;
                        int money = (Integer) map.get("money");
                        int eventCost = (Integer) map.get("event_cost");
                        if (money != 0) {
                            activity.roomInfo.setMoney(money);
                        }
                        int intimacy = eventCost * ShowSelfApp.getAffinityValue("13");
                        AudioShowTabFragment.intimacy += intimacy;
                        if (!activity.isLandscape()) {
                            activity.addIntimacy(intimacy);
                        }
                        Utils.showToast(appContext, message);
                        targetUid = 0;
                        break;
                    }
                    if (status != -300 && status != -310) {
                        Utils.showToast(appContext, message);
                        break;
                    }
                    showPositiveDialog(message);
                    break;
                case 20002:
                    // Upload done. Photo URLs become a 106 message of subtype 2 and an audio URL
                    // one of subtype 3. Any other mediaType sends nothing.
                    if (status == 0) {
                        if (mediaType == 1) {
                            thumbUrl = (String) map.get("thumburl");
                            bigUrl = (String) map.get("bigurl");
                            sendChatMessage(106, 2);
                            break;
                        }
                        if (mediaType == 2) {
                            audioUrl = (String) map.get("audiourl");
                            sendChatMessage(106, 3);
                        }
                        break;
                    }
                    Utils.showToast(appContext, message);
                    break;
                case 20004:
                    // One reply type covers several 20004 actions, told apart by the action field
                    // echoed back in the map.
                    switch ((Integer) map.get("action")) {
                        case 12:
                        case 13:
                        case 14:
                        case 53:
                            // Success resets the target, hint and input and stores the balance.
                            // Intimacy is added only when both eventTypeId and event_cost are
                            // non-zero, using the affinity value for that event type id.
                            if (status == 0) {
                                targetUid = 0;
                                sendText.setText(R.string.send_text);
                                inputEdit.setText("");
                                int money = (Integer) map.get("money");
                                activity.roomInfo.setMoney(money);
                                int eventTypeId = (Integer) map.get("eventTypeId");
                                int eventCost = (Integer) map.get("event_cost");
                                if (eventTypeId != 0 && eventCost != 0) {
                                    int intimacy = eventCost * ShowSelfApp.getAffinityValue(String.valueOf(eventTypeId));
                                    AudioShowTabFragment.intimacy += intimacy;
                                    if (!activity.isLandscape()) {
                                        activity.addIntimacy(intimacy);
                                    }
                                }
                                resetInput();
                                Utils.showToast(appContext, message);
                                break;
                            }
                            // Each confirm status reopens the sheet for its own action: -4001
                            // gives 12, -4002 gives 13, -4101 gives 14 and -4102 gives 53. -4103
                            // opens the delete-style sheet instead.
                            if (status == -4001) {
                                showConfirmDialog(message, 12);
                                break;
                            }
                            if (status == -4002) {
                                showConfirmDialog(message, 13);
                                break;
                            }
                            if (status == -4101) {
                                showConfirmDialog(message, 14);
                                break;
                            }
                            if (status == -4102) {
                                showConfirmDialog(message, 53);
                                break;
                            }
                            if (status == -4103) {
                                showDeleteConfirm(message);
                                break;
                            }
                            if (status != -300 && status != -310) {
                                Utils.showToast(appContext, message);
                                break;
                            }
                            showPositiveDialog(message);
                            break;
                        case 33:
                            if (status == 0) {
                                // Bag refresh after a bag gift was sent or requested. The bag
                                // entry in activity.giftTabMap is replaced from gift_list only
                                // when that key is already present.
                                bagGiftMap = (LinkedHashMap) map.get("gift_list");
                                int money = (Integer) map.get("money");
                                activity.roomInfo.setMoney(money);
                                if (activity.giftTabMap.containsKey("\u80cc\u5305")) {
                                    activity.giftTabMap.remove("\u80cc\u5305");
                                    activity.giftTabMap.put("\u80cc\u5305", bagGiftMap.get("\u80cc\u5305"));
                                }
                                if (giftPager != null && bagSelected) {
                                    // The earlier bag choice is marked again only if selectedIndex
                                    // is still in range and the item there still has the selected
                                    // id. For example, selectedIndex 3 with a bag of 3 items fails
                                    // the size check, because 2 >= 3 is false.
                                    if (selectedIndex != -1
                                            && ((ArrayList) activity.giftTabMap.get("\u80cc\u5305")).size() - 1 >= selectedIndex
                                            && ((GiftItem2) ((ArrayList) activity.giftTabMap.get("\u80cc\u5305")).get(selectedIndex))
                                            .getGiftId().equals(selectedPropName)) {
                                        ((GiftItem2) ((ArrayList) activity.giftTabMap.get("\u80cc\u5305")).get(selectedIndex))
                                                .setSelected(1);
                                    }
                                    // Portrait normal-show rooms use the adapter variant that also
                                    // takes emptyText.
                                    if (activity.roomInfo.getShowMode() == 0 && !activity.isLandscape()) {
                                        giftAdapter = new PackPagerAdapter(appContext,
                                                (ArrayList) activity.giftTabMap.get("\u80cc\u5305"), "\u80cc\u5305", this, true,
                                                emptyText);
                                    } else {
                                        giftAdapter = new PackPagerAdapter(appContext,
                                                (ArrayList) activity.giftTabMap.get("\u80cc\u5305"), "\u80cc\u5305", this);
                                    }
                                    giftPager.setAdapter(giftAdapter);
                                    tabRadioGroup.removeAllViews();
                                    int size = ((ArrayList) activity.giftTabMap.get("\u80cc\u5305")).size();
                                    // Pages of 8, rounded up: 17 bag items give 2 + 1 = 3 dots.
                                    addGiftPageDots(size % 8 == 0 ? size / 8 : size / 8 + 1);
                                }
                                // The gift tab is then reopened in the layout that matches the
                                // room. Because those methods return early while their dialog
                                // already shows tab 1, the open only takes effect once the earlier
                                // dialog is closed or on another tab.
                                if (activity.mRoomInfo.getShowType() == 1) {
                                    if (activity.micMode == 1) {
                                        showGiftTabs(activity.anchorInfo.getUid(), 1);
                                        break;
                                    }
                                    showGiftPanelTab(0, 1, true);
                                    break;
                                }
                                if (activity.isLandscape()) {
                                    // Landscape rooms with appShow 0 call activity.refresh before
                                    // the side panel is opened.
                                    if (activity.appShow == 0) {
                                        activity.refresh();
                                    }
                                    showGiftPanelTab(0, 1, true);
                                    break;
                                }
                                showPanelTabs(0, 1, true);
                                break;
                            }
                            Utils.showToast(appContext, message);
                            break;
                        default:
                            break;
                    }
                    break;
                case 20006:
                    // A successful gift send stores the new balance when the reply has one, opens
                    // the rank dialog for gift 408 and asks for a bag refresh after a bag gift.
                    // Intimacy (key 16 times event_cost) counts only when the receiver is the
                    // anchor.
                    if (status == 0) {
                        int eventCost = (Integer) map.get("event_cost");
                        if (selectedGiftId == 408) {
                            showRankDialog();
                        }
                        if (map.containsKey("money")) {
                            int money = (Integer) map.get("money");
                            activity.roomInfo.setMoney(money);
                            if (balanceText != null) {
                                balanceText.setText(String.valueOf(money));
                            }
                        }
                        if (bagSelected) {
                            sendGiftBatchAction();
                        }
                        // When no target was chosen, sendGift has already set targetUid to
                        // anchorUid, so a default send is compared with the anchor's uid here.
                        if (eventCost != 0 && activity.anchorInfo != null && targetUid == activity.anchorInfo.getUid()) {
                            int intimacy = ShowSelfApp.getAffinityValue("16") * eventCost;
                            AudioShowTabFragment.intimacy += intimacy;
                            if (!activity.isLandscape()) {
                                activity.addIntimacy(intimacy);
                            }
                        }
                        break;
                    }
                    if (status != -300 && status != -310) {
                        // -301 opens an alert whose cancel-side button runs
                        // ConfirmPurchaseOnClick, and -302 a plain error dialog.
                        if (status == -301) {
                            showAlertWithCancel(message);
                            break;
                        }
                        if (status == -302) {
                            showErrorDialog(message);
                            break;
                        }
                        Utils.showToast(appContext, message);
                        break;
                    }
                    showPositiveDialog(message);
                    break;
                case 20007:
                    if (status == 0) {
                        // The prop lists arrived. They are kept in propMap and the prop tab (3)
                        // opens in the layout that matches the room, always with target 0.
                        propMap = (LinkedHashMap) map.get("prop_list");
                        if (activity.mRoomInfo.getShowType() == 1) {
                            if (activity.micMode == 1) {
                                showGiftTabs(activity.anchorInfo.getUid(), 3);
                                break;
                            }
                            showGiftPanelTab(0, 3, false);
                            break;
                        }
                        if (activity.isLandscape()) {
                            showGiftPanelTab(0, 3, false);
                            break;
                        }
                        showPanelTabs(0, 3, false);
                        break;
                    }
                    Utils.showToast(appContext, message);
                    break;
                case 30000:
                    // One song page arrived. A first page (start 0) clears the old rows first. A
                    // full page keeps paging on, while a short or empty one stops it. From start
                    // 20, 20 rows move the start to 40 with footer state 0, and 5 rows move it to
                    // 25 with footer state 2.
                    if (status == 0) {
                        songLoading = false;
                        songRefreshView.onFooterRefreshComplete();
                        ArrayList list = (ArrayList) map.get("songlist");
                        pointCoin = (Integer) map.get("pointCoin");
                        if (songStartIndex == 0) {
                            songList.clear();
                        }
                        if (list != null && !list.isEmpty()) {
                            songList.addAll(list);
                            if (list.size() < songPageSize) {
                                songHasMore = false;
                            } else {
                                songHasMore = true;
                            }
                            songStartIndex += list.size();
                        } else {
                            songHasMore = false;
                        }
                        if (songHasMore) {
                            songFooter.setState(0);
                        } else {
                            songFooter.setState(2);
                        }
                        songAdapter.setItems(songList);
                        songAdapter.notifyDataSetChanged();
                        break;
                    }
                    // On failure the busy flag and the pull-refresh footer are released, so the
                    // user can try again.
                    songLoading = false;
                    songRefreshView.onFooterRefreshComplete();
                    Utils.showToast(appContext, message);
                    break;
                case 30001:
                    if (status == 0) {
                        // Gate reply from requestPointSongList. isclicksong 1 shows a toast, and
                        // any other value, including a missing field read as -1, opens the song
                        // panel. Otherwise the reply is a page for the point-song list, paged like
                        // the 30000 songs.
                        if (pointSongRequested) {
                            if ((map.containsKey("isclicksong") ? ((Integer) map.get("isclicksong")).intValue() : -1)
                                    == 1) {
                                Utils.showToastResId(appContext, R.string.audio_show_panel_fragment_string_489);
                            } else {
                                showSongPanel();
                            }
                        } else {
                            pointSongLoading = false;
                            pointRefreshView.onFooterRefreshComplete();
                            ArrayList list = (ArrayList) map.get("pointSongList");
                            if (pointSongStartIndex == 0) {
                                pointSongList.clear();
                            }
                            if (list != null && !list.isEmpty()) {
                                pointSongList.addAll(list);
                                if (list.size() < songPageSize) {
                                    pointSongHasMore = false;
                                } else {
                                    pointSongHasMore = true;
                                }
                                pointSongStartIndex += list.size();
                            } else {
                                pointSongHasMore = false;
                            }
                            if (pointSongHasMore) {
                                pointFooter.setState(0);
                            } else {
                                pointFooter.setState(2);
                            }
                            pointSongAdapter.setMessages(pointSongList);
                            pointSongAdapter.notifyDataSetChanged();
                        }
                        // The flag is cleared after either use of the reply, and also on failure.
                        pointSongRequested = false;
                        break;
                    }
                    // Only a list-page request holds the loading flag and refresh footer, so only
                    // that case releases them on failure.
                    if (!pointSongRequested) {
                        pointSongLoading = false;
                        pointRefreshView.onFooterRefreshComplete();
                    }
                    pointSongRequested = false;
                    Utils.showToast(appContext, message);
                    break;
                case 30002:
                    // Covers both sendPointRequest and sendSongRequest. Success clears sendEdit
                    // and stores newMoney as the room balance.
                    if (status == 0) {
                        Utils.showToastResId(appContext, R.string.audio_show_panel_fragment_string_494);
                        sendEdit.setText("");
                        int newMoney = (Integer) map.get("newMoney");
                        activity.roomInfo.setMoney(newMoney);
                        break;
                    }
                    Utils.showToast(appContext, message);
                    break;
                case 200029:
                    // The pending guard is cleared before the status check, so a failed reply also
                    // allows a new request.
                    joinRequestPending = false;
                    if (status == 0) {
                        isJoin = (Integer) map.get("isJoin");
                        armyGroupId = (Integer) map.get("armyGroupId");
                        armyRole = (Integer) map.get("role");
                        // 1: open the army group, 2: mass message to the group
                        if (joinAction == 1) {
                            // isJoin 0 opens the join page and 1 opens the team page with the
                            // group id as jid. Any other value opens nothing.
                            if (isJoin == 0) {
                                Intent intent = new Intent(activity, JoinTeamGroupActivity.class);
                                activity.startActivity(intent);
                                break;
                            }
                            if (isJoin == 1) {
                                Intent intent = new Intent(activity, TeamPersonActivity.class);
                                intent.putExtra("jid", armyGroupId);
                                activity.startActivity(intent);
                            }
                            break;
                        }
                        if (joinAction == 2) {
                            // Roles 1 and 2 open the mass-send dialog. Role 0 gets a toast, and
                            // any other role gets nothing.
                            if (armyRole != 2 && armyRole != 1) {
                                if (armyRole == 0) {
                                    Utils.showToast(appContext, getString(R.string.audio_show_panel_fragment_string_32f));
                                }
                                break;
                            }
                            showMassSendDialog();
                        }
                        break;
                    }
                    Utils.showToast(appContext, message);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Alert for status -301. Its negative button runs ConfirmPurchaseOnClick, and the positive
     * button only closes it.
     */
    private void showAlertWithCancel(String message) {
        new AlertDialog.Builder(activity).setTitle(R.string.audio_show_panel_fragment_dialog_title).setMessage(message)
                .setNegativeButton(R.string.audio_show_panel_fragment_string_19f, new ConfirmPurchaseOnClick(this))
                .setPositiveButton(R.string.dialog_ok, null).show();
    }

    /**
     * Result of sendMassMessage. Progress is dismissed even for a null map. Status 0 shows a toast
     * and closes the invite dialog, and any other status shows the server message.
     */
    void handleMassSendResult(HashMap map) {
        Utils.dismissProgress(activity);
        if (map != null) {
            int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (status == 0) {
                Utils.showToast(activity, getResources().getString(R.string.audio_show_panel_fragment_toast));
                if (inviteDialog != null && inviteDialog.isShowing()) {
                    inviteDialog.dismiss();
                }
            } else {
                Utils.showToast(activity, message);
            }
        }
    }

    /**
     * Buy prompt used for statuses -300 and -310. Confirming runs OpenProductsOnConfirm, and
     * cancelling only closes it.
     */
    private void showPositiveDialog(String message) {
        new AlertDialog.Builder(activity).setTitle(R.string.audio_show_panel_fragment_string_407).setMessage(message)
                .setPositiveButton(R.string.chat_product_dialog_listener_dialog_ok, new OpenProductsOnConfirm(this))
                .setNegativeButton(R.string.exposure_item_click_listener_dialog_cancel, null).show();
    }

    /**
     * Adds one 7 dp dot per page to propPageRadio and checks the first, but only when there are at
     * least two pages, so a single page shows no dots. The layout params are built once and shared
     * by every dot.
     */
    void addPropPageDots(int pageCount) {
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                RadioButton button = new RadioButton(appContext);
                button.setBackgroundResource(R.drawable.show_gift_radio);
                if (pageDotParams == null) {
                    pageDotParams = new RadioGroup.LayoutParams(DensityUtils.dip2px(appContext, 7.0F),
                            DensityUtils.dip2px(appContext, 7.0F));
                    pageDotParams.leftMargin = DensityUtils.dip2px(appContext, 7.0F);
                }
                button.setLayoutParams(pageDotParams);
                propPageRadio.addView(button);
            }
            ((RadioButton) propPageRadio.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Builds the chat JSON for type 105 (user card), 106 (subtype 1 text, 2 photo URLs, 3 audio
     * URL and duration) or 107 (subtype 1 public, 2 private to targetUid), then resets input and
     * target and sends it. Text is read from inputEdit before the reset, so clearing the input
     * first would send empty text.
     */
    final void sendChatMessage(int type, int subType) {
        JSONObject chatJson = new JSONObject();
        switch (type) {
            case 105:
                try {
                    chatJson.put("type", 105).put("roomid", activity.getRoomId()).put("uid", userInfo.getUid())
                            .put("nickname", userInfo.getNickname()).put("avatar", userInfo.getAvatar());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 106:
                try {
                    if (subType == 1) {
                        chatJson.put("type", 106).put("uid", userInfo.getUid()).put("roomid", activity.getRoomId())
                                .put("subtype", subType).put("message", inputEdit.getText().toString());
                        // The to_ fields are added only when a target is chosen, that is, when
                        // targetUid is non-zero.
                        if (targetUid != 0) {
                            chatJson.put("to_nickname", targetNickname).put("to_uid", targetUid);
                        }
                    } else if (subType == 2) {
                        chatJson.put("type", 106).put("uid", userInfo.getUid()).put("roomid", activity.getRoomId())
                                .put("subtype", subType).put("thumburl", thumbUrl).put("bigurl", bigUrl);
                    } else if (subType == 3) {
                        chatJson.put("type", 106).put("uid", userInfo.getUid()).put("roomid", activity.getRoomId())
                                .put("subtype", subType).put("audiourl", audioUrl).put("duration", duration);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 107:
                try {
                    if (subType == 1) { // public
                        chatJson.put("type", 107).put("subtype", 1).put("from_uid", userInfo.getUid())
                                .put("roomid", activity.getRoomId()).put("from_avatar", userInfo.getAvatar())
                                .put("from_nickname", userInfo.getNickname())
                                .put("text", inputEdit.getText().toString()).put("role", userRole)
                                .put("uid", userInfo.getUid());
                    } else if (subType == 2) { // private
                        chatJson.put("type", 107).put("subtype", 2).put("from_uid", userInfo.getUid())
                                .put("roomid", activity.getRoomId()).put("from_avatar", userInfo.getAvatar())
                                .put("from_nickname", userInfo.getNickname())
                                .put("text", inputEdit.getText().toString()).put("to_uid", targetUid)
                                .put("to_nickname", targetNickname).put("role", userRole).put("uid", userInfo.getUid());
                    }
                    lastSentText = inputEdit.getText().toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // The reset runs only after the JSON is complete. targetUid goes back to 0, so the next
        // message goes to the default receiver again.
        resetInput();
        targetUid = 0;
        sendText.setText(getString(R.string.send_text));
        inputEdit.setText("");
        MessageSendCallback messageCallback = new MessageSendCallback(this, chatJson.toString(), chatJson);
        // Sending is deferred by 200 ms on a Handler tied to the calling thread's looper.
        // RequestRunnable runs MessageSendCallback with both the text and object forms of the
        // JSON.
        new Handler().postDelayed(new RequestRunnable(this, messageCallback), 200L);
    }

    private void showNoticeDialog(String message) {
        new AlertDialog.Builder(activity).setTitle(R.string.audio_show_panel_fragment_dialog_title).setMessage(message).setNegativeButton(R.string.audio_show_panel_fragment_dialog_cancel, null).show();
    }

    /**
     * Same page dots for tabRadioGroup, used by the gift and prop pagers. The default radio circle
     * is removed so that only the show_gift_radio background shows.
     */
    void addGiftPageDots(int pageCount) {
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                RadioButton button = new RadioButton(appContext);
                button.setButtonDrawable(new BitmapDrawable());
                button.setBackgroundResource(R.drawable.show_gift_radio);
                if (pageDotParams == null) {
                    pageDotParams = new RadioGroup.LayoutParams(DensityUtils.dip2px(appContext, 7.0F),
                            DensityUtils.dip2px(appContext, 7.0F));
                    pageDotParams.leftMargin = DensityUtils.dip2px(appContext, 7.0F);
                }
                button.setLayoutParams(pageDotParams);
                tabRadioGroup.addView(button);
            }
            ((RadioButton) tabRadioGroup.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Variant of the action sheet for status -4103. The checkbox is hidden, and the action button
     * is relabelled and runs ActionSheetOnClick with the same dialog.
     */
    private void showDeleteConfirm(String message) {
        DialogHelper dialogHelper = new DialogHelper();
        View view = View.inflate(appContext, R.layout.action_dialog, null);
        view.findViewById(R.id.audio_show_panel_fragment_on_checked_change_listener).setVisibility(View.GONE);
        ((Button) view.findViewById(R.id.audio_show_panel_fragment_on_click_listener)).setText(R.string.audio_show_panel_fragment_string);
        view.findViewById(R.id.audio_show_panel_fragment_on_click_listener).setOnClickListener(new ActionSheetOnClick(this, dialogHelper));
        ((TextView) view.findViewById(R.id.audio_show_panel_fragment_text)).setText(message);
        view.findViewById(R.id.audio_show_panel_fragment_item).setOnClickListener(new CloseSheetOnClick(this, dialogHelper));
        dialogHelper.showDialog(activity, view, 1.0F, 17);
    }

    /**
     * Same page dots for pageRadioGroup, used by the gift-count pager in toggleGiftList.
     */
    private void addCountPageDots(int pageCount) {
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                RadioButton button = new RadioButton(appContext);
                button.setButtonDrawable(new BitmapDrawable());
                button.setBackgroundResource(R.drawable.show_gift_radio);
                if (pageDotParams == null) {
                    pageDotParams = new RadioGroup.LayoutParams(DensityUtils.dip2px(appContext, 7.0F),
                            DensityUtils.dip2px(appContext, 7.0F));
                    pageDotParams.leftMargin = DensityUtils.dip2px(appContext, 7.0F);
                }
                button.setLayoutParams(pageDotParams);
                pageRadioGroup.addView(button);
            }
            ((RadioButton) pageRadioGroup.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Sends action 14 for the anchor as request 20004, with the current input, or else the
     * previous note, and the caller's flag. app_show 1 is added only in show mode 1.
     */
    final void sendGiftOrNot(int flag) {
        Utils.showProgress(activity);
        HashMap map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("fuid", anchorUid);
        map.put("action", 14);
        if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
            noteText = inputEdit.getText().toString();
        }
        map.put("note", noteText);
        map.put("flag", flag);
        if (activity.roomInfo.getShowMode() == 1) {
            map.put("app_show", 1);
        }
        ServiceRequest request = new ServiceRequest(20004, map);
        activity.addTask(request, appContext, uiHandler);
    }

    /**
     * Same request for action 53, sent without the app_show field.
     */
    final void sendArmyMassAction(int flag) {
        Utils.showProgress(activity);
        HashMap map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("fuid", anchorUid);
        map.put("action", 53);
        if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
            noteText = inputEdit.getText().toString();
        }
        map.put("note", noteText);
        map.put("flag", flag);
        ServiceRequest request = new ServiceRequest(20004, map);
        activity.addTask(request, appContext, uiHandler);
    }

    /**
     * Sends action 13 on targetUid and falls back to the anchor when no target is set. The note
     * comes from targetNote, not the input, and app_show is always added.
     */
    final void sendBanAction(int flag) {
        if (targetUid == 0) {
            targetUid = anchorUid;
        }
        Utils.showProgress(activity);
        HashMap map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("fuid", targetUid);
        map.put("action", 13);
        map.put("app_show", activity.appShow);
        map.put("note", targetNote);
        map.put("flag", flag);
        ServiceRequest request = new ServiceRequest(20004, map);
        activity.addTask(request, appContext, uiHandler);
    }

    /**
     * Points a song by id with request 30002. The reply shares the 30002 handling with
     * sendPointRequest.
     */
    final void sendSongRequest(int songId) {
        HashMap map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("uid", userInfo.getUid());
        map.put("nickname", userInfo.getNickname());
        map.put("songId", songId);
        ServiceRequest request = new ServiceRequest(30002, map);
        activity.addTask(request, appContext, uiHandler);
    }

    /**
     * Clears targetList and seeds it with two entries, uid -1 and uid 0. onCreate calls it, and
     * initViews3 calls it again before adding the anchor as the third entry.
     */
    private void initDefaultTabs() {
        targetList.clear();
        ChatMessage publicTab = new ChatMessage();
        publicTab.setNickname(getString(R.string.public_tab_name));
        publicTab.setUid(-1);
        targetList.add(publicTab);
        ChatMessage groupTab = new ChatMessage();
        groupTab.setNickname(getString(R.string.send_text));
        groupTab.setUid(0);
        targetList.add(groupTab);
    }

    /**
     * Starts emojiList with one type-1 placeholder that has an empty URL and tip and zero
     * requirements. addEmojiPage draws type 1 with the local default icon, and server entries are
     * appended after it.
     */
    private void initEmojiList() {
        emojiList = new ArrayList<>();
        GiftItem defaultItem = new GiftItem();
        defaultItem.setType(1);
        defaultItem.setRequiredGuard(0);
        defaultItem.setIconUrl("");
        defaultItem.setTip("");
        defaultItem.setRequiredWealth(0);
        defaultItem.setRequiredVip(0);
        emojiList.add(defaultItem);
    }

    /**
     * Fetches emoji categories in the background, parsed by EmojiListParser. ResultCallbackB
     * receives the result on the main handler.
     */
    private void loadEmojiConfig() {
        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.buildUrl("serv_getemoji_shall.php", 0);
        EmojiListParser parser = new EmojiListParser();
        new BaseHttpRequest(url, params, parser, getMainActivity()).executeWithMainHandler(new ResultCallbackB(this));
    }

    /**
     * Starts the camera with output to myPhoto/temp on external storage. Any old temp file is
     * deleted first so the result is fresh, and request code 15 is the one onActivityResult
     * handles.
     */
    final void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File dir = new File(Environment.getExternalStorageDirectory() + "/myPhoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File tempFile = new File(Environment.getExternalStorageDirectory() + "/myPhoto/temp");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        intent.putExtra("output", Uri.fromFile(tempFile));
        startActivityForResult(intent, 15);
    }

    @Override
    public void updateData() {}

    /**
     * Opens the quick-reply list for key in emojiContainer, or closes the container when it is
     * already showing that list. The container is emptied first in both cases, and the emoji bar
     * is hidden.
     */
    public void showChatPanel(int key) {
        panelShown = false;
        emojiButton.setBackgroundResource(R.drawable.icon_chat_add_visible);
        emojiBar.setVisibility(View.GONE);
        keyboardVisible = true;
        emojiContainer.removeAllViews();
        if (emojiContainer.getVisibility() == View.VISIBLE && !emojiPageShown) {
            emojiContainer.setVisibility(View.GONE);
        } else {
            addGiftListPage(emojiContainer, key);
            emojiContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the mobile gift or prop dialog in dialogBox. Tab 1 makes one button per giftTabMap
     * key and pages the first tab 8 items per page. Tab 3 pages one propMap list chosen by
     * propTabIndex. Any other tab shows an empty panel 320 dp high.
     */
    public void showGiftTabs(int targetId, int tab) {
        if (dialogBox != null && dialogBox.isShowing()) {
            if (this.currentTab == tab) {
                return;
            }
            dialogBox.dismiss();
        }
        activity.dismissDialogWebView();
        this.currentTab = tab;
        targetUid = targetId;
        dialogBox = new DialogHelper();
        giftTemplateId = 0;
        View view = View.inflate(activity, R.layout.show_gift_dialog_mobile, null);
        tabContainer = (LinearLayout) view.findViewById(R.id.ll_show_addtab);
        subTabContainer = (LinearLayout) view.findViewById(R.id.ll_show_tab);
        popCountText = (TextView) view.findViewById(R.id.pop_count_text);
        popLayout = (RelativeLayout) view.findViewById(R.id.pop_layout);
        balanceText = (TextView) view.findViewById(R.id.balance_text);
        balanceHintText = (TextView) view.findViewById(R.id.balance_hint_text);
        balanceText.setText(String.valueOf(activity.roomInfo.getMoney()));
        balanceHintText.setText(String.valueOf(activity.roomInfo.getMoney()));
        giftPager = (ViewPager) view.findViewById(R.id.audio_show_menu_fragment_view_pager);
        sendOneButton = (Button) view.findViewById(R.id.send_one_button);
        sendLayout = (RelativeLayout) view.findViewById(R.id.send_layout);
        rechargeLayout = (RelativeLayout) view.findViewById(R.id.recharge_layout);
        sendTargetText = (TextView) view.findViewById(R.id.send_target_text);
        giftCount = 1;
        giftCountText = (TextView) view.findViewById(R.id.gift_count_text);
        checkAllImage = (ImageView) view.findViewById(R.id.check_all_image);
        view.findViewById(R.id.audio_show_panel_fragment_item_949).setOnClickListener(clickListener);
        tabRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        checkAllImage.setOnClickListener(clickListener);
        sendLayout.setOnClickListener(clickListener);
        rechargeLayout.setOnClickListener(clickListener);
        sendOneButton.setOnClickListener(clickListener);
        popLayout.setOnClickListener(clickListener);
        TabClickListener tabClickListener = new TabClickListener(this, tab);
        tabRadioGroup.removeAllViews();
        ScreenSize.init(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = 16;
        params.width = ScreenSize.screenWidth / 5;
        Iterator iterator = activity.giftTabMap.entrySet().iterator();
        int margin = DensityUtils.dip2px(appContext, 2.0F);
        int counted = 0;
        float weight = 0.0F;
        int tabCount = 0;
        // total text weight of the first tabs, used to share the width among the tab buttons
        while (iterator.hasNext()) {
            // tabCount is raised before the break check, so it goes above 6 only when there are at
            // least seven keys. The weight covers only the first six.
            tabCount++;
            if (counted > 5) {
                break;
            }
            String key = (String) ((Map.Entry) iterator.next()).getKey();
            // Keys longer than two characters weigh length / 1.3, and shorter ones weigh their
            // length: keys of length 2, 2 and 4 give 2 + 2 + 3.08 = 7.08.
            weight = key.length() > 2 ? key.length() / 1.3F + weight : key.length() + weight;
            counted++;
        }
        // Drops any pending what-0 messages on uiHandler before the panel is rebuilt.
        uiHandler.removeMessages(0);
        popLayout.setVisibility(View.GONE);
        sendOneButton.setVisibility(View.VISIBLE);
        float panelHeight;
        if (tab == 1) {
            selectedGiftId = 0;
            view.findViewById(R.id.up_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.audio_show_panel_fragment_item_94d).setVisibility(View.GONE);
            if (activity.giftTabMap != null) {
                Iterator tabIterator = activity.giftTabMap.entrySet().iterator();
                while (tabIterator.hasNext()) {
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    buttonParams.gravity = 16;
                    buttonParams.leftMargin = margin;
                    buttonParams.rightMargin = margin;
                    Map.Entry entry = (Map.Entry) tabIterator.next();
                    String key = (String) entry.getKey();
                    Button button = new Button(activity);
                    button.setBackgroundColor(activity.getResources().getColor(R.color.panel_button_bg));
                    button.setText(key);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(appContext, 14.0F));
                    button.setTextColor(Color.parseColor("#505050"));
                    button.setSingleLine();
                    button.setTag(entry);
                    button.setPadding(0, 0, 0, 0);
                    button.setOnClickListener(tabClickListener);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
                    int widthPixels = ScreenSize.screenWidth - layoutParams.leftMargin - layoutParams.rightMargin;
                    // Each button gets its weight's share of the bar width, minus both margins.
                    // With seven or more keys the divisor is weight + 1. Example: bar 1000 px,
                    // weight 7.08, a two-character key and 6 px margins give 1000 / 7.08 * 2 - 12
                    // = 270 px.
                    if (tabCount > 6) {
                        if (key.length() > 2) {
                            buttonParams.width = (int) (widthPixels / (1.0F + weight) * key.length() / 1.3F - margin * 2);
                        } else {
                            buttonParams.width = (int) (widthPixels / (1.0F + weight) * key.length() - margin * 2);
                        }
                    } else if (key.length() > 2) {
                        buttonParams.width = (int) (widthPixels / weight * key.length() / 1.3F - margin * 2);
                    } else {
                        buttonParams.width = (int) (widthPixels / weight * key.length() - margin * 2);
                    }
                    tabContainer.addView(button, buttonParams);
                }
                // The first button is highlighted, and its tab's list is paged. This assumes
                // giftTabMap is not empty.
                Button firstButton = (Button) tabContainer.getChildAt(0);
                firstButton.setBackgroundResource(R.drawable.show_gift_tab_select);
                firstButton.setTextColor(Color.WHITE);
                String tabName = firstButton.getText().toString();
                bagTabList = new ArrayList<>();
                bagTabList.addAll((Collection) activity.giftTabMap.get(tabName));
                if (bagTabList.size() % 8 == 0) {
                    pageTotal = bagTabList.size() / 8;
                } else {
                    pageTotal = bagTabList.size() / 8 + 1;
                }
                addGiftPageDots(pageTotal);
                giftPager.setOnPageChangeListener(new ListPageChangeListener(this));
                giftPager.setAdapter(new PackPagerAdapter(appContext, bagTabList, tabName, this));
            }
            if (activity.roomInfo != null) {
                sendTargetText.setText(((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getNickname());
                targetNickname = ((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getNickname();
                panelHeight = 320.0F;
            } else {
                panelHeight = 320.0F;
            }
        } else if (tab == 3) {
            if (propMap != null) {
                view.findViewById(R.id.up_layout).setVisibility(View.GONE);
                view.findViewById(R.id.audio_show_panel_fragment_item_94d).setVisibility(View.VISIBLE);
                subTabContainer.setVisibility(View.GONE);
                boolean guard = false;
                ArrayList list;
                // propTabIndex 1 picks one fixed propMap key. Any other index picks the other key
                // and turns on guard mode in the adapter.
                if (propTabIndex == 1) {
                    list = (ArrayList) propMap.get("\u5ea7\u9a7e");
                } else {
                    list = (ArrayList) propMap.get("\u5b88\u62a4");
                    guard = true;
                }
                if (list != null) {
                    if (list.size() % 8 == 0) {
                        pageTotal = list.size() / 8;
                    } else {
                        pageTotal = list.size() / 8 + 1;
                    }
                    addGiftPageDots(pageTotal);
                    giftPager.setOnPageChangeListener(new ListPageChangeListener(this));
                    giftPager.setAdapter(new EightPerPageAdapter(appContext, list, this, guard));
                }
                view.findViewById(R.id.audio_show_panel_fragment_item_952).setOnClickListener(new OpenProductsOnClick(this));
            }
            panelHeight = 346.0F;
        } else {
            panelHeight = 320.0F;
        }
        // The bottom sheet is 320 dp high for tab 1 and other tabs, and 346 dp for tab 3.
        // bottomMenu is marked shown while the dialog is open.
        dialogBox.showDialog(activity, view, 1.0F, 80, -1, DensityUtils.dip2px(activity, panelHeight), 0, R.style.bottom_panel_dialog);
        activity.bottomMenu.setShown(true);
        dialogBox.setOnDismissListener(new HidePanelOnDismiss(this));
    }

    /**
     * Stores the chosen gift id and bag count. The header shows the gift name only for the tab
     * that matches one string resource. Gifts 408 and 410 take the displayed count and the
     * template from the first giftCountList entry, which must exist.
     */
    public void selectGift(int giftId, int bagCount, String tabName, String giftName, String iconUrl) {
        this.selectedGiftId = giftId;
        this.bagGiftCount = bagCount;
        if (tabName.equals(getString(R.string.audio_show_panel_fragment_string_24b))) {
            if (headerText != null) {
                headerText.setText(giftName);
            }
        } else if (headerText != null) {
            headerText.setText(R.string.header_text);
        }
        if (this.selectedGiftId == 408 || this.selectedGiftId == 410) {
            giftCountText.setText("" + ((GiftCountItem) activity.giftCountList.get(0)).count);
            giftTemplateId = ((GiftCountItem) activity.giftCountList.get(0)).templateId;
        }
    }

    /**
     * Builds the portrait gift or prop dialog in giftPanelDialog. Tab 1 makes one weighted button
     * per giftTabMap key, and bagSelected follows whether the first key is the bag key. Tab 3
     * makes one button per propMap key at a fifth of the screen width and pages the one at
     * propTabIndex.
     */
    public void showPanelTabs(int targetId, int tab, boolean showHeader) {
        if (giftPanelDialog != null && giftPanelDialog.isShowing()) {
            if (this.currentTab == tab) {
                return;
            }
            giftPanelDialog.dismiss();
        }
        this.currentTab = tab;
        targetUid = targetId;
        giftPanelDialog = new DialogHelper();
        giftTemplateId = 0;
        View view = View.inflate(activity, R.layout.show_gift_dialog, null);
        tabContainer = (LinearLayout) view.findViewById(R.id.ll_show_addtab);
        headerText = (TextView) view.findViewById(R.id.header_text);
        if (showHeader) {
            headerText.setVisibility(View.VISIBLE);
            view.findViewById(R.id.audio_show_panel_fragment_visibility).setVisibility(View.VISIBLE);
        } else {
            headerText.setVisibility(View.GONE);
            view.findViewById(R.id.audio_show_panel_fragment_visibility).setVisibility(View.GONE);
        }
        topInfoLayout = (RelativeLayout) view.findViewById(R.id.top_info_layout);
        targetAvatar = (ImageView) view.findViewById(R.id.target_avatar);
        targetName = (TextView) view.findViewById(R.id.target_name);
        propToggle = (Button) view.findViewById(R.id.prop_toggle);
        propPanel = (LinearLayout) view.findViewById(R.id.ll_show_gift_window);
        giftPanel = (FrameLayout) view.findViewById(R.id.gift_panel);
        inputLayout = (LinearLayout) view.findViewById(R.id.ll_show_gift_downbg);
        chatLayout = (RelativeLayout) view.findViewById(R.id.chat_layout);
        chatLayout.setOnClickListener(clickListener);
        topInfoLayout.setOnClickListener(clickListener);
        giftTipIcon = (ImageView) view.findViewById(R.id.gift_tip_icon);
        giftCountText = (TextView) view.findViewById(R.id.gift_count_text);
        giftCount = 1;
        giftCountText.setText("" + giftCount);
        balanceText = (TextView) view.findViewById(R.id.balance_text);
        balanceText.setText(String.valueOf(activity.roomInfo.getMoney()));
        giftTipIcon.setOnClickListener(clickListener);
        giftPager = (ViewPager) view.findViewById(R.id.audio_show_menu_fragment_view_pager);
        panelPager = (ViewPager) view.findViewById(R.id.panel_pager);
        rechargeLayout = (RelativeLayout) view.findViewById(R.id.recharge_layout);
        sendOneButton = (Button) view.findViewById(R.id.send_one_button);
        sendLayout = (RelativeLayout) view.findViewById(R.id.send_layout);
        sendTargetText = (TextView) view.findViewById(R.id.send_target_text);
        // With no target chosen, the first anchor's name is shown and kept as targetNickname.
        if (targetUid == 0) {
            sendTargetText.setText(((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getNickname());
            targetNickname = ((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getNickname();
        }
        sendOnceText = (TextView) view.findViewById(R.id.send_once_text);
        upLayout = (RelativeLayout) view.findViewById(R.id.up_layout);
        marginLine = view.findViewById(R.id.margin_line);
        tabRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        pageRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_number);
        sendOnceText.setOnClickListener(clickListener);
        sendLayout.setOnClickListener(clickListener);
        sendOneButton.setOnClickListener(clickListener);
        rechargeLayout.setOnClickListener(clickListener);
        TabClickListener tabClickListener = new TabClickListener(this, tab);
        tabRadioGroup.removeAllViews();
        pageRadioGroup.removeAllViews();
        ScreenSize.init(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = 16;
        params.width = ScreenSize.screenWidth / 5;
        Iterator iterator = activity.giftTabMap.entrySet().iterator();
        int margin = DensityUtils.dip2px(appContext, 2.0F);
        int tabCount = 0;
        float weight = 0.0F;
        int counted = 0;
        while (iterator.hasNext()) {
            tabCount++;
            if (counted > 5) {
                break;
            }
            String key = (String) ((Map.Entry) iterator.next()).getKey();
            if (key.length() > 2) {
                weight += key.length() / 1.3F;
            } else {
                weight += (float) key.length();
            }
            counted++;
        }
        if (tab == 1) {
            selectedGiftId = 0;
            // The gift pager is 225 dp high for tab 1. For tab 3 it becomes 286 dp, with the chat
            // layout at 350 dp.
            giftPager.getLayoutParams().height = DensityUtils.dip2px(appContext, 225.0F);
            if (activity.giftTabMap != null) {
                Iterator tabIterator = activity.giftTabMap.entrySet().iterator();
                while (tabIterator.hasNext()) {
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    buttonParams.gravity = 16;
                    Map.Entry entry = (Map.Entry) tabIterator.next();
                    String key = (String) entry.getKey();
                    Button button = new Button(activity);
                    button.setBackgroundDrawable(null);
                    button.setTextColor(Color.parseColor("#505050"));
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(appContext, 14.0F));
                    button.setText(key);
                    button.setPadding(0, 0, 0, 0);
                    buttonParams.leftMargin = margin;
                    buttonParams.rightMargin = margin;
                    button.setSingleLine();
                    button.setTag(entry);
                    button.setOnClickListener(tabClickListener);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
                    int widthPixels = ScreenSize.screenWidth - layoutParams.leftMargin - layoutParams.rightMargin;
                    if (tabCount > 6) {
                        if (key.length() > 2) {
                            buttonParams.width = (int) (widthPixels / (1.0F + weight) * key.length() / 1.3F - margin * 2);
                        } else {
                            buttonParams.width = (int) (widthPixels / (1.0F + weight) * key.length() - margin * 2);
                        }
                    } else if (key.length() > 2) {
                        buttonParams.width = (int) (widthPixels / weight * key.length() / 1.3F - margin * 2);
                    } else {
                        buttonParams.width = (int) (widthPixels / weight * key.length() - margin * 2);
                    }
                    tabContainer.addView(button, buttonParams);
                }
                Button firstButton = (Button) tabContainer.getChildAt(0);
                firstButton.setBackgroundResource(R.drawable.show_gift_tab_select);
                firstButton.setTextColor(Color.parseColor("#ffffff"));
                String tabName = firstButton.getText().toString();
                ArrayList list = (ArrayList) activity.giftTabMap.get(tabName);
                // bagSelected is decided from the first tab only. It later makes a successful gift
                // send ask for a bag refresh.
                if ("\u80cc\u5305".equals(tabName)) {
                    bagSelected = true;
                } else {
                    bagSelected = false;
                }
                if (list.size() % 8 == 0) {
                    pageTotal = list.size() / 8;
                } else {
                    pageTotal = list.size() / 8 + 1;
                }
                addGiftPageDots(pageTotal);
                giftPager.setOnPageChangeListener(new ListPageChangeListener(this));
                giftPager.setAdapter(new PackPagerAdapter(appContext, list, tabName, this));
            }
        } else if (tab == 3) {
            topInfoLayout.setVisibility(View.GONE);
            marginLine.setVisibility(View.GONE);
            upLayout.setVisibility(View.GONE);
            chatLayout.getLayoutParams().height = DensityUtils.dip2px(appContext, 350.0F);
            if (propMap != null) {
                for (Map.Entry entry : (Set<Map.Entry>) propMap.entrySet()) {
                    String key = (String) entry.getKey();
                    Button button = new Button(activity);
                    button.setBackgroundDrawable(null);
                    button.setTextColor(Color.parseColor("#505050"));
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(appContext, 14.0F));
                    button.setText(key);
                    button.setTag(entry);
                    button.setOnClickListener(tabClickListener);
                    tabContainer.addView(button, params);
                }
                ArrayList list;
                boolean guard;
                // A propTabIndex beyond the built buttons leaves the pager without an adapter and
                // the header unchanged.
                if (propTabIndex < tabContainer.getChildCount()) {
                    Button selectedButton = (Button) tabContainer.getChildAt(propTabIndex);
                    selectedButton.setBackgroundResource(R.drawable.show_gift_tab_select);
                    selectedButton.setTextColor(Color.parseColor("#ffffff"));
                    String tabName = selectedButton.getText().toString();
                    list = (ArrayList) propMap.get(tabName);
                    headerText.setText(tabName);
                    if (tabName.equals("\u5b88\u62a4")) {
                        guard = true;
                    } else {
                        guard = false;
                    }
                } else {
                    list = null;
                    guard = false;
                }
                headerText.setVisibility(View.VISIBLE);
                headerText.setCompoundDrawables(null, null, null, null);
                headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(appContext, 14.0F));
                headerText.setTextColor(Color.parseColor("#505050"));
                view.findViewById(R.id.audio_show_panel_fragment_visibility).setVisibility(View.GONE);
                view.findViewById(R.id.audio_show_panel_fragment_item_93c).setVisibility(View.GONE);
                giftPager.getLayoutParams().height = DensityUtils.dip2px(appContext, 286.0F);
                if (list != null) {
                    if (list.size() % 8 == 0) {
                        pageTotal = list.size() / 8;
                    } else {
                        pageTotal = list.size() / 8 + 1;
                    }
                    addGiftPageDots(pageTotal);
                    giftPager.setOnPageChangeListener(new ListPageChangeListener(this));
                    giftPager.setAdapter(new EightPerPageAdapter(appContext, list, this, guard));
                }
            }
        }
        // The dialog is 392 dp high with the gift_panel_dialog style for tab 1, and 372 dp with no
        // style for other tabs.
        if (tab == 1) {
            giftPanelDialog.showDialog(activity, view, 1.0F, 80, -1, DensityUtils.dip2px(appContext, 392.0F), 0, R.style.gift_panel_dialog);
        } else {
            giftPanelDialog.showDialog(activity, view, 1.0F, 80, -1, DensityUtils.dip2px(appContext, 372.0F), 0);
        }
        activity.messagePanel.refresh();
        giftPanelDialog.setOnDismissListener(new RefreshOrHideOnDismiss(this));
    }

    /**
     * Rebuilds the whole input through emojiParser, so the existing text and the new face code are
     * both shown with smileys. The buffer is replaced afterwards so it starts empty next time.
     */
    public void appendFace(FaceItem face) {
        chatBuffer.append(inputEdit.getText().toString());
        chatBuffer.append(face.getCode());
        inputEdit.setText("");
        inputEdit.append(emojiParser.addSmileys(chatBuffer.toString()));
        chatBuffer = new StringBuffer("");
    }

    /**
     * Shows a prop's detail dialog after closing dialogBox. smallIcon makes the image a 59 dp
     * square. The description area is 0 high when the description is empty, 90 dp in landscape and
     * 120 dp in portrait.
     */
    public void showPropDetail(PropItem prop, boolean smallIcon) {
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        DialogHelper dialogHelper = new DialogHelper();
        View view = View.inflate(appContext, R.layout.show_store_prop_dialog, null);
        propImage = (ImageView) view.findViewById(R.id.prop_image);
        propImage.setScaleType(ImageView.ScaleType.FIT_XY);
        if (smallIcon) {
            propImage.getLayoutParams().width = propImage.getLayoutParams().height = DensityUtils.dip2px(appContext, 59.0F);
        }
        imageLoader.displayImage(prop.picUrl, propImage);
        ((TextView) view.findViewById(R.id.audio_show_panel_fragment_text)).setText(prop.name);
        TextView priceText = (TextView) view.findViewById(R.id.audio_show_panel_fragment_price_text);
        TextView renewPriceText = (TextView) view.findViewById(R.id.renew_price_text);
        // The price and the renewal price each get the same fixed suffix.
        priceText.setText(prop.price + "\u79c0\u5e01");
        renewPriceText.setText(prop.renewPrice + "\u79c0\u5e01");
        ((TextView) view.findViewById(R.id.audio_show_panel_fragment_item_a26))
                .setText(ColoredTextUtils.buildTriColoredPair("\u6709\u6548\u671f: ", Color.parseColor("#616161"), "" + prop.duration,
                Color.parseColor("#fa4664"), "\u5929", Color.parseColor("#616161")));
        ((TextView) view.findViewById(R.id.audio_show_panel_fragment_item_31a)).setText(prop.descr);
        ScrollView descriptionScroll = (ScrollView) view.findViewById(R.id.description_scroll);
        if (TextUtils.isEmpty(prop.descr)) {
            descriptionScroll.getLayoutParams().height = 0;
        } else if (activity.isLandscape()) {
            descriptionScroll.getLayoutParams().height = DensityUtils.dip2px(appContext, 90.0F);
        } else {
            descriptionScroll.getLayoutParams().height = DensityUtils.dip2px(appContext, 120.0F);
        }
        Button button = (Button) view.findViewById(R.id.button);
        if (activity.isLandscape()) {
            ((LinearLayout.LayoutParams) ((LinearLayout) view.findViewById(R.id.ll_img)).getLayoutParams()).topMargin =
                    DensityUtils.dip2px(appContext, 15.0F);
            ((LinearLayout.LayoutParams) ((LinearLayout) view.findViewById(R.id.ll_prop_buy)).getLayoutParams()).topMargin =
                    DensityUtils.dip2px(appContext, 10.0F);
            ((LinearLayout.LayoutParams) button.getLayoutParams()).bottomMargin = DensityUtils.dip2px(appContext, 10.0F);
        }
        // A non-empty specialTag relabels the button. Either way the button runs SendGiftOnClick
        // with this prop and dialog.
        if (!"".equals(prop.specialTag)) {
            button.setText(R.string.button);
        }
        button.setOnClickListener(new SendGiftOnClick(this, prop, dialogHelper));
        view.findViewById(R.id.audio_show_panel_fragment_item).setOnClickListener(new ShowSheetOnClick(this, dialogHelper));
        dialogHelper.showDialog(activity, view, 1.0F, 17, DensityUtils.dip2px(appContext, 226.0F), -2, R.style.dialog_scale_anim);
    }

    /**
     * Adds the target once (contains uses ChatMessage.equals), makes it the receiver and shows its
     * name. It then opens the input without forcing private and opens quick-reply list 1. The lock
     * on targetList guards the add and these updates.
     */
    public void selectTarget(ChatMessage target) {
        if (target != null) {
            synchronized (targetList) {
                if (!targetList.contains(target)) {
                    targetList.add(target);
                }
                targetUid = target.getUid();
                targetNickname = target.getNickname();
                sendText.setText(targetNickname);
                showInputPanel(false, null);
                showChatPanel(1);
            }
        }
    }

    /**
     * Does nothing for a null target or when the room's speak state is 1. Otherwise it switches
     * off micSwitch, makes the target the receiver and opens the input with isPrivate as the force
     * flag. Both branches of the show-mode test call showInputPanel with the same arguments.
     */
    public void chooseTarget(ChatMessage target, boolean isPrivate) {
        if (target != null && activity.roomInfo.getSpeakState() != 1) {
            if (micSwitch != null) {
                micSwitch.setState(false);
            }
            synchronized (targetList) {
                if (!targetList.contains(target)) {
                    targetList.add(target);
                }
                targetUid = target.getUid();
                targetNickname = target.getNickname();
                sendText.setText(targetNickname);
                if (activity.roomInfo.getShowMode() == 1 && !isPrivate) {
                    showInputPanel(isPrivate, targetNickname);
                } else {
                    showInputPanel(isPrivate, targetNickname);
                }
            }
        }
    }

    /**
     * Appends an emoji code only when the user's level is strictly above the item's requirement:
     * VIP for type 2, wealth for 3 and guard for 4. Otherwise the tip is shown. Required VIP 3
     * with vipLevel 3 is refused. Other types append nothing.
     */
    public void appendGiftItem(EmojiItem emojiItem, GiftItem giftItem) {
        if (giftItem.getType() == 2) {
            if (activity.vipLevel > giftItem.getRequiredVip()) {
                inputEdit.append(emojiItem.getCode());
            } else {
                Utils.showToast(appContext, giftItem.getTip());
            }
        } else if (giftItem.getType() == 3) {
            if (activity.wealthLevel > giftItem.getRequiredWealth()) {
                inputEdit.append(emojiItem.getCode());
            } else {
                Utils.showToast(appContext, giftItem.getTip());
            }
        } else if (giftItem.getType() == 4) {
            if (activity.guardLevel > giftItem.getRequiredGuard()) {
                inputEdit.append(emojiItem.getCode());
            } else {
                Utils.showToast(appContext, giftItem.getTip());
            }
        }
    }

    /**
     * A pull refresh restarts the active list at offset 0, so the reply clears the old rows before
     * adding new ones.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (refreshMode == 1) {
            songStartIndex = 0;
            loadSongList();
        } else if (refreshMode == 2) {
            pointSongStartIndex = 0;
            loadPointSongList();
        }
    }

    /**
     * Acts only in portrait normal-show rooms, where showPanelTabs bound targetName and
     * targetAvatar. An empty icon URL leaves the avatar as it was.
     */
    public void setTitleAndIcon(String title, String iconUrl) {
        if (activity.roomInfo.getShowMode() == 0 && !activity.isLandscape()) {
            targetName.setText(title);
            if (!TextUtils.isEmpty(iconUrl)) {
                imageLoader.displayImage(iconUrl, targetAvatar);
                targetAvatar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the text input and shows the keyboard 100 ms later through ShowKeyboardRunnable, after
     * focus is requested. Mobile rooms hide the bottom menu and, in mic mode 2, the mic layout.
     * Other rooms return early while privateCheck is unbound and otherwise set it to force.
     */
    public void showInputPanel(boolean force, String nickname) {
        if (activity.mRoomInfo.getShowType() == 1) {
            panelShown = true;
            this.forceKeyboard = force;
            activity.bottomMenu.reset();
            activity.bottomMenu.setShown(false);
            if (activity.micMode == 2) {
                activity.hideMicLayout();
            }
            // With no nickname and no force, the receiver goes back to 0, and targetNickname takes
            // the empty nickname.
            if (TextUtils.isEmpty(nickname) && !this.forceKeyboard) {
                this.targetNickname = nickname;
                targetUid = 0;
            }
        } else {
            if (privateCheck == null) {
                return;
            }
            panelShown = true;
            if (force) {
                privateCheck.setChecked(true);
            } else {
                privateCheck.setChecked(false);
            }
        }
        if (TextUtils.isEmpty(nickname)) {
            inputEdit.setHint(R.string.audio_show_panel_fragment_input_edit_hint);
            // When appShow is 1, the hint follows micSwitch, which initViews3 binds only for show
            // type 1.
            if (activity.appShow == 1) {
                if (micSwitch.getState()) {
                    inputEdit.setHint(R.string.input_edit_hint);
                } else {
                    inputEdit.setHint(R.string.audio_show_panel_fragment_input_edit_hint);
                }
            }
        } else {
            inputEdit.setHint("@" + nickname);
        }
        inputEdit.setVisibility(View.VISIBLE);
        inputBar.setVisibility(View.VISIBLE);
        emojiContainer.removeAllViews();
        emojiContainer.setVisibility(View.GONE);
        emojiBar.setVisibility(View.GONE);
        emojiButton.setBackgroundResource(R.drawable.icon_chat_add_visible);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 100L);
    }

    @Override
    protected View createView() {
        // Show type 1 gets the mobile input layout, and every other type gets the standard one.
        return activity.mRoomInfo.getShowType() == 1 ? View.inflate(appContext, R.layout.show_input_mobile, null) : View.inflate(appContext, R.layout.show_input, null);
    }

    /**
     * Bottom dialog with the red-packet rank view for type. It passes seatCount, the room info and
     * the anchor's uid.
     */
    public void showFlowerDialog(int type) {
        DialogHelper dialogHelper = new DialogHelper();
        RedPacketRankView rankView = new RedPacketRankView(activity, activity, dialogHelper, activity.getRoomId(), type, seatCount,
                activity.roomInfo, activity.anchorInfo.getUid(), activity.getSsoHandler());
        dialogHelper.showDialog(activity, rankView.createView(), 1.0F, 80, -2, -2, 0);
    }

    /**
     * Keeps the chosen template and count, toggles the count panel and shows the new count in
     * giftCountText.
     */
    public void setGiftCount(int giftTemplateId, int giftCount) {
        this.giftTemplateId = giftTemplateId;
        this.giftCount = giftCount;
        toggleGiftList();
        giftCountText.setText("" + this.giftCount);
    }

    /**
     * Builds the landscape side panel. Tab 1 makes a vertical column of one-character-wide buttons
     * sized by weight from the screen height, clears every item's selected flag and feeds both the
     * pager and the grid. Tab 3 hides the tab column and adds a TimedPropAdapter grid. Any
     * exception is printed, leaving the panel as far as it was built.
     */
    public void showGiftPanelTab(int targetId, int tab, boolean showHeader) {
        try {
            if (giftPanelDialog != null && giftPanelDialog.isShowing()) {
                if (this.currentTab == tab) {
                    return;
                }
                giftPanelDialog.dismiss();
            }
            activity.dismissDialogWebView();
            this.currentTab = tab;
            targetUid = targetId;
            giftPanelDialog = new DialogHelper();
            giftTemplateId = 0;
            View view = View.inflate(activity, R.layout.show_gift_dialog_land, null);
            tabContainer = (LinearLayout) view.findViewById(R.id.ll_show_addtab);
            headerText = (TextView) view.findViewById(R.id.header_text);
            if (showHeader) {
                headerText.setVisibility(View.VISIBLE);
                view.findViewById(R.id.audio_show_panel_fragment_visibility).setVisibility(View.VISIBLE);
            } else {
                headerText.setVisibility(View.GONE);
                view.findViewById(R.id.audio_show_panel_fragment_visibility).setVisibility(View.GONE);
            }
            giftTipIcon = (ImageView) view.findViewById(R.id.gift_tip_icon);
            giftCountText = (TextView) view.findViewById(R.id.gift_count_text);
            giftCount = 1;
            giftCountText.setText("" + giftCount);
            balanceText = (TextView) view.findViewById(R.id.balance_text);
            balanceText.setText(String.valueOf(activity.roomInfo.getMoney()));
            giftTipIcon.setOnClickListener(clickListener);
            giftPager = (ViewPager) view.findViewById(R.id.audio_show_menu_fragment_view_pager);
            gridView = (GridView) view.findViewById(R.id.audio_show_panel_fragment_grid_view);
            panelPager = (ViewPager) view.findViewById(R.id.panel_pager);
            rechargeLayout = (RelativeLayout) view.findViewById(R.id.recharge_layout);
            sendOneButton = (Button) view.findViewById(R.id.send_one_button);
            sendLayout = (RelativeLayout) view.findViewById(R.id.send_layout);
            sendTargetText = (TextView) view.findViewById(R.id.send_target_text);
            if (targetUid == 0) {
                sendTargetText.setText(((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getNickname());
                targetNickname = ((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getNickname();
            }
            sendOnceText = (TextView) view.findViewById(R.id.send_once_text);
            LinearLayout upLinearLayout = (LinearLayout) view.findViewById(R.id.up_layout);
            marginLine = view.findViewById(R.id.margin_line);
            tabRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
            pageRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_number);
            sendOnceText.setOnClickListener(clickListener);
            sendLayout.setOnClickListener(clickListener);
            sendOneButton.setOnClickListener(clickListener);
            rechargeLayout.setOnClickListener(clickListener);
            StyledTabClickListener styledTabClickListener = new StyledTabClickListener(this, tab);
            tabRadioGroup.removeAllViews();
            pageRadioGroup.removeAllViews();
            ScreenSize.init(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = 16;
            params.width = ScreenSize.screenWidth / 5;
            Iterator iterator = activity.giftTabMap.entrySet().iterator();
            int counted = 0;
            float weight = 0.0F;
            int tabCount = 0;
            while (iterator.hasNext()) {
                tabCount++;
                if (counted > 5) {
                    break;
                }
                String key = (String) ((Map.Entry) iterator.next()).getKey();
                weight = key.length() > 2 ? key.length() / 1.3F + weight : key.length() + weight;
                counted++;
            }
            float panelWidth;
            if (tab == 1) {
                tabContainer.setVisibility(View.VISIBLE);
                selectedGiftId = 0;
                if (activity.giftTabMap != null) {
                    Iterator tabIterator = activity.giftTabMap.entrySet().iterator();
                    while (tabIterator.hasNext()) {
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Gravity 1 matches Gravity.CENTER_HORIZONTAL. setEms(1) with multi-line
                        // text stacks a tab name one character per line.
                        buttonParams.gravity = 1;
                        Map.Entry entry = (Map.Entry) tabIterator.next();
                        String key = (String) entry.getKey();
                        Button button = new Button(activity);
                        button.setBackgroundColor(activity.getResources().getColor(R.color.panel_button_bg));
                        button.setTextColor(Color.parseColor("#2a2a2a"));
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(appContext, 14.0F));
                        button.setText(key);
                        button.setEms(1);
                        button.setSingleLine(false);
                        button.setPadding(0, 0, 0, 0);
                        button.setTag(entry);
                        button.setOnClickListener(styledTabClickListener);
                        // The height share follows the same weight rule as the portrait widths,
                        // but uses the screen height and subtracts no margins: height 1080, weight
                        // 7.08 and a two-character key give 1080 / 7.08 * 2 = 305 px.
                        if (tabCount > 6) {
                            if (key.length() > 2) {
                                buttonParams.height = (int) (ScreenSize.screenHeight / (1.0F + weight) * key.length() / 1.3F);
                            } else {
                                buttonParams.height = (int) (ScreenSize.screenHeight / (1.0F + weight) * key.length());
                            }
                        } else if (key.length() > 2) {
                            buttonParams.height = (int) (ScreenSize.screenHeight / weight * key.length() / 1.3F);
                        } else {
                            buttonParams.height = (int) (ScreenSize.screenHeight / weight * key.length());
                        }
                        tabContainer.addView(button, buttonParams);
                    }
                    Button firstButton = (Button) tabContainer.getChildAt(0);
                    firstButton.setBackgroundColor(Color.parseColor("#61ffffff"));
                    firstButton.setTextColor(Color.parseColor("#f5345d"));
                    String tabName = firstButton.getText().toString();
                    ArrayList list = (ArrayList) activity.giftTabMap.get(tabName);
                    for (int i = 0; i < list.size(); i++) {
                        ((GiftItem2) list.get(i)).setSelected(0);
                    }
                    if (list.size() % 8 == 0) {
                        pageTotal = list.size() / 8;
                    } else {
                        pageTotal = list.size() / 8 + 1;
                    }
                    addGiftPageDots(pageTotal);
                    giftPager.setOnPageChangeListener(new ListPageChangeListener(this));
                    giftPager.setAdapter(new PackPagerAdapter(appContext, list, tabName, this));
                    gridView.setAdapter(new PropItemGridAdapter(list, tabName, appContext, this, gridView));
                    panelWidth = 250.0F;
                } else {
                    panelWidth = 250.0F;
                }
            } else if (tab == 3) {
                tabContainer.setVisibility(View.GONE);
                marginLine.setVisibility(View.GONE);
                upLinearLayout.setVisibility(View.GONE);
                giftPager.getLayoutParams().height = DensityUtils.dip2px(appContext, 225.0F);
                if (propMap != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) propMap.entrySet()) {
                        String key = (String) entry.getKey();
                        Button button = new Button(activity);
                        button.setBackgroundColor(activity.getResources().getColor(R.color.panel_button_bg));
                        button.setTextColor(Color.parseColor("#2a2a2a"));
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(appContext, 14.0F));
                        button.setText(key);
                        button.setTag(entry);
                        button.setOnClickListener(styledTabClickListener);
                        tabContainer.addView(button, params);
                    }
                    boolean guard = false;
                    ArrayList list = null;
                    if (propTabIndex < tabContainer.getChildCount()) {
                        Button selectedButton = (Button) tabContainer.getChildAt(propTabIndex);
                        selectedButton.setBackgroundResource(R.drawable.show_gift_tab_select);
                        selectedButton.setTextColor(Color.parseColor("#f5345d"));
                        String tabName = selectedButton.getText().toString();
                        list = (ArrayList) propMap.get(tabName);
                        if (tabName.trim().equals("\u5b88\u62a4")) {
                            guard = true;
                        }
                    }
                    if (list != null) {
                        if (list.size() % 8 == 0) {
                            pageTotal = list.size() / 8;
                        } else {
                            pageTotal = list.size() / 8 + 1;
                        }
                        addGiftPageDots(pageTotal);
                        giftPager.setOnPageChangeListener(new ListPageChangeListener(this));
                        giftPager.setAdapter(new EightPerPageAdapter(appContext, list, this, guard));
                        gridView.setAdapter(new TimedPropAdapter(list, appContext, this, guard));
                    }
                }
                panelWidth = 220.0F;
            } else {
                panelWidth = 250.0F;
            }
            // Gravity 5 (right side). The width is 250 dp for tab 1 and other tabs and 220 dp for
            // tab 3, at full height.
            giftPanelDialog.showDialog(activity, view, 1.0F, 5, DensityUtils.dip2px(appContext, panelWidth), -1, 0, R.style.side_panel_dialog);
            giftPanelDialog.setOnDismissListener(new ClearSelectionOnDismiss(this));
            // Outside audio mode with clear screen off, the video fragment's gift bar is hidden.
            // Otherwise the bottom menu is hidden. Each branch sets its own dismiss listener.
            if (activity.roomInfo.getShowMode() != 1 && !activity.isClearScreen) {
                ((VideoShowFragment) activity.currentFragment).hideGiftBar();
                giftPanelDialog.setOnDismissListener(new ReloadGiftOnDismiss(this));
            } else {
                activity.bottomMenu.setShown(false);
                giftPanelDialog.setOnDismissListener(new CleanupListOnDismiss(this));
            }
            activity.messagePanel.refresh();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes target the gift receiver, resets the count to 1 and opens gift tab 1 in the layout for
     * the room. The name is written after the open call, because that call binds sendTargetText to
     * the new dialog's view.
     */
    public void onTargetSelected(ChatMessage target) {
        if (target != null) {
            synchronized (targetList) {
                if (!targetList.contains(target)) {
                    targetList.add(target);
                }
                targetUid = target.getUid();
                if (giftCount != 1) {
                    giftCount = 1;
                }
                if (activity.mRoomInfo.getShowType() == 1) {
                    if (activity.micMode == 1) {
                        showGiftTabs(targetUid, 1);
                    } else {
                        showGiftPanelTab(targetUid, 1, false);
                    }
                } else if (activity.isLandscape()) {
                    showGiftPanelTab(targetUid, 1, true);
                } else {
                    showPanelTabs(targetUid, 1, true);
                }
                sendTargetText.setText(target.getNickname());
                targetNickname = target.getNickname();
            }
        }
    }

    @Override
    protected void initViews() {}

    /**
     * Dispatches a menu action. tabIndex is stored first so that the prop dialogs can use it.
     * Actions 1 to 3 show cached props, or fetch them with 20007 when propMap is null or empty,
     * and that reply then opens tab 3.
     */
    public void handleMenuAction(int action, int tabIndex) {
        this.propTabIndex = tabIndex;
        switch (action) {
            case 1:
            case 2:
            case 3:
                {
                    if (propMap != null && propMap.size() > 0) {
                        if (activity.mRoomInfo.getShowType() == 1) {
                            if (activity.micMode == 1) {
                                showGiftTabs(activity.anchorInfo.getUid(), 3);
                                break;
                            }
                            showGiftPanelTab(0, 3, false);
                            break;
                        }
                        if (activity.isLandscape()) {
                            showGiftPanelTab(0, 3, false);
                            break;
                        }
                        showPanelTabs(0, 3, false);
                        break;
                    }
                    HashMap map = new HashMap<>();
                    map.put("anchor_uid", anchorUid);
                    ServiceRequest request = new ServiceRequest(20007, map);
                    activity.addTask(request, appContext, uiHandler);
                    break;
                }
            case 4:
                {
                    Intent intent = new Intent();
                    intent.setClass(activity, ProductsActivity.class);
                    startActivity(intent);
                    break;
                }
            case 6:
                activity.openMenuPage(56);
                break;
            case 7:
                // Song actions need song mode 1 or show mode 1. Otherwise a toast is shown, and no
                // request is sent.
                if (activity.roomInfo.getSongMode() != 1 && activity.roomInfo.getShowMode() != 1) {
                    Utils.showToastResId(appContext, R.string.audio_show_panel_fragment_string_48e);
                    break;
                }
                requestPointSongList();
                break;
            case 8:
                startActivity(new Intent(getMainActivity(), TaskAwardActivity.class));
                break;
            case 10:
                openGiftPack();
                break;
            case 11:
                activity.openMenuPage(41);
                break;
            case 12:
                activity.openMenuPage(43);
                break;
            case 13:
                showSeatPanel();
                break;
            case 14:
                showGiftPanel();
                break;
            case 15:
                showPropPanel();
                break;
            case 16:
                activity.openMenuPage(54);
                break;
            case 17:
                activity.openMenuPage(55);
                break;
            case 19:
                // Action 19 sends special gift 410 straight to the anchor through the activity.
                activity.sendSpecialGift(410, activity.anchorInfo.getNickname(), activity.anchorInfo.getUid());
                break;
            case 20:
                openExposure();
                break;
            case 21:
                openReport();
                break;
            case 22:
                // Both army actions use one request and differ only in joinAction, which the
                // 200029 reply reads.
                joinAction = 1;
                requestArmyGroupInfo();
                break;
            case 23:
                joinAction = 2;
                requestArmyGroupInfo();
                break;
            case 1125:
                activity.openMenuPage(40);
                break;
            default:
                break;
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShownFlag;
    }

    /**
     * Binds the input bar and its state after onCreate has set activity and appContext. Targets
     * are seeded again and the anchor is added as the third entry. The user's role sets the
     * visible buttons and userRole, the voice cap is read, the emoji setup starts and every click
     * listener is wired.
     */
    public void initViews3() {
        anchorUid = ((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getUid();
        initDefaultTabs();
        ChatMessage anchorTarget = new ChatMessage();
        anchorTarget.setUid(anchorUid);
        anchorTarget.setNickname(((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getNickname());
        targetList.add(anchorTarget);
        rootView2 = activity.findViewById(android.R.id.content);
        emojiBar = (LinearLayout) findView(R.id.expand_panel);
        inputBar = (LinearLayout) findView(R.id.input_bar);
        inputEdit = (EditText) findView(R.id.input_edit);
        emojiContainer = (LinearLayout) findView(R.id.tool_panel);
        sendButton = (Button) findView(R.id.audio_show_panel_fragment_send_button);
        emojiButton = (Button) findView(R.id.emoji_button);
        hintText = (TextView) findView(R.id.hint_text);
        publicCheck = (CheckBox) findView(R.id.public_check);
        privateCheck = (CheckBox) findView(R.id.private_check);
        inputTipLayout = (RelativeLayout) findView(R.id.rl_change_person);
        sendText = (TextView) findView(R.id.send_text);
        publicButton = (RelativeLayout) findView(R.id.public_button);
        lightButton = (RelativeLayout) findView(R.id.light_button);
        messageButton = (RelativeLayout) findView(R.id.message_button);
        privateButton = (RelativeLayout) findView(R.id.private_button);
        emojiBar.setOnClickListener(new EmptyClickListener(this));
        WindowManager windowManager = (WindowManager) appContext.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenQuarterWidth = metrics.widthPixels;
        // The four bottom buttons each get a quarter of the width: 1080 px gives 270 px.
        int quarterWidth = screenQuarterWidth / 4;
        publicButton.getLayoutParams().width = quarterWidth;
        lightButton.getLayoutParams().width = quarterWidth;
        messageButton.getLayoutParams().width = quarterWidth;
        privateButton.getLayoutParams().width = quarterWidth;
        pageDotParams = new RadioGroup.LayoutParams(DensityUtils.dip2px(appContext, 7.0F), DensityUtils.dip2px(appContext, 7.0F));
        pageDotParams.leftMargin = DensityUtils.dip2px(appContext, 7.0F);
        audioRecorder = new AudioRecorder(activity);
        configManager = FoxMessageDao.getInstance();
        giftRepository = new ShowResDao();
        String vocTime = configManager.getChatReplayContent(136, VOC_DURATION_MAX_KEY);
        // Role types 1 and 0 hide the public and message buttons and show publicCheck with a hint.
        // Role type 2 shows both buttons and hides publicCheck. userRole is sent with every 107
        // message.
        if (activity.roomInfo.getRoleType() == 1) {
            userRole = 1;
            publicButton.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);
            hintText.setText(R.string.hint_text);
            publicCheck.setVisibility(View.VISIBLE);
        } else if (activity.roomInfo.getRoleType() == 2) {
            userRole = 2;
            publicCheck.setVisibility(View.GONE);
            publicButton.setVisibility(View.VISIBLE);
            messageButton.setVisibility(View.VISIBLE);
        } else if (activity.roomInfo.getRoleType() == 0) {
            userRole = 0;
            messageButton.setVisibility(View.GONE);
            publicButton.setVisibility(View.GONE);
            publicCheck.setVisibility(View.VISIBLE);
            hintText.setText(R.string.hint_text);
        }
        if (activity.mRoomInfo.getShowType() == 1) {
            micSwitch = (SlipButton) findView(R.id.mic_switch);
            micSwitch.setOnChangedListener(new HintColorListener(this)::onResult);
        }
        // A non-empty value must parse as an int. A null or empty value falls back to 60.
        if (vocTime != null && !"".equals(vocTime)) {
            maxVoiceDuration = Integer.parseInt(vocTime);
        } else {
            maxVoiceDuration = 60;
        }
        voiceCountdown = maxVoiceDuration;
        initEmojiList();
        inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService("input_method");
        // Registers the keyboard watcher on the content root. onDestroy removes it.
        rootView2.getViewTreeObserver().addOnGlobalLayoutListener(this);
        chatBuffer = new StringBuffer();
        emojiParser = new SmileyParser(activity);
        userInfo = UserManager.getUser(activity);
        clickListener = new ShowActionClickListener(this);
        lightButton.setOnClickListener(clickListener);
        privateButton.setOnClickListener(clickListener);
        messageButton.setOnClickListener(clickListener);
        publicButton.setOnClickListener(clickListener);
        inputTipLayout.setOnClickListener(clickListener);
        hintText.setOnClickListener(clickListener);
        privateCheck.setOnCheckedChangeListener(new ProductCheckedChangeListener(this));
        publicCheck.setOnCheckedChangeListener(new ProductCheckedChangeListener(this));
        emojiButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        inputEdit.setOnClickListener(clickListener);
        loadEmojiConfig();
    }

    /**
     * Hides the input bar and any popup, clears the text and hides the keyboard. Mobile rooms also
     * bring back the top and bottom views and, in mic mode 2, the mic layout.
     */
    public void resetInput() {
        inputBar.setVisibility(View.GONE);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        inputEdit.setText("");
        panelShown = false;
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (activity.mRoomInfo.getShowType() == 1) {
            activity.showBottomViews();
            activity.showTopViews();
            if (activity.micMode == 2) {
                activity.showMicLayout();
            }
        }
    }

    public boolean isInputLengthValid() {
        // Counts UTF-16 characters, so text exactly at the room's maximum length passes.
        return inputEdit.getText().toString().length() <= activity.roomInfo.getMaxChatLength();
    }

    /**
     * Asks for a bag refresh with action 33 on request 20004, with the user's own uid as fuid. The
     * 33 reply rebuilds the bag tab.
     */
    public void sendGiftBatchAction() {
        HashMap map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("fuid", UserManager.getUser(activity).getUid());
        map.put("action", 33);
        ServiceRequest request = new ServiceRequest(20004, map);
        activity.addTask(request, appContext, uiHandler);
    }

    /**
     * Returns false and clears the input when the text contains a tier marker whose requirement
     * the user is below. The markers are a backslash followed by 01, 02 or 03, for types 2, 3 and
     * 4. With vipLevel 1, a required level of 2 and the first marker in the text, it returns
     * false.
     */
    public boolean checkEmojiLimit() {
        boolean allowed = false;
        String text = inputEdit.getText().toString();
        for (int i = 0; i < emojiList.size(); i++) {
            GiftItem item = (GiftItem) emojiList.get(i);
            if (item.getType() == 2) {
                if (activity.vipLevel < item.getRequiredVip() && text.contains("\\01")) {
                    Utils.showToast(appContext, item.getTip());
                    inputEdit.setText("");
                    return allowed;
                }
            } else if (item.getType() == 3) {
                if (activity.wealthLevel < item.getRequiredWealth() && text.contains("\\02")) {
                    Utils.showToast(appContext, item.getTip());
                    inputEdit.setText("");
                    return allowed;
                }
            } else if (item.getType() == 4 && activity.guardLevel < item.getRequiredGuard() && text.contains("\\03")) {
                Utils.showToast(appContext, item.getTip());
                inputEdit.setText("");
                return allowed;
            }
        }
        return true;
    }

    /**
     * Closes the gift panels, settles the receiver and sends the chosen gift. Portrait normal-show
     * rooms on tab 1 keep the dialog and close only its count and prop sub-panels. Other rooms
     * dismiss it, and dialogBox is dismissed with the bottom menu restored.
     */
    public void sendGift() {
        int index = 0;
        if (giftPanelDialog != null) {
            if (activity.roomInfo.getShowMode() == 0 && !activity.isLandscape() && currentTab == 1) {
                if (giftPanel.isShown()) {
                    Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.push_bottom_out);
                    giftPanel.setAnimation(animation);
                    animation.start();
                    giftPanel.setVisibility(View.GONE);
                }
                if (propPanel.isShown()) {
                    Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.push_bottom_out);
                    propPanel.setAnimation(animation);
                    animation.start();
                    propPanel.setVisibility(View.GONE);
                    propToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.show_giftcount_pullup));
                }
                giftTipIcon.setVisibility(View.GONE);
            } else {
                giftPanelDialog.dismiss();
            }
            // Landscape video rooms with clear screen off get the video fragment's gift bar back.
            if (activity.roomInfo.getShowMode() != 1 && !activity.isClearScreen && activity.isLandscape()) {
                ((VideoShowFragment) activity.currentFragment).showGiftBar();
            }
        }
        if (dialogBox != null) {
            dialogBox.dismiss();
            activity.bottomMenu.restore();
        }
        int sendType;
        // A chosen target sends type 2. No target sends type 1 to anchorUid, which also stays in
        // targetUid for the reply.
        if (targetUid != 0) {
            sendType = 2;
        } else {
            targetUid = anchorUid;
            sendType = 1;
        }
        if (selectedGiftId == 410) {
            activity.sendSpecialGift(selectedGiftId, targetNickname, targetUid);
        } else {
            // With no template picked, the first giftCountList entry's template is used, so that
            // list must not be empty here.
            if (giftTemplateId == 0) {
                giftTemplateId = ((GiftCountItem) activity.giftCountList.get(0)).templateId;
            }
            if (bagGiftCount > 0) {
                // A bag stock below the asked count is refused before any request: show mode 1
                // opens a half-screen lack dialog, and other modes show a toast.
                if (bagGiftCount < giftCount) {
                    if (activity.roomInfo.getShowMode() == 1) {
                        DialogHelper dialogHelper = new DialogHelper();
                        View view = LayoutInflater.from(activity).inflate(R.layout.show_pack_lack, null);
                        dialogHelper.showDialog(activity, view, 1.0F, 17, activity.getResources().getDisplayMetrics().widthPixels / 2,
                                activity.getResources().getDisplayMetrics().heightPixels / 2, 0);
                        view.findViewById(R.id.audio_show_panel_fragment_item_9d9).setOnClickListener(new CloseSheetOnClickC(this, dialogHelper));
                    } else {
                        Utils.showToastResId(appContext, R.string.audio_show_panel_fragment_string_48f);
                    }
                } else {
                    // a gift from the bag: check that the bag holds enough of it
                    ArrayList list = (ArrayList) activity.giftTabMap.get("\u80cc\u5305");
                    int found = 0;
                    for (; index < list.size(); index++) {
                        // found turns 1 once any bag item has the selected id and at least
                        // giftCount left, and stays 1. Bag item 408 with count 5 and giftCount 3
                        // qualifies. Every bag item id must parse as an int.
                        found = Integer.parseInt(((GiftItem2) list.get(index)).getGiftId()) == selectedGiftId
                                && giftCount <= ((GiftItem2) list.get(index)).getCount() ? 1 : found;
                    }
                    if (found == 0) {
                        Utils.showToastResId(appContext, R.string.audio_show_panel_fragment_string_48f);
                        if (activity.roomInfo.getShowMode() == 0 && !activity.isLandscape()) {
                            targetName.setText("");
                            targetAvatar.setVisibility(View.GONE);
                        }
                    } else {
                        HashMap map = new HashMap<>();
                        if (giftCount < 1) {
                            map.put("giftcount", 1);
                        } else {
                            map.put("giftcount", giftCount);
                        }
                        // Bag sends carry category 999, which the plain path below does not send.
                        map.put("category", "999");
                        map.put("type", sendType);
                        map.put("roomid", activity.getRoomId());
                        map.put("fuid", targetUid);
                        map.put("giftid", selectedGiftId);
                        map.put("roomid", activity.getRoomId());
                        map.put("gifttpl_id", giftTemplateId);
                        map.put("app_show", activity.appShow);
                        ServiceRequest request = new ServiceRequest(20006, map);
                        activity.addTask(request, appContext, uiHandler);
                    }
                }
            } else {
                HashMap map = new HashMap<>();
                if (giftCount < 1) {
                    map.put("giftcount", 1);
                } else {
                    map.put("giftcount", giftCount);
                }
                map.put("type", sendType);
                map.put("roomid", activity.getRoomId());
                map.put("fuid", targetUid);
                map.put("giftid", selectedGiftId);
                map.put("gifttpl_id", giftTemplateId);
                map.put("app_show", activity.appShow);
                ServiceRequest request = new ServiceRequest(20006, map);
                activity.addTask(request, appContext, uiHandler);
            }
        }
    }

    /**
     * Reads the room text from massEdit, trimmed. Empty text shows a toast and sends nothing.
     * Otherwise the uid, army group id and room text go to the mass-send service, and
     * ResultCallbackA receives the result.
     */
    protected void sendMassMessage() {
        String roomText = massEdit.getText().toString().trim();
        if (TextUtils.isEmpty(roomText)) {
            Utils.showToastResId(activity, R.string.audio_show_panel_fragment_string_2d5);
        } else {
            Utils.showProgress(activity);
            RequestParams params = new RequestParams();
            params.putParam("uid", userInfo.getUid());
            params.putParam("armyGroupId", armyGroupId);
            params.put("roomId", roomText);
            String url = BaseHttpRequest.buildUrl("armyservice/custarmygroupsendmass/sendmass.do", 1);
            MassSendParser parser = new MassSendParser();
            new BaseHttpRequest(url, params, parser, activity).executeWithMainHandler(new ResultCallbackA(this));
        }
    }

    public void dismissGiftPanel() {
        if (giftPanelDialog != null && giftPanelDialog.isShowing()) {
            giftPanelDialog.dismiss();
        }
    }

    /**
     * Opens the gift pack screen with the room id and the first anchor's uid.
     */
    public void openGiftPack() {
        Intent intent = new Intent(activity, GiftPackActivity.class);
        intent.putExtra("roomid", activity.getRoomId());
        intent.putExtra("anchor_uid", ((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getUid());
        startActivity(intent);
    }

    /**
     * Shows the room management list in a new giftPanelDialog: a bottom sheet in portrait, and a
     * 205 dp right-side panel in landscape. Outside audio mode with clear screen off, the video
     * gift bar is hidden. Otherwise the bottom menu is hidden.
     */
    public void showPropPanel() {
        if (giftPanelDialog != null && giftPanelDialog.isShowing()) {
            giftPanelDialog.dismiss();
        }
        activity.dismissDialogWebView();
        giftPanelDialog = new DialogHelper();
        if (!activity.isLandscape()) {
            ManageRoomListView manageView = new ManageRoomListView(activity, giftPanelDialog, activity.getRoomId(), false);
            giftPanelDialog.showDialog(activity, manageView.createView(), 1.0F, 80, -1, -2, 0, R.style.room_list_dialog);
        } else {
            ManageRoomListView manageView = new ManageRoomListView(activity, giftPanelDialog, activity.getRoomId(), true);
            giftPanelDialog.showDialog(activity, manageView.createView(), 1.0F, 5, DensityUtils.dip2px(activity, 205.0F), -1,
                    R.anim.push_right_in, R.style.room_list_dialog);
        }
        if (activity.roomInfo.getShowMode() != 1 && !activity.isClearScreen) {
            ((VideoShowFragment) activity.currentFragment).hideGiftBar();
            giftPanelDialog.setOnDismissListener(new ReloadBoardOnDismiss(this));
        } else {
            activity.bottomMenu.setShown(false);
            giftPanelDialog.setOnDismissListener(new HideBoardOnDismiss(this));
        }
    }

    /**
     * Request 15 is the camera capture into the temp file. Request 111 is a picked image, and a
     * null URI there shows a toast. Only RESULT_OK is handled. Both paths send the rotated
     * copy as a photo (type 1) with duration 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both request codes send through sendMediaMessage, whose reply builds the photo chat
        // message.
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            try {
                File file = PhotoFiles.saveRotatedPhoto(appContext,
                        new File(Environment.getExternalStorageDirectory(), "/myPhoto/temp").getAbsolutePath(), -1);
                sendMediaMessage(activity.getRoomId(), 1, file.getAbsolutePath(), 0);
            } catch (Exception e) {
                // the captured photo could not be processed; the user is told and nothing is sent
                e.printStackTrace();
                Utils.showToastResId(appContext, R.string.profile_fragment_toast);
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            Uri data = intent.getData();
            if (data == null) {
                Utils.showToastResId(appContext, R.string.profile_fragment_toast);
                return;
            }
            String path = PhotoFiles.getImagePathFromUri(data, activity);
            File file = PhotoFiles.saveRotatedPhoto(appContext, path, -1);
            sendMediaMessage(activity.getRoomId(), 1, file.getAbsolutePath(), 0);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // activity and appContext are set before super.onCreate, and every other method here reads
        // them.
        activity = (AudioShowActivity) getActivity();
        appContext = activity.getApplicationContext();
        initDefaultTabs();
        imageLoader = ImageLoader.getInstance(appContext);
        myUid = UserManager.getUser(appContext).getUid();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // screenWidth comes from the activity window's display.
        screenWidth = metrics.widthPixels;
        super.onCreate(bundle);
    }

    /**
     * Removes the layout listener, closes the gift dialog and drops pending what-15 messages.
     * rootView2 is null when initViews3 never ran.
     */
    @Override
    public void onDestroy() {
        if (rootView2 != null) {
            rootView2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (giftPanelDialog != null) {
            giftPanelDialog.dismiss();
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(15);
        }
        super.onDestroy();
    }

    /**
     * Detects the keyboard from changes in the content root's height. The first pass only records
     * the height. A shrink while the input has focus counts as the keyboard showing, for example
     * 1920 to 1200. Any other change, growth or a shrink without focus, counts as the keyboard
     * hiding.
     */
    @Override
    public void onGlobalLayout() {
        int height = rootView2.getHeight();
        if (lastLayoutHeight == 0) {
            lastLayoutHeight = height;
        } else if (lastLayoutHeight != height) {
            // the root view shrinks while the soft keyboard is shown
            if (lastLayoutHeight > height && inputEdit.isFocused()) {
                keyboardShownFlag = true;
                // Non-mobile rooms post message 3 to the activity handler. Mobile rooms report
                // false to the keyboard listener and hide the bottom views.
                if (activity.mRoomInfo.getShowType() != 1 && activity.keyboardListener != null) {
                    activity.uiHandler.sendEmptyMessage(3);
                }
                if (activity.mRoomInfo.getShowType() == 1 && activity.keyboardListener != null) {
                    activity.keyboardListener.onKeyboardChanged(Boolean.valueOf(false));
                    activity.hideBottomViews();
                }
            } else {
                // On hide, non-mobile rooms post message 4. When the input panel was open, the bar
                // is hidden and its text cleared, and mobile rooms also bring back their views.
                if (activity.mRoomInfo.getShowType() != 1 && activity.keyboardListener != null) {
                    activity.uiHandler.sendEmptyMessage(4);
                }
                keyboardShownFlag = false;
                if (panelShown) {
                    inputBar.setVisibility(View.GONE);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    inputEdit.setText("");
                    if (activity.mRoomInfo.getShowType() == 1) {
                        activity.showBottomViews();
                        activity.showTopViews();
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                }
            }
            lastLayoutHeight = height;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only during a scroll, not while idle, and only once the
        // last row is visible. For example, first 10 plus 11 visible gives 20, matching total 21
        // minus 1.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            // Each list asks for another page only while more pages remain and none is loading.
            if (refreshMode == 1) {
                if (songHasMore && !songLoading) {
                    loadSongList();
                }
            } else if (refreshMode == 2 && pointSongHasMore && !pointSongLoading) {
                loadPointSongList();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Kept for onScroll, which does not load while the list is idle.
        this.scrollState = scrollState;
    }

    /**
     * Shows the rank list in a new giftPanelDialog: a 250 dp right-side panel in landscape, and a
     * bottom sheet in portrait. Outside audio mode with clear screen off, the video gift bar is
     * hidden. Otherwise the bottom menu is hidden.
     */
    public void showSeatPanel() {
        if (giftPanelDialog != null && giftPanelDialog.isShowing()) {
            giftPanelDialog.dismiss();
        }
        activity.dismissDialogWebView();
        giftPanelDialog = new DialogHelper();
        if (activity.isLandscape()) {
            RankListView rankListView = new RankListView(activity, activity.getRoomId(), giftPanelDialog, true);
            giftPanelDialog.showDialog(activity, rankListView.createView(), 1.0F, 5, DensityUtils.dip2px(activity, 250.0F), -1,
                    R.anim.push_right_in);
        } else {
            RankListView rankListView = new RankListView(activity, activity.getRoomId(), giftPanelDialog);
            giftPanelDialog.showDialog(activity, rankListView.createView(), 1.0F, 80, -1, -2, 0, R.style.bottom_panel_dialog);
        }
        if (activity.roomInfo.getShowMode() != 1 && !activity.isClearScreen) {
            ((VideoShowFragment) activity.currentFragment).hideGiftBar();
            giftPanelDialog.setOnDismissListener(new ReloadChatOnDismiss(this));
        } else {
            activity.bottomMenu.setShown(false);
            giftPanelDialog.setOnDismissListener(new HideChatOnDismiss(this));
        }
    }

    /**
     * Bottom dialog with the red-packet popup for this room. It opens after a successful 408 gift
     * send.
     */
    public void showRankDialog() {
        DialogHelper dialogHelper = new DialogHelper();
        RedPacketPopup redPacketPopup = new RedPacketPopup(activity, dialogHelper, activity.getRoomId());
        dialogHelper.showDialog(activity, redPacketPopup.createView(), 1.0F, 80, -2, -2, 0);
    }

    /**
     * Bottom dialog with the red-packet view. It passes uiHandler and the public seat fields,
     * which a caller fills in before calling.
     */
    public void showRedPacketDialog() {
        DialogHelper dialogHelper = new DialogHelper();
        RedPacketView redPacketView = new RedPacketView(activity, activity, dialogHelper, activity.getRoomId(), uiHandler, seatText,
                seatTag, seatType, seatIndex, activity.getSsoHandler());
        dialogHelper.showDialog(activity, redPacketView.createView(), 1.0F, 80, -2, -2, 0);
    }

    /**
     * Builds the song dialog on the song tab (refreshMode 1). The landscape layout has no
     * underline views. Each list gets its loading footer before its adapter, as ListView requires
     * on older platform versions, and this fragment handles scroll and refresh events for both
     * lists.
     */
    public void showSongPanel() {
        if (giftPanelDialog != null && giftPanelDialog.isShowing()) {
            giftPanelDialog.dismiss();
        }
        activity.dismissDialogWebView();
        giftPanelDialog = new DialogHelper();
        View view;
        if (activity.isLandscape()) {
            view = View.inflate(activity, R.layout.show_clicksong_dialog_land, null);
            songRequestTab = (TextView) view.findViewById(R.id.audio_show_panel_fragment_song_request_tab);
            pointSongTab = (TextView) view.findViewById(R.id.audio_show_panel_fragment_point_song_tab);
        } else {
            view = View.inflate(activity, R.layout.show_clicksong_dialog, null);
            songRequestTab = (TextView) view.findViewById(R.id.song_request_tab);
            pointSongTab = (TextView) view.findViewById(R.id.point_song_tab);
            songRequestLine = view.findViewById(R.id.song_request_line);
            boardLine = view.findViewById(R.id.board_line);
            pointSongLine = view.findViewById(R.id.point_song_line);
        }
        songClickListener = new TabSwitchClickListener(this);
        songRequestTab.setOnClickListener(songClickListener);
        pointSongTab.setOnClickListener(songClickListener);
        refreshMode = 1;
        pointClickListener = new PurchaseClickListener(this);
        songRefreshView = (PullToRefreshView) view.findViewById(R.id.refresh_clicksong);
        pointRefreshView = (PullToRefreshView) view.findViewById(R.id.refresh_checksong);
        songInputLayout = (RelativeLayout) view.findViewById(R.id.rl_clicksong);
        songButtonLayout = (RelativeLayout) view.findViewById(R.id.rl_checksong);
        sendEdit = (EditText) view.findViewById(R.id.send_edit);
        sendSongButton = (Button) view.findViewById(R.id.send_song_button);
        closeButton = (ImageView) view.findViewById(R.id.audio_show_panel_fragment_close_button);
        songListView = (ListView) view.findViewById(R.id.lv_clicksong);
        pointListView = (ListView) view.findViewById(R.id.lv_checksong);
        sendSongButton.setOnClickListener(songClickListener);
        pointSongAdapter = new ApplyListAdapter(appContext, activity);
        pointFooter = new LoadingViewHelper(getActivity());
        pointListView.addFooterView(pointFooter.createView());
        pointListView.setAdapter(pointSongAdapter);
        pointListView.setOnScrollListener(this);
        songAdapter = new ChoiceAdapter(activity.getRoomId(), userInfo, pointClickListener, appContext);
        songFooter = new LoadingViewHelper(getActivity());
        songListView.addFooterView(songFooter.createView());
        songListView.setAdapter(songAdapter);
        songListView.setOnScrollListener(this);
        songRefreshView.setHeaderListener(this);
        pointRefreshView.setHeaderListener(this);
        songRefreshView.startRefresh();
        if (activity.isLandscape()) {
            // Landscape uses a 200 dp right-side panel. Portrait uses a bottom sheet.
            giftPanelDialog.showDialog(activity, view, 1.0F, 5, DensityUtils.dip2px(activity, 200.0F), -1, R.anim.push_right_in, R.style.room_list_dialog);
        } else {
            giftPanelDialog.showDialog(activity, view, 1.0F, 80, -1, -2, 0);
        }
        closeButton.setOnClickListener(new RetryOnClick(this));
        // Outside audio mode with clear screen off, the video gift bar is hidden. Otherwise the
        // bottom menu is hidden, and each branch sets its own dismiss listener.
        if (activity.roomInfo.getShowMode() != 1 && !activity.isClearScreen) {
            ((VideoShowFragment) activity.currentFragment).hideGiftBar();
            giftPanelDialog.setOnDismissListener(new HideGiftOnDismiss(this));
        } else {
            activity.bottomMenu.setShown(false);
            giftPanelDialog.setOnDismissListener(new ReloadProductsOnDismiss(this));
        }
    }

    /**
     * Sends 30001 from the current point-song offset without taking the loading flag or footer.
     * pointSongRequested makes the reply decide whether the song panel opens instead of filling
     * the list.
     */
    public void requestPointSongList() {
        pointSongRequested = true;
        HashMap map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("startindex", pointSongStartIndex);
        map.put("recordnum", songPageSize);
        ServiceRequest request = new ServiceRequest(30001, map);
        activity.addTask(request, appContext, uiHandler);
    }

    /**
     * Acts only while the gift dialog is showing tab 1 or 3. balance_text is looked up again in
     * the dialog's content view, since each dialog build inflates a new one.
     */
    public void refreshBalanceText() {
        if (giftPanelDialog != null && giftPanelDialog.isShowing() && (currentTab == 1 || currentTab == 3)) {
            balanceText = (TextView) giftPanelDialog.getContentView().findViewById(R.id.balance_text);
            balanceText.setText(String.valueOf(activity.roomInfo.getMoney()));
        }
    }

    public boolean isInputShown() {
        // False before initViews3 binds inputEdit.
        return inputEdit != null ? inputEdit.isShown() : false;
    }

    // These serve the panel's listeners (ShowActionClickListener, ConfirmPurchaseOnClick).
    String inputText;
    int panelMode;

    /** Opens the store, where the prop or gift that the server asked to buy can be bought. */
    final void purchase(int type, int flag) {
        startActivity(new Intent(activity, ProductsActivity.class));
    }

    /** The input failed the length check: the server's too-long alert is shown. */
    void onSpeakerCheckFailed(int speakState) {
        Utils.showToast(appContext, com.alsania.utils.SettingsManager.getInstance().getMsgTooLongAlert());
    }
}
