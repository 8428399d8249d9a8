/*
 * Builds the paged menu of the audio show room and handles taps on it. getView inflates the layout
 * and calls setupViews. setupViews reads the room state kept on AudioShowActivity, fills items
 * through buildItems in the order of activity.menuIds, and splits them into pages of twelve with
 * one indicator dot per page. Taps arrive in onItemClick. Subscription and anonymous toggles are
 * sent as request 20004 through activity.addTask with PanelHandler. PanelHandler passes the
 * replies to onTaskResult, which updates the activity's state and calls setupViews again so that
 * icons and titles change with it. The page listener, dialog listener and confirm callbacks read
 * and call this object's package-private fields.
 */
package com.alsania.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.show.adapter.ShowPagerAdapter;
import com.alsania.show.model.AnchorInfo;
import com.alsania.show.model.MenuItem2;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioShowPanel {

    /**
     * Application context from the activity. It is used for toasts, inflation and dp conversion,
     * while strings and dialogs go through activity.
     */
    Context context;
    /** 包含提示依附的那个父控件 */
    View rootView;
    /**
     * Current user, read once in the constructor. Its user id is the key for the room-notify
     * setting that item 9 reads and writes.
     */
    UserInfo2 userManager;
    /**
     * Uid of the room's first anchor. Each setupViews that gets past the roomInfo check refreshes
     * it, and it is sent as fuid in the subscribe and cancel requests.
     */
    int fuid;
    AudioShowActivity activity;

    /**
     * A PanelHandler given to activity.addTask, so that request results come back into
     * onTaskResult.
     */
    Handler handler;
    /** 显示提示用的viewpager */
    private ViewPager viewPager;
    /** 提示对应的viewpager的适配器 */
    private ShowPagerAdapter pagerAdapter;
    /**
     * The listener now attached to viewPager. It is kept so that the next setupViews can detach it
     * before attaching a new one.
     */
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Menu items of the current build, in activity.menuIds order. Every setupViews call clears and
     * refills it.
     */
    private ArrayList items = new ArrayList();
    /**
     * Number of twelve-item pages from the last build. PanelPageListener uses it to choose the dot
     * to check.
     */
    int pageCount = 0;
    /**
     * Page last selected, written by PanelPageListener. setupViews does not reset it, so a rebuild
     * reopens the same page, and onItemClick uses it to turn an on-page position into an index
     * into items.
     */
    int currentPage = 0;
    /**
     * Holds one RadioButton per page. It is emptied at every build.
     */
    RadioGroup indicatorGroup;
    private RadioGroup.LayoutParams itemLayoutParams;
    /**
     * Shared SettingsManager that stores, for each user id, whether room notification is on. It
     * chooses item 9's icon and which dialog a tap on item 9 opens.
     */
    SettingsManager subscribeManager;

    /**
     * 初始化提示
     */
    public AudioShowPanel(AudioShowActivity activity) {
        //上下文环境
        this.activity = activity;
        // The application context lives as long as the app, but it cannot host dialogs, so
        // showCancelDialog and the confirm dialogs use activity instead.
        this.context = activity.getApplicationContext();
        userManager = UserManager.getUserInfo(this.context);
        subscribeManager = SettingsManager.getInstance();
        // Handler() with no Looper argument binds to the calling thread's Looper. The panel must
        // therefore be created on a thread that has one, and results are handled on that thread.
        handler = new PanelHandler(this);
    }

    /**
     * 初始化提示label
     */
    void setupViews(View view) {
        // The tint is applied before the null check on activity.roomInfo, so rootView must already
        // be set. getView assigns it before the first call.
        if (activity.roomInfo != null && (activity.roomInfo.getShowMode() == 1 || activity.isClearScreen)) {
            // Partly transparent white for show mode 1 or clear-screen mode. Nothing resets it on
            // a later rebuild, so once set it stays on this rootView.
            rootView.setBackgroundColor(Color.parseColor("#a2ffffff"));
        }
        // Without activity.roomInfo no menu is built, and the pager and dots keep their previous state.
        if (null == activity.roomInfo) {
            return;
        }
        // Views are looked up on the view passed in, which every caller gives as rootView.
        // Repeated builds therefore reuse the same pager and dot group.
        viewPager = (ViewPager) view.findViewById(R.id.vp_show_menu);
        indicatorGroup = (RadioGroup) view.findViewById(R.id.rg_show_indicator);

        // Each dot is 7 dp square with a 7 dp right margin. dip2px turns these into pixels for the
        // screen density.
        itemLayoutParams = new RadioGroup.LayoutParams(
                DensityUtils.dip2px(context, 7F),
                DensityUtils.dip2px(context, 7F));
        itemLayoutParams.rightMargin = DensityUtils.dip2px(context, 7F);

        // fuid comes from the first entry of activity.roomInfo.getAnchorList(), so that list must not be empty. The
        // subscribe requests send this value.
        fuid = ((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getUid();
        // Old dots are removed first so that rebuilds do not stack them.
        indicatorGroup.removeAllViews();

        // 需要显示的集合类
        items.clear();
        buildItems();

        // Ceiling division into pages of twelve: 24 items give 2 pages, 25 give 25/12 + 1 = 3, and
        // 0 items give 0 pages. The 12 has to match the 12 in onItemClick's index arithmetic.
        if (items.size() % 12 == 0) {
            pageCount = items.size() / 12;
        } else {
            pageCount = items.size() / 12 + 1;
        }

        addPageIndicators(pageCount);

        // Detaching the old listener before adding the new one keeps repeated rebuilds from piling
        // up listeners on the same pager.
        viewPager.removeOnPageChangeListener(pageListener);
        pageListener = new PanelPageListener(this);
        viewPager.addOnPageChangeListener(pageListener);

        //创建适配器
        pagerAdapter = new ShowPagerAdapter(activity,items,this);
        viewPager.setAdapter(pagerAdapter);
        // Reopens the page kept in currentPage from before the rebuild.
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Receives request results from PanelHandler. params[0] is the task id, params[1] is the
     * response map, and later entries are not read. The progress indicator is dismissed and the
     * activity is removed from RequestDispatcher before the map is checked, so this happens even
     * when the map is null; in that case nothing else is done.
     */
    void onTaskResult(Object... params) {
        Utils.dismissProgress(activity);
        RequestDispatcher.removeActivity(activity);
        int taskId = (Integer) params[0];
        HashMap map = (HashMap) params[1];
        if (map != null) {
            // Status code 0 means success. Any other code only shows the message from the map
            // under ApiEndpoints.messageKey.
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);

            String messageKey = (String) map.get(ApiEndpoints.messageKey);

            if (statusCode == 0) {
                // Only task 20004 is handled. Other task ids get no handling beyond the steps
                // above.
                switch (taskId) {
                    case 20004:
                        // The action value in the response chooses the branch: 34 after a
                        // subscribe request, 35 after a cancel, and 55 after the anonymous toggle.
                        // Other values do nothing.
                        int action = (Integer) map.get("action");
                        String text = "";
                        int level = 0;
                        switch (action) {
                            case 34:
                                text = activity.getString(R.string.anchor_cancel_subscribe);
                                level = ShowSelfApp.getAffinityValue("15On");
                                if (level != 0) {
                                    // A nonzero level is appended to the string's text, so a level
                                    // of 5 adds "5" to the end of the toast.
                                    text = text + level;
                                }
                                Utils.showToast(context, text);
                                // With activity.subscribeState at 1, the next click on item 5 opens the cancel
                                // dialog instead of sending a request.
                                activity.subscribeState = 1;
                                setupViews(rootView);
                                break;
                            case 35:
                                text = activity.getString(R.string.anchor_add_subscribe);
                                level = ShowSelfApp.getAffinityValue("15Off");
                                if (level != 0) {
                                    // Math.abs drops the sign, so a level of -5 appends 5.
                                    text = text + Math.abs(level);
                                }
                                Utils.showToast(context, text);
                                // Back to 0, so the next tap on item 5 sends a new subscribe
                                // request. The rebuild below switches item 5's icon and title
                                // back.
                                activity.subscribeState = 0;
                                setupViews(rootView);
                                break;
                            case 55:
                                Utils.showToast(context, messageKey);
                                // Flips activity.roomInfo's anonymous state between 0 and 1. The returned anonyname is
                                // stored only when switching to 1, and buildItems then shows the
                                // name from activity.roomInfo.getAnonymousName() as the label of item 18.
                                if (activity.roomInfo.getAnonymousState() == 1) {
                                    activity.roomInfo.setAnonymousState(0);
                                }else {
                                    activity.roomInfo.setAnonymousState(1);
                                    activity.roomInfo.setAnonymousName((String) map.get("anonyname"));
                                }
                                // Rebuilding refreshes item 18's icon and label from the new
                                // anonymous state.
                                setupViews(rootView);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }else {
                Utils.showToast(context, messageKey);
            }
        }
    }

    //订阅请求
    private void toggleSubscribe() {
        // State 1 asks for confirmation first and state 0 sends the request directly. Any other
        // value does nothing.
        if (activity.subscribeState == 1) {
            showCancelDialog();
        }else if (activity.subscribeState == 0) {
            // The request carries the room id, the fuid from the last build and action 34.
            // onTaskResult sets state 1 only once the reply succeeds.
            HashMap params = new HashMap();
            params.put("roomid", activity.getRoomId());
            params.put("fuid", fuid);
            params.put("action", 34);
            ServiceRequest request = new ServiceRequest(20004, params);
            activity.addTask(request, context, handler);
        }
    }

    //页码
    private void addPageIndicators(int pageCount) {//添加提示
        // With one page or none, no dots are added and indicatorGroup stays empty.
        if (pageCount > 1) {//页数大于1时才显示
            for (int i = 0; i < pageCount; i++) {
                RadioButton button = new RadioButton(context);
                // An empty BitmapDrawable takes the place of the radio circle, so only the
                // background drawable shows as the dot.
                button.setButtonDrawable(new BitmapDrawable());
                button.setBackgroundResource(R.drawable.show_menu_indicator_bg);
                button.setLayoutParams(itemLayoutParams);
                indicatorGroup.addView(button);
            }
            ((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);//默认页码
        }
    }

    //构建菜单项，按activity.menuIds中的顺序加入列表
    private void buildItems() {
        // Every item is built first, and only those whose code appears in activity.menuIds are added
        // below.
        MenuItem2 help = new MenuItem2();
        help.setType(1);
        help.setIcon(R.drawable.show_menu_help_bg);
        help.setTitle(activity.getString(R.string.show_menu_help));
        MenuItem2 laba_11 = new MenuItem2();
        laba_11.setType(3);
        laba_11.setIcon(R.drawable.show_menu_laba_bg);
        laba_11.setTitle(activity.getString(R.string.action_laba_horn));
        MenuItem2 share = new MenuItem2();
        share.setType(4);
        share.setIcon(R.drawable.show_menu_share_bg);
        share.setTitle(activity.getString(R.string.show_menu_share));
        MenuItem2 sublish = new MenuItem2();
        sublish.setType(5);
        // When subscribeState is neither 0 nor 1, item 5 is built with no icon or title set.
        if (activity.subscribeState == 0) {
            sublish.setIcon(R.drawable.subscribe_icon);
            sublish.setTitle(activity.getString(R.string.show_menu_subscrib_remind));
        }else if (activity.subscribeState == 1){
            sublish.setIcon(R.drawable.subscribe_icon_cancel);
            sublish.setTitle(activity.getString(R.string.show_menu_subscrib_remind_cancel));
        }

        MenuItem2 baimai = new MenuItem2();
        baimai.setType(6);
        baimai.setIcon(R.drawable.show_menu_baimai_bg);
        baimai.setTitle(activity.getString(R.string.show_menu_baimai));

        MenuItem2 shezhi = new MenuItem2();
        shezhi.setType(7);
        shezhi.setIcon(R.drawable.show_menu_shezhi_bg);
        shezhi.setTitle(activity.getString(R.string.show_menu_shezhi));
        MenuItem2 recharge = new MenuItem2();
        recharge.setType(8);
        recharge.setIcon(R.drawable.recharge_icon_bg);
        recharge.setTitle(activity.getString(R.string.show_menu_recharge));
        MenuItem2 attention = new MenuItem2();
        attention.setType(9);
        // Yellow icon when subscribeManager.isRoomNotify is false for the current user, gray when true.
        // onItemClick uses the same check.
        attention.setIcon(!subscribeManager.isRoomNotify(userManager.getUserId())
                ? R.drawable.attention_yellow_styles : R.drawable.attention_gray_styles);
        attention.setTitle(activity.getString(R.string.show_menu_attention));
        MenuItem2 luckdraw = new MenuItem2();
        luckdraw.setType(10);
        luckdraw.setIcon(R.drawable.show_luckdraw);
        luckdraw.setTitle(activity.getString(R.string.show_menu_luckdraw));
        MenuItem2 bidclick = new MenuItem2();
        bidclick.setType(11);
        bidclick.setIcon(R.drawable.icon_jinxuanban);
        bidclick.setTitle(activity.getString(R.string.Show_gamble_mall));
        MenuItem2 activetyCenter = new MenuItem2();
        activetyCenter.setType(12);
        activetyCenter.setIcon(R.drawable.icon_show_yxzx);
        activetyCenter.setTitle(activity.getString(R.string.game_activity_center));
        MenuItem2 fruitmachine_fly = new MenuItem2();
        fruitmachine_fly.setType(13);
        fruitmachine_fly.setIcon(R.drawable.icon_fruitmachine_fly);
        fruitmachine_fly.setTitle(activity.getString(R.string.game_fruitmachine_fly));
        MenuItem2 articlename_huntingcar = new MenuItem2();
        articlename_huntingcar.setType(14);
        articlename_huntingcar.setIcon(R.drawable.icon_articlename_huntingcar);
        articlename_huntingcar.setTitle(activity.getString(R.string.game_articlename_huntingcar));
        MenuItem2 guessflower = new MenuItem2();
        guessflower.setType(15);
        guessflower.setIcon(R.drawable.icon_guesstel_flower);
        guessflower.setTitle(activity.getString(R.string.game_guessflower));

        MenuItem2 onebuy = new MenuItem2();
        onebuy.setType(16);
        onebuy.setIcon(R.drawable.icon_one_buy_more);
        onebuy.setTitle(activity.getString(R.string.show_one_buy));

        MenuItem2 cardName = new MenuItem2();
        cardName.setType(17);
        cardName.setIcon(R.drawable.icon_card_send_out);
        cardName.setTitle(activity.getString(R.string.show_card_send_out));

        MenuItem2 horseCar = new MenuItem2();
        horseCar.setType(1125);// 1125:疯狂赛车
        horseCar.setIcon(R.drawable.icon_horse_car);
        horseCar.setTitle("疯狂赛车");

        MenuItem2 fansShallItem = new MenuItem2();
        fansShallItem.setType(18);
        // When activity.roomInfo.getAnonymousState() is 1, the label is the name from
        // activity.roomInfo.getAnonymousName() instead of the fixed string.
        if (activity.roomInfo.getAnonymousState() == 1) {
            fansShallItem.setIcon(R.drawable.icon_send_in_close);
            fansShallItem.setTitle(activity.roomInfo.getAnonymousName());
        }else {
            fansShallItem.setIcon(R.drawable.icon_send_in);
            fansShallItem.setTitle(activity.getString(R.string.live_directed_seeding));
        }
        MenuItem2 bless = new MenuItem2();
        bless.setType(19);
        bless.setIcon(R.drawable.show_menu_chat_chick);
        bless.setTitle(activity.getString(R.string.show_menu_chat_show));
        MenuItem2 bless_na = new MenuItem2();
        bless_na.setType(20);
        bless_na.setIcon(R.drawable.show_menu_bless);
        bless_na.setTitle(activity.getString(R.string.fanscenter_bless));
        MenuItem2 show_liwu = new MenuItem2();
        show_liwu.setType(21);
        show_liwu.setIcon(R.drawable.show_menu_liwu_bg);
        show_liwu.setTitle(activity.getString(R.string.show_menu_liwu_bg));
        MenuItem2 luckstar = new MenuItem2();
        luckstar.setType(22);
        luckstar.setIcon(R.drawable.icon_luckystar);
        luckstar.setTitle(activity.getString(R.string.show_lucknumber));
        MenuItem2 redEnvelope = new MenuItem2();
        redEnvelope.setType(23);
        redEnvelope.setIcon(R.drawable.icon_red_envelope_in_menu);
        redEnvelope.setTitle(activity.getString(R.string.show_issue_red_envelope));
        MenuItem2 duration = new MenuItem2();
        duration.setType(24);
        // roomPosterDisplay 0 gives the start icon and title, and 1 gives restart. Other values
        // leave item 24 with no icon or title.
        if (activity.roomPosterDisplay  == 0) {
            duration.setIcon(R.drawable.icon_duration_start);
            duration.setTitle(activity.getString(R.string.duration_start));
        }else if (activity.roomPosterDisplay == 1) {
            duration.setIcon(R.drawable.icon_duration_restart);
            duration.setTitle(activity.getString(R.string.duration_restart));
        }

        // With no activity.menuIds list, items stays empty, giving 0 pages and no dots.
        if (activity.menuIds == null) return;
        int size = activity.menuIds.size();
         int item = 0;
        // Codes in activity.menuIds are not the ids set with setType(): code 3 adds share (id 4)
        // and code 4 adds sublish (id 5). Codes without a case, such as 8, 16 and 18, are skipped,
        // and a repeated code adds the same object twice. onItemClick dispatches on the ids.
        for (int i = 0; i < size; i++) {
            // Each entry is unboxed through an Integer cast, so every entry of menuIds must be an
            // Integer.
            item = (int) activity.menuIds.get(i);
            switch (item) {
                case 1:
                    // Every item gated on !activity.isClearScreen is left out while activity.isClearScreen is true.
                    if(!activity.isClearScreen)
                        items.add(help);
                    break;
                case 2:
                    items.add(laba_11);
                    break;
                case 3:
                    items.add(share);
                    break;
                case 4:
                    if(!activity.isClearScreen)
                    items.add(sublish);
                    break;
                case 5:
                    items.add(baimai);
                    break;
                case 6:
                    items.add(bidclick);
                    break;
                case 7:
                    items.add(activetyCenter);
                    break;
                case 9:
                    // Left out when activity.roomInfo.getShowMode() returns 1 or activity.isClearScreen is true. Case 24 uses
                    // the same rule.
                    if (activity.roomInfo.getShowMode() != 1 && !activity.isClearScreen) {
                        items.add(shezhi);
                    }
                    break;
                // Codes 10 and 11 are crossed: 10 adds fruitmachine_fly (id 13) and 11 adds
                // luckdraw (id 10).
                case 10:
                    items.add(fruitmachine_fly);
                    break;
                case 11:
                    items.add(luckdraw);
                    break;
                case 12:
                    // Code 12 adds attention, whose id 9 sends onItemClick to the notify dialogs.
                    items.add(attention);
                    break;
                case 13:
                    items.add(recharge);
                    break;
                case 14:
                    if(!activity.isClearScreen)
                    items.add(articlename_huntingcar);
                    break;
                case 15:
                    items.add(guessflower);
                    break;
                case 17:
                    // Code 17 adds the item with id 18, which onItemClick sends to
                    // toggleAnonymous.
                    items.add(fansShallItem);
                    break;
                case 19:
                    items.add(bless);
                    break;
                case 20:
                    items.add(bless_na);
                    break;
                case 21:
                    if(!activity.isClearScreen)
                    items.add(show_liwu);
                    break;
                case 22:
                    items.add(luckstar);
                    break;
                case 23:
                    items.add(redEnvelope);
                    break;
                case 24:
                    if (activity.roomInfo.getShowMode() != 1 && !activity.isClearScreen) {
                        items.add(duration);
                    }
                    break;
                case 1125:
                    items.add(horseCar);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * The dialog is built on the activity because a dialog needs an activity window. OK sends
     * action 35 through CancelSubscribeClickListener, and the negative button has no listener, so
     * it only closes the dialog. The message reads activity.anchorInfo's nickname, so anchorInfo
     * must be set.
     */
    private void showCancelDialog() {
        new AlertDialog.Builder(activity)
        .setTitle(R.string.info)
        .setMessage("您确定要取消订阅主播" + activity.anchorInfo.getNickname() + "的开播通知吗？")
        .setPositiveButton(R.string.btn_ok_name, 
                new CancelSubscribeClickListener( AudioShowPanel.this))
        .setNegativeButton(R.string.cancel, null)
        .show();
    }
    
    /**
     * 是否匿名粉丝团
     */
    private void toggleAnonymous() {
        // Requests the opposite state: 0 becomes 1, any other value becomes 0. activity.roomInfo's
        // state changes only when the result reaches onTaskResult.
        int anonymous = activity.roomInfo.getAnonymousState() == 0 ? 1 : 0;
        // This request carries no fuid. The state change is applied in onTaskResult's action 55
        // branch.
        HashMap params = new HashMap();
        params.put("roomid", activity.getRoomId());
        params.put("action", 55);
        params.put("def_anonymous", anonymous);
        ServiceRequest request = new ServiceRequest(
                20004, params);
        activity.addTask(request, context, handler);
    }

    /**
     * Each call inflates a new root and assigns rootView before setupViews. Later rebuilds from
     * onTaskResult and the confirm callbacks then act on the view returned last.
     */
    public View getView() {
        rootView = View.inflate(context, R.layout.prompt, null);
            setupViews(rootView);

        return rootView;
    }

    /**  点击提示条目后的处理 */
    public void onItemClick(int position) {
        // When Utils.isFastClick() returns true, the click is dropped entirely, including the
        // activity.hideMenu() call.
        if(!Utils.isFastClick()) {
            // Pages hold twelve items, so position on page currentPage maps to index currentPage *
            // 12 + position. For example, position 3 on page 1 is items.get(15).
            int compt = ((MenuItem2) items.get(currentPage * 12 + position)).getType();
            if (compt == 5) {
                toggleSubscribe();
            }else if (compt == 9) {
                // The dialog follows the current setting. When notification is on, it offers to
                // turn it off through UnsubscribeCallback; otherwise it offers to turn it on
                // through SubscribeCallback. Both callbacks rebuild the menu so that item 9's icon
                // follows.
                if (subscribeManager.isRoomNotify(userManager.getUserId())) {
                    Utils.showConfirmDialog(activity, activity.getString(R.string.user_info_if_unsubscribe),
                        activity.getString(R.string.unsubscribe_string), activity.getString(R.string.btn_ok_name),
                        Color.parseColor("#007aff"), activity.getString(R.string.cancel),
                        Color.parseColor("#007aff"), new UnsubscribeCallback(AudioShowPanel.this));
                }else {
                    Utils.showConfirmDialog(activity, activity.getString(R.string.user_info_if_subscribe),
                            activity.getString(R.string.subscribe_string), activity.getString(R.string.btn_ok_name),
                            Color.parseColor("#007aff"), activity.getString(R.string.cancel),
                            Color.parseColor("#007aff"), new SubscribeCallback(AudioShowPanel.this));
                }
            }else if (compt == 18) {
                toggleAnonymous();
            }else {
                // All other ids go to activity.chatInput.handleMenuAction with both the id and the
                // absolute index.
                activity.chatInput.handleMenuAction(compt, (currentPage * 12 + position));
            }
            // The menu is hidden after every accepted tap, including when only a dialog was opened
            // or a request was sent.
            activity.hideMenu();
        }
    }
}
