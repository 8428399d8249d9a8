/*
 * Runs the gift and flower panel of an audio show room inside AudioShowActivity. newInstance packs
 * VIP and gift lists into the arguments and onCreate unpacks them. initViews binds every view,
 * takes the portrait path (small and secondary flower views) or the landscape path (large flower
 * views), then draws the VIP avatars and gift slots. For each flower countdown, flowerCount and
 * guest state decide whether an ArcView keeps counting or the ready flower image pulses in;
 * sendGift posts request 20006 and handleGiftResponse takes its result, updates the counts and
 * restarts the countdowns. The code reads shared state from the activity (roomInfo, flower fields,
 * display and screen modes, giftPanel), and most public methods expect initViews to have run and
 * roomInfo to be set.
 */
package com.alsania.show.audio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.fragment.BaseFragment;
import com.alsania.model.GiftInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.show.model.AnchorInfo;
import com.alsania.show.model.ChatMessage;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.Utils;
import com.alsania.view.ArcView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioGiftFragment extends BaseFragment {
    /**
     * Handler given to activity.addTask for gift requests; it is built in the constructor with
     * this fragment and set to null in onDestroy.
     */
    Handler responseHandler;
    AudioShowActivity activity;
    Context appContext;
    private ImageView smallFlowerImage;
    TextView smallFlowerText;
    public ArcView largeFlowerArc;
    public ArcView smallFlowerArc;
    /**
     * Number of flowers held, shown in the flower texts. It is set from activity.flowerNum on
     * refresh and from the server's flowernum after a send, and it picks the countdown branch.
     */
    public int flowerCount = 0;
    /**
     * Full arc period in milliseconds, passed as the first argument to every countdown's
     * ArcView.start call.
     */
    int countdownMs;
    public LinearLayout bottomLayout;
    ImageView publicTalkIcon;
    public RelativeLayout smallFlowerLayout;
    public LinearLayout publicTalkPanel;
    public RelativeLayout largeFlowerLayout;
    public ImageView largeFlowerImage;
    public ImageView largeFlowerIcon;
    public TextView largeFlowerText;
    private RelativeLayout publicTalkLayout;
    private RelativeLayout giftSlot0Layout;
    private RelativeLayout giftSlot1Layout;
    private RelativeLayout giftSlot2Layout;
    private ImageView giftImage0;
    private ImageView giftImage1;
    private ImageView giftImage2;
    private TextView giftCount0;
    private TextView giftCount1;
    private TextView giftCount2;
    private TextView giftName0;
    private TextView giftName1;
    private TextView giftName2;
    private LinearLayout giftContainer;
    private ImageView vipAvatar0;
    private ImageView vipAvatar1;
    private ImageView vipAvatar2;
    private ImageView vipAvatar3;
    private ImageView vipAvatar4;
    private ImageView vipAvatar5;
    private ImageView speedIcon0;
    private ImageView speedIcon1;
    private ImageView speedIcon2;
    private View.OnClickListener clickListener;
    /**
     * Tip text. initViews sets it from the activity's flowerTip or a fixed default; a non-empty
     * descr from a gift response replaces it later.
     */
    String pendingMessage = null;
    private DisplayMetrics displayMetrics;
    /**
     * Guards sendGift so that a second tap does nothing until the pending result is handled.
     */
    private boolean isSending = false;
    LinearLayout privateTalkPanel;
    ImageView privateTalkIcon;
    private RelativeLayout privateTalkLayout;
    /**
     * Secondary flower views are updated together with the small flower views in portrait, and
     * room type 2 hides them together.
     */
    private ImageView secondaryImage;
    private RelativeLayout secondaryLayout;
    private TextView secondaryText;
    private ArcView secondaryArc;
    /**
     * Control icons follow the speed icons: controlIcon1 shares speedIcon1's speak state and
     * controlIcon2 is hidden for room type 2.
     */
    private ImageView controlIcon0;
    private ImageView controlIcon1;
    private ImageView controlIcon2;
    /**
     * Panel heights in pixels for the full and compact layouts, converted from 225 dp and 125 dp
     * in initViews.
     */
    private int fullHeightPx;
    private int compactHeightPx;
    /**
     * Chooses the transition style in the talk methods; when false, updateTalkLayout does nothing.
     */
    public boolean animateEnabled = true;
    /**
     * Chooses which side, private or public, the talk methods act on; onDestroy resets it to
     * false.
     */
    public boolean isPrivateMode = false;
    public boolean talkEnabled = true;
    /**
     * Starts empty, so the first non-empty mode given to setTalkMode always counts as a change.
     */
    private String talkMode = "";
    /**
     * Mode before the latest change, compared in isTalkSwitch; it starts as public_talk.
     */
    private String lastTalkMode = "public_talk";
    /**
     * Lists unpacked from the arguments in onCreate and drawn at the end of initViews; each is
     * null when no arguments were set.
     */
    private ArrayList vipList;
    private ArrayList giftList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate because createView and initViews read
        // activity and appContext. The host must be an AudioShowActivity, or the cast throws
        // ClassCastException.
        this.activity = (AudioShowActivity)getActivity();
        this.appContext = this.activity.getApplicationContext();
        Bundle args = getArguments();
        if (args != null) {
            // The keys match the ones newInstance writes; a missing key leaves the list null, and
            // initViews then skips it.
            this.vipList = (ArrayList)args.get("vip");
            this.giftList = (ArrayList)args.get("gift");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView() {
        // The layout follows the activity's orientation, with the _land variant for landscape.
        return this.activity.isLandscape() ? View.inflate(this.appContext, R.layout.fragment_pompous_gift_land, null) : View.inflate(this.appContext, R.layout.fragment_pompous_gift, null);
    }

    @Override
    public void updateData() {
    }

    @Override
    protected void initViews() {
        // A null or empty flowerTip falls back to a fixed default tip.
        if (TextUtils.isEmpty(this.activity.flowerTip)) {
            this.pendingMessage = "鲜花正在增长，请耐心等待！";
        } else {
            this.pendingMessage = this.activity.flowerTip;
        }
        this.displayMetrics = getResources().getDisplayMetrics();
        // On a density of 2.0 these give 450 px for the full panel and 250 px for the compact
        // one.
        this.fullHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 225f, this.displayMetrics);
        this.compactHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125f, this.displayMetrics);
        this.publicTalkLayout = (RelativeLayout)this.findView(R.id.public_talk_layout);
        this.publicTalkPanel = (LinearLayout)this.findView(R.id.ll_show_giftbutton);
        // updateVipVisibility reads roomInfo's display mode, so it runs only when roomInfo exists.
        // It looks views up by id and does not need the fields bound below.
        if (this.activity.roomInfo != null) {
            this.updateVipVisibility();
        }
        // A pinned panel starts visible; updateTalkLayout also checks this setting before it
        // slides the panel out.
        if (SettingsManager.getInstance().isPanelPinned()) {
            this.publicTalkPanel.setVisibility(View.VISIBLE);
        }
        this.publicTalkIcon = (ImageView)this.findView(R.id.public_talk_icon);
        this.smallFlowerImage = (ImageView)this.findView(R.id.small_flower_image);
        this.smallFlowerLayout = (RelativeLayout)this.findView(R.id.rl_flower);
        this.smallFlowerText = (TextView)this.findView(R.id.small_flower_text);
        this.smallFlowerArc = (ArcView)this.findView(R.id.small_flower_arc);
        this.speedIcon0 = (ImageView)this.findView(R.id.speed_icon0);
        this.speedIcon1 = (ImageView)this.findView(R.id.speed_icon1);
        this.speedIcon2 = (ImageView)this.findView(R.id.speed_icon2);
        // The constructor built clickListener, so it is non-null here; the panel views wired below
        // share this one PanelClickListener.
        this.publicTalkIcon.setOnClickListener(this.clickListener);
        this.smallFlowerLayout.setOnClickListener(this.clickListener);
        this.smallFlowerImage.setOnClickListener(this.clickListener);
        this.largeFlowerLayout = (RelativeLayout)this.findView(R.id.rl_flower_land);
        this.largeFlowerImage = (ImageView)this.findView(R.id.large_flower_image);
        this.largeFlowerIcon = (ImageView)this.findView(R.id.large_flower_icon);
        this.largeFlowerText = (TextView)this.findView(R.id.large_flower_text);
        this.largeFlowerArc = (ArcView)this.findView(R.id.large_flower_arc);
        this.largeFlowerImage.setOnClickListener(this.clickListener);
        this.largeFlowerLayout.setOnClickListener(this.clickListener);
        this.speedIcon0.setOnClickListener(this.clickListener);
        this.speedIcon1.setOnClickListener(this.clickListener);
        this.speedIcon2.setOnClickListener(this.clickListener);
        this.publicTalkPanel.setOnClickListener(this.clickListener);
        this.giftSlot0Layout = (RelativeLayout)this.findView(R.id.rl_champion);
        this.giftSlot1Layout = (RelativeLayout)this.findView(R.id.gift_slot1_layout);
        this.giftSlot2Layout = (RelativeLayout)this.findView(R.id.gift_slot2_layout);
        this.giftImage0 = (ImageView)this.findView(R.id.gift_image0);
        this.giftImage1 = (ImageView)this.findView(R.id.gift_image1);
        this.giftImage2 = (ImageView)this.findView(R.id.gift_image2);
        this.giftCount0 = (TextView)this.findView(R.id.gift_count0);
        this.giftCount1 = (TextView)this.findView(R.id.gift_count1);
        this.giftCount2 = (TextView)this.findView(R.id.gift_count2);
        this.giftName0 = (TextView)this.findView(R.id.gift_name0);
        this.giftName1 = (TextView)this.findView(R.id.gift_name1);
        this.giftName2 = (TextView)this.findView(R.id.gift_name2);
        this.giftContainer = (LinearLayout)this.findView(R.id.ll_vip);
        this.giftContainer.setVisibility(View.VISIBLE);
        this.bottomLayout = (LinearLayout)this.findView(R.id.bottom_layout);
        this.vipAvatar0 = (ImageView)this.findView(R.id.vip_avatar0);
        this.vipAvatar1 = (ImageView)this.findView(R.id.vip_avatar1);
        this.vipAvatar2 = (ImageView)this.findView(R.id.vip_avatar2);
        this.vipAvatar3 = (ImageView)this.findView(R.id.vip_avatar3);
        this.vipAvatar4 = (ImageView)this.findView(R.id.vip_avatar4);
        this.vipAvatar5 = (ImageView)this.findView(R.id.vip_avatar5);
        // Avatar taps go to the activity's own listener; showVipAvatars stores each slot's
        // ChatMessage in the view tag.
        this.vipAvatar0.setOnClickListener(this.activity.userClickListener);
        this.vipAvatar1.setOnClickListener(this.activity.userClickListener);
        this.vipAvatar2.setOnClickListener(this.activity.userClickListener);
        this.vipAvatar3.setOnClickListener(this.activity.userClickListener);
        this.vipAvatar4.setOnClickListener(this.activity.userClickListener);
        this.vipAvatar5.setOnClickListener(this.activity.userClickListener);
        this.privateTalkLayout = (RelativeLayout)this.findView(R.id.rl_full_show_giftbutton);
        this.privateTalkPanel = (LinearLayout)this.findView(R.id.private_talk_panel);
        this.privateTalkIcon = (ImageView)this.findView(R.id.private_talk_icon);
        this.secondaryImage = (ImageView)this.findView(R.id.secondary_image);
        this.secondaryLayout = (RelativeLayout)this.findView(R.id.rl_full_flower);
        this.secondaryText = (TextView)this.findView(R.id.secondary_text);
        this.secondaryArc = (ArcView)this.findView(R.id.secondary_arc);
        this.controlIcon0 = (ImageView)this.findView(R.id.control_icon0);
        this.controlIcon1 = (ImageView)this.findView(R.id.control_icon1);
        this.controlIcon2 = (ImageView)this.findView(R.id.control_icon2);
        this.privateTalkIcon.setOnClickListener(this.clickListener);
        this.secondaryLayout.setOnClickListener(this.clickListener);
        this.secondaryImage.setOnClickListener(this.clickListener);
        this.controlIcon0.setOnClickListener(this.clickListener);
        this.controlIcon1.setOnClickListener(this.clickListener);
        this.controlIcon2.setOnClickListener(this.clickListener);
        this.privateTalkPanel.setOnClickListener(this.clickListener);
        // the interval comes in seconds; one minute when unset
        if (this.activity.flowerInterval == 0) {
            this.countdownMs = 60000;
        } else {
            // For example, a flowerInterval of 45 gives 45000 ms.
            this.countdownMs = this.activity.flowerInterval * 1000;
        }
        // Portrait shows the small flower and speed icons on the full-height panel and starts the
        // portrait countdowns. Landscape starts the large-flower countdown, hides the small flower
        // and lets bottomLayout taps reach clickListener.
        if (!this.activity.isLandscape()) {
            this.smallFlowerLayout.setVisibility(View.VISIBLE);
            this.speedIcon0.setVisibility(View.VISIBLE);
            this.speedIcon1.setVisibility(View.VISIBLE);
            this.speedIcon2.setVisibility(View.VISIBLE);
            this.publicTalkPanel.getLayoutParams().height = this.fullHeightPx;
            this.publicTalkPanel.setBackgroundResource(R.drawable.icon_show_giftbutton_user_bg);
            this.refreshSmallPanel();
        } else {
            this.refreshLargePanel();
            this.smallFlowerLayout.setVisibility(View.GONE);
            this.bottomLayout.setOnClickListener(this.clickListener);
        }
        // Message 1 goes to the activity's uiHandler only when roomInfo is set, the display mode
        // is not 1 and the activity is not full screen; refreshLargePanel uses the same test to
        // show the flower shell.
        if (!(this.activity.roomInfo == null || this.activity.roomInfo.getDisplayMode() == 1 || this.activity.isFullScreen)) {
            this.activity.uiHandler.sendEmptyMessage(1);
        }
        if (this.vipList != null) {
            this.showVipAvatars(this.vipList);
        }
        if (this.giftList != null) {
            this.showGiftSlots(this.giftList);
        }
    }

    /**
     * Sound quality 0 shows the enabled speak icon on both panels (speedIcon1 and controlIcon1);
     * any other value shows the disabled one. It needs roomInfo and the views bound in initViews.
     */
    public void updateIconState() {
        if (this.activity.roomInfo.getSoundQuality() == 0) {
            this.speedIcon1.setImageResource(R.drawable.show_speak);
            this.controlIcon1.setImageResource(R.drawable.show_speak);
            return;
        }
        this.speedIcon1.setImageResource(R.drawable.show_speak_disable);
        this.controlIcon1.setImageResource(R.drawable.show_speak_disable);
    }

    /**
     * The listener and handler are created here, before onCreate and initViews, so initViews can
     * attach clickListener and sendGift can pass the handler to addTask.
     */
    public AudioGiftFragment() {
        this.clickListener = new PanelClickListener(this);
        this.responseHandler = new ShowPanelHandler(this);
    }

    /**
     * Both lists are cast to Serializable, so they must be serializable (for example ArrayList) or
     * the cast throws. onCreate reads them back under the same keys as ArrayList.
     */
    public static AudioGiftFragment newInstance(List vipList, List giftList) {
        AudioGiftFragment fragment = new AudioGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("vip", (Serializable) vipList);
        bundle.putSerializable("gift", (Serializable) giftList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With flower mode on, this copies activity.flowerNum into flowerCount, shows it on the small
     * and secondary texts for non-guests, and restarts both portrait countdowns from
     * activity.flowerVerifyTime. With flower mode off, it clears the count and texts, hides both
     * flower images, stops their animations and leaves the arc layouts visible.
     */
    public void refreshSmallPanel() {
        if (this.isFlowerModeActive()) {
            if (this.activity.flowerNum == 0) {
                this.flowerCount = 0;
            } else {
                this.flowerCount = this.activity.flowerNum;
            }
            if (!Utils.isGuest()) {
                this.smallFlowerText.setText(this.flowerCount + "");
                this.secondaryText.setText(this.flowerCount + "");
            }
            // Portrait needs both countdowns, because the public and private panels each have
            // their own arc.
            this.startSmallCountdown(this.countdownMs, this.activity.flowerVerifyTime);
            this.startSecondaryCountdown(this.countdownMs, this.activity.flowerVerifyTime);
            return;
        }
        this.smallFlowerArc.stop();
        this.smallFlowerArc.start(this.countdownMs, 60.0f, new RefreshCallback(this));
        this.smallFlowerArc.stop();
        this.flowerCount = 0;
        this.smallFlowerText.setText("");
        this.smallFlowerImage.setVisibility(View.GONE);
        this.smallFlowerImage.clearAnimation();
        this.smallFlowerLayout.setVisibility(View.VISIBLE);
        this.secondaryArc.stop();
        this.secondaryText.setText("");
        this.secondaryImage.setVisibility(View.GONE);
        this.secondaryImage.clearAnimation();
        this.secondaryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Landscape counterpart of refreshSmallPanel, using only the large flower views. It also shows
     * the flower shell when roomInfo is set, the display mode is not 1 and the activity is not
     * full screen.
     */
    public void refreshLargePanel() {
        if (!(this.activity.roomInfo == null || this.activity.roomInfo.getDisplayMode() == 1 || this.activity.isFullScreen)) {
            this.findView(R.id.rl_flower_shell).setVisibility(View.VISIBLE);
        }
        if (this.isFlowerModeActive()) {
            if (this.activity.flowerNum == 0) {
                this.flowerCount = 0;
            } else {
                this.flowerCount = this.activity.flowerNum;
            }
            if (!Utils.isGuest()) {
                this.largeFlowerText.setText(this.flowerCount + "");
            }
            this.startLargeCountdown(this.countdownMs, this.activity.flowerVerifyTime);
            return;
        }
        this.largeFlowerArc.stop();
        this.largeFlowerArc.start(this.countdownMs, 60.0f, new StateCallback(this));
        this.largeFlowerArc.stop();
        this.flowerCount = 0;
        this.largeFlowerText.setText("");
        this.largeFlowerImage.setVisibility(View.GONE);
        this.largeFlowerImage.clearAnimation();
        this.largeFlowerLayout.setVisibility(View.VISIBLE);
    }

    // the arc keeps counting while fewer flowers than the limit (10, or 1 for guests) are held
    void startSmallCountdown(int totalMs, int remainingSeconds) {
        // Branch trace: a non-guest with 3 flowers starts the arc with the tens listener. A
        // non-guest with 10 or more, a guest with 1 or more, or any negative count pulses the
        // ready image in. A guest with 0 starts the arc with the ones listener.
        if (this.isFlowerModeActive()) {
            if (this.flowerCount < 0 || this.flowerCount >= 10 || Utils.isGuest()) {
                if (this.flowerCount < 0 || this.flowerCount >= 1 || !Utils.isGuest()) {
                    // The image path also drives the secondary views and hides both arc layouts,
                    // so the small and secondary panels switch together.
                    this.smallFlowerImage.setVisibility(View.VISIBLE);
                    this.scaleIn(this.smallFlowerImage);
                    this.smallFlowerLayout.setVisibility(View.GONE);
                    this.secondaryImage.setVisibility(View.VISIBLE);
                    this.scaleIn(this.secondaryImage);
                    this.secondaryLayout.setVisibility(View.GONE);
                    return;
                }
                this.smallFlowerImage.setVisibility(View.GONE);
                this.smallFlowerImage.clearAnimation();
                this.smallFlowerArc.setVisibility(View.VISIBLE);
                // The second argument is the given value divided by 60, so 30 gives 0.5f.
                this.smallFlowerArc.start(totalMs, remainingSeconds / 60.0f, new CounterDisplayOnesListener(this));
                return;
            }
            this.smallFlowerImage.setVisibility(View.GONE);
            this.smallFlowerImage.clearAnimation();
            this.smallFlowerArc.setVisibility(View.VISIBLE);
            this.smallFlowerArc.start(totalMs, remainingSeconds / 60.0f, new CounterDisplayTensListener(this));
            return;
        }
        // With flower mode off, only the text is cleared; the arc and image stay as they are.
        this.smallFlowerText.setText("");
    }

    /**
     * Uses the same branch rules as startSmallCountdown, applied only to the large flower views
     * with the increment listeners; the landscape callers use it.
     */
    void startLargeCountdown(int totalMs, int remainingSeconds) {
        if (this.isFlowerModeActive()) {
            if (this.flowerCount < 0 || this.flowerCount >= 10 || Utils.isGuest()) {
                if (this.flowerCount < 0 || this.flowerCount >= 1 || !Utils.isGuest()) {
                    this.largeFlowerImage.setVisibility(View.VISIBLE);
                    this.scaleIn(this.largeFlowerImage);
                    this.largeFlowerLayout.setVisibility(View.GONE);
                    return;
                }
                this.largeFlowerImage.setVisibility(View.GONE);
                this.largeFlowerImage.clearAnimation();
                this.largeFlowerArc.setVisibility(View.VISIBLE);
                this.largeFlowerArc.start(totalMs, remainingSeconds / 60.0f, new CounterIncrementOnesListener(this));
                return;
            }
            this.largeFlowerImage.setVisibility(View.GONE);
            this.largeFlowerImage.clearAnimation();
            this.largeFlowerArc.setVisibility(View.VISIBLE);
            this.largeFlowerArc.start(totalMs, remainingSeconds / 60.0f, new CounterIncrementTensListener(this));
            return;
        }
        this.largeFlowerText.setText("");
    }

    /**
     * Uses the same branches as startSmallCountdown with the roles swapped. The image path shows
     * both the secondary and small images; the arc paths start only the secondary arc, with the
     * quantity listeners.
     */
    void startSecondaryCountdown(int totalMs, int remainingSeconds) {
        if (this.isFlowerModeActive()) {
            if (this.flowerCount < 0 || this.flowerCount >= 10 || Utils.isGuest()) {
                if (this.flowerCount < 0 || this.flowerCount >= 1 || !Utils.isGuest()) {
                    this.secondaryImage.setVisibility(View.VISIBLE);
                    this.scaleIn(this.secondaryImage);
                    this.secondaryLayout.setVisibility(View.GONE);
                    this.smallFlowerImage.setVisibility(View.VISIBLE);
                    this.scaleIn(this.smallFlowerImage);
                    this.smallFlowerLayout.setVisibility(View.GONE);
                    return;
                }
                this.secondaryImage.setVisibility(View.GONE);
                this.secondaryImage.clearAnimation();
                this.secondaryArc.setVisibility(View.VISIBLE);
                this.secondaryArc.start(totalMs, remainingSeconds / 60.0f, new QuantityIncrementOnesListener(this));
                return;
            }
            this.secondaryImage.setVisibility(View.GONE);
            this.secondaryImage.clearAnimation();
            this.secondaryArc.setVisibility(View.VISIBLE);
            this.secondaryArc.start(totalMs, remainingSeconds / 60.0f, new QuantityIncrementTensListener(this));
            return;
        }
        this.secondaryText.setText("");
    }

    /**
     * Grows the view from 75% to full size about its own centre over one second; type 1 is
     * relative to self, with pivot 0.5.
     */
    void scaleIn(View target) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(1000L);
        animationSet.addAnimation(scaleAnimation);
        target.startAnimation(animationSet);
        // The listener is attached after startAnimation, but the animation only runs from the next
        // drawn frame, so ViewHideAnimationListener still gets its start and end callbacks.
        scaleAnimation.setAnimationListener(new ViewHideAnimationListener(this, target));
    }

    /**
     * Reverse of scaleIn: it shrinks the view from full size to 75% over one second, with
     * ViewShowAnimationListener attached.
     */
    void scaleOut(View target) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.75f, 1.0f, 0.75f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(1000L);
        animationSet.addAnimation(scaleAnimation);
        target.startAnimation(animationSet);
        scaleAnimation.setAnimationListener(new ViewShowAnimationListener(this, target));
    }

    /**
     * Slides viewToShow in with push_bottom_in and hides viewToHide at once. This happens only
     * when the activity exists, its screenMode is not 1 and it is not full screen; otherwise
     * neither view changes.
     */
    void showAndHide(View viewToShow, View viewToHide) {
        if (this.activity != null && this.activity.screenMode != 1 && !this.activity.isFullScreen) {
            Animation hideAnim = AnimationUtils.loadAnimation(this.appContext, R.anim.push_bottom_in);
            viewToShow.setAnimation(hideAnim);
            hideAnim.start();
            viewToShow.setVisibility(View.VISIBLE);
            viewToHide.setVisibility(View.GONE);
        }
    }

    /**
     * Hides viewToHide first, then slides viewToShow in. This gate reads roomInfo's display mode
     * rather than screenMode, so roomInfo must be set whenever activity is.
     */
    void hideAndShow(View viewToHide, View viewToShow) {
        if (this.activity != null && this.activity.roomInfo.getDisplayMode() != 1 && !this.activity.isFullScreen) {
            viewToHide.setVisibility(View.GONE);
            Animation hideAnim = AnimationUtils.loadAnimation(this.appContext, R.anim.push_bottom_in);
            viewToShow.setAnimation(hideAnim);
            hideAnim.start();
            viewToShow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays push_bottom_out on viewToAnimate without changing any visibility itself; both views go
     * to ViewHideListener, which gets the animation's callbacks.
     */
    private void animateInAndHide(View viewToAnimate, View viewToHide) {
        Animation showAnim = AnimationUtils.loadAnimation(this.appContext, R.anim.push_bottom_out);
        viewToAnimate.setAnimation(showAnim);
        viewToAnimate.startAnimation(showAnim);
        showAnim.setAnimationListener(new ViewHideListener(this, viewToAnimate, viewToHide));
    }

    /**
     * Shows or hides bottomLayout and then animates it. The normal mode uses an XML slide (from
     * the left in landscape, from the bottom in portrait); otherwise a 300 ms ValueAnimator feeds
     * its values to the translation listeners. The Boolean argument is unboxed, so null throws
     * NullPointerException.
     */
    public void setPanelVisible(Boolean visible) {
        ValueAnimator animator;
        if (visible) {
            if (this.bottomLayout != null) {
                this.bottomLayout.setVisibility(View.VISIBLE);
            }
            if (this.activity.roomInfo.getDisplayMode() != 1 && !this.activity.isFullScreen) {
                Animation slideUpAnim;
                if (this.activity.isLandscape()) {
                    slideUpAnim = AnimationUtils.loadAnimation(this.appContext, R.anim.push_left_in);
                } else {
                    slideUpAnim = AnimationUtils.loadAnimation(this.appContext, R.anim.push_bottom_in);
                }
                this.bottomLayout.setAnimation(slideUpAnim);
                slideUpAnim.start();
            } else if (this.activity.isLandscape()) {
                // In landscape the value runs from minus the panel width to 0, so a 300 px panel
                // animates from -300 to 0; in portrait it runs from the height down to 0.
                animator = ValueAnimator.ofFloat(-this.bottomLayout.getWidth(), 0.0f);
                animator.addUpdateListener(new ShowTranslationXListener(this));
                animator.setTarget(this.bottomLayout);
                animator.setDuration(300L).start();
            } else {
                animator = ValueAnimator.ofFloat(this.bottomLayout.getHeight(), 0.0f);
                animator.addUpdateListener(new ShowTranslationYListener(this));
                animator.setTarget(this.bottomLayout);
                animator.setDuration(300L).start();
            }
            // In display mode 1 or full screen, showing this panel also shows the activity
            // giftPanel's bottomLayout and hides its large arc.
            if (this.activity.roomInfo.getDisplayMode() == 1 || this.activity.isFullScreen) {
                this.activity.giftPanel.largeFlowerArc.setVisibility(View.GONE);
                this.activity.giftPanel.bottomLayout.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // Hiding sets GONE before the slide-out is attached, and the normal-mode test here uses
        // screenMode rather than roomInfo's display mode.
        if (this.bottomLayout != null) {
            this.bottomLayout.setVisibility(View.GONE);
        }
        if (this.activity.screenMode != 1 && !this.activity.isFullScreen) {
            Animation slideDownAnim;
            if (this.activity.isLandscape()) {
                slideDownAnim = AnimationUtils.loadAnimation(this.appContext, R.anim.push_left_out);
            } else {
                slideDownAnim = AnimationUtils.loadAnimation(this.appContext, R.anim.push_bottom_out);
            }
            this.bottomLayout.setAnimation(slideDownAnim);
            slideDownAnim.start();
        } else if (this.activity.isLandscape()) {
            // Hide values: landscape goes from the width to 0, for example 300 to 0; portrait goes
            // from 0 up to the height.
            animator = ValueAnimator.ofFloat(this.bottomLayout.getWidth(), 0.0f);
            animator.addUpdateListener(new PanelTranslationXListener(this));
            animator.setTarget(this.bottomLayout);
            animator.setDuration(300L).start();
        } else {
            animator = ValueAnimator.ofFloat(0.0f, this.bottomLayout.getHeight());
            animator.addUpdateListener(new PanelTranslationYListener(this));
            animator.setTarget(this.bottomLayout);
            animator.setDuration(300L).start();
        }
        // Read as: display mode 1 or full screen, and giftPanel is not null. The giftPanel's large
        // arc is then shown and its bottomLayout hidden, each only if bound.
        if (!(this.activity.roomInfo.getDisplayMode() != 1 && !this.activity.isFullScreen || this.activity.giftPanel == null)) {
            if (this.activity.giftPanel.largeFlowerArc != null) {
                this.activity.giftPanel.largeFlowerArc.setVisibility(View.VISIBLE);
            }
            if (this.activity.giftPanel.bottomLayout != null) {
                this.activity.giftPanel.bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tags on all six avatar views are cleared first, so slots this call does not fill fall back
     * to the placeholder. Each list item must be a ChatMessage, and only the first six are drawn.
     */
    public void showVipAvatars(List vipList) {
        this.vipAvatar0.setTag(null);
        this.vipAvatar1.setTag(null);
        this.vipAvatar2.setTag(null);
        this.vipAvatar3.setTag(null);
        this.vipAvatar4.setTag(null);
        this.vipAvatar5.setTag(null);
        int count = vipList.size();
        for (int i = 0; i < count; i++) {
            switch (i) {
                case 0:
                    ImageLoader.getInstance(this.appContext).displayImage(((ChatMessage) vipList.get(i)).getAvatar(), this.vipAvatar0, new AvatarImageListener2(this, this.vipAvatar0));
                    // The tag marks the slot as filled for the checks after the loop.
                    this.vipAvatar0.setTag(vipList.get(i));
                    break;
                case 1:
                    ImageLoader.getInstance(this.appContext).displayImage(((ChatMessage) vipList.get(i)).getAvatar(), this.vipAvatar1, new AvatarImageListener2(this, this.vipAvatar1));
                    this.vipAvatar1.setTag(vipList.get(i));
                    break;
                case 2:
                    ImageLoader.getInstance(this.appContext).displayImage(((ChatMessage) vipList.get(i)).getAvatar(), this.vipAvatar2, new AvatarImageListener2(this, this.vipAvatar2));
                    this.vipAvatar2.setTag(vipList.get(i));
                    break;
                case 3:
                    ImageLoader.getInstance(this.appContext).displayImage(((ChatMessage) vipList.get(i)).getAvatar(), this.vipAvatar3, new AvatarImageListener2(this, this.vipAvatar3));
                    this.vipAvatar3.setTag(vipList.get(i));
                    break;
                case 4:
                    ImageLoader.getInstance(this.appContext).displayImage(((ChatMessage) vipList.get(i)).getAvatar(), this.vipAvatar4, new AvatarImageListener2(this, this.vipAvatar4));
                    this.vipAvatar4.setTag(vipList.get(i));
                    break;
                case 5:
                    ImageLoader.getInstance(this.appContext).displayImage(((ChatMessage) vipList.get(i)).getAvatar(), this.vipAvatar5, new AvatarImageListener2(this, this.vipAvatar5));
                    this.vipAvatar5.setTag(vipList.get(i));
                    break;
                default:
                    break;
            }
        }
        // For an empty slot this drops the bitmap, clears the tag stored under the
        // R.color.panel_button_bg key and sets the placeholder background; with an empty list, all
        // six slots take this path.
        if (this.vipAvatar0.getTag() == null) {
            this.vipAvatar0.setImageBitmap(null);
            this.vipAvatar0.setTag(R.color.panel_button_bg, null);
            this.vipAvatar0.setBackgroundResource(R.drawable.show_vip_placeholder_land);
        }
        if (this.vipAvatar1.getTag() == null) {
            this.vipAvatar1.setImageBitmap(null);
            this.vipAvatar1.setTag(R.color.panel_button_bg, null);
            this.vipAvatar1.setBackgroundResource(R.drawable.show_vip_placeholder_land);
        }
        if (this.vipAvatar2.getTag() == null) {
            this.vipAvatar2.setImageBitmap(null);
            this.vipAvatar2.setTag(R.color.panel_button_bg, null);
            this.vipAvatar2.setBackgroundResource(R.drawable.show_vip_placeholder_land);
        }
        if (this.vipAvatar3.getTag() == null) {
            this.vipAvatar3.setImageBitmap(null);
            this.vipAvatar3.setTag(R.color.panel_button_bg, null);
            this.vipAvatar3.setBackgroundResource(R.drawable.show_vip_placeholder_land);
        }
        if (this.vipAvatar4.getTag() == null) {
            this.vipAvatar4.setImageBitmap(null);
            this.vipAvatar4.setTag(R.color.panel_button_bg, null);
            this.vipAvatar4.setBackgroundResource(R.drawable.show_vip_placeholder_land);
        }
        if (this.vipAvatar5.getTag() == null) {
            this.vipAvatar5.setImageBitmap(null);
            this.vipAvatar5.setTag(R.color.panel_button_bg, null);
            this.vipAvatar5.setBackgroundResource(R.drawable.show_vip_placeholder_land);
        }
    }

    /**
     * Landscape always hides the item view and shows the flower shell unless the display mode is 1
     * or the activity is full screen. Portrait always hides the shell and shows the item view
     * under the same condition. roomInfo must be non-null.
     */
    public void updateVipVisibility() {
        if (this.activity.isLandscape()) {
            this.findView(R.id.audio_gift_fragment_item).setVisibility(View.GONE);
            if (this.activity.roomInfo.getDisplayMode() == 1 || this.activity.isFullScreen) {
                this.findView(R.id.rl_flower_shell).setVisibility(View.GONE);
                return;
            } else {
                this.findView(R.id.rl_flower_shell).setVisibility(View.VISIBLE);
                return;
            }
        }
        this.findView(R.id.rl_flower_shell).setVisibility(View.GONE);
        if (this.activity.roomInfo.getDisplayMode() == 1 || this.activity.isFullScreen) {
            this.findView(R.id.audio_gift_fragment_item).setVisibility(View.GONE);
        } else {
            this.findView(R.id.audio_gift_fragment_item).setVisibility(View.VISIBLE);
        }
    }

    public void setTalkMode(boolean talkEnable, String mode) {
        // talkEnabled is stored on every call. The rest runs only when mode is non-empty and
        // differs from the current talkMode, so repeating a mode does nothing.
        this.talkEnabled = talkEnable;
        if (!TextUtils.isEmpty(mode) && !this.talkMode.equals(mode)) {
            this.talkMode = mode;
            // members and chest_box hide both the layout and the icon of the current side, private
            // or public.
            if (this.talkMode.equals("members") || this.talkMode.equals("chest_box")) {
                if (this.isPrivateMode) {
                    this.privateTalkLayout.setVisibility(View.GONE);
                    this.privateTalkIcon.setVisibility(View.GONE);
                } else {
                    this.publicTalkLayout.setVisibility(View.GONE);
                    this.publicTalkIcon.setVisibility(View.GONE);
                }
            }
            // Talk modes show the current side's layout. With animateEnabled false, a direct
            // switch between public and private is skipped; any other arrival, for example members
            // to public_talk, shows the layout and runs hideAndShow to hide the panel and slide
            // the icon in.
            if (this.talkMode.equals("public_talk") || this.talkMode.equals("private_talk")) {
                if (this.animateEnabled) {
                    if (this.isPrivateMode) {
                        this.privateTalkLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.publicTalkLayout.setVisibility(View.VISIBLE);
                    }
                } else if (!isTalkSwitch(this.talkMode, this.lastTalkMode)) {
                    if (this.isPrivateMode) {
                        this.privateTalkLayout.setVisibility(View.VISIBLE);
                        this.hideAndShow(this.privateTalkPanel, this.privateTalkIcon);
                    } else {
                        this.publicTalkLayout.setVisibility(View.VISIBLE);
                        this.hideAndShow(this.publicTalkPanel, this.publicTalkIcon);
                    }
                }
            }
            // lastTalkMode updates on every changed mode, including members and chest_box, so a
            // later public_talk after members is not treated as a switch.
            this.lastTalkMode = this.talkMode;
        }
    }

    // true when switching directly between public and private talk
    public boolean isTalkSwitch(String mode, String lastMode) {
        // Equal modes, and any pair that involves a third mode, return false; public_talk after
        // members is one example.
        if (mode.equals("private_talk") && lastMode.equals("public_talk")) {
            return true;
        }
        if (mode.equals("public_talk") && lastMode.equals("private_talk")) {
            return true;
        }
        return false;
    }

    /**
     * With animateEnabled, isShowbg true slides the current side's panel in and hides its icon
     * through showAndHide. isShowbg false plays the slide-out on the panel unless the panel is
     * pinned in settings. With animateEnabled false, nothing happens.
     */
    public void updateTalkLayout(boolean isShowbg) {
        LinearLayout gone;
        ImageView visible;
        if (this.isPrivateMode) {
            gone = this.privateTalkPanel;
            visible = this.privateTalkIcon;
        } else {
            gone = this.publicTalkPanel;
            visible = this.publicTalkIcon;
        }
        if (this.animateEnabled) {
            if (isShowbg) {
                this.showAndHide(gone, visible);
            } else if (!SettingsManager.getInstance().isPanelPinned()) {
                this.animateInAndHide(gone, visible);
            }
        }
    }

    /**
     * Both calls get the same pair but give opposite results: with animateEnabled the panel is
     * shown and the icon hidden; without it the panel is hidden and the icon slides in.
     */
    private void firstOrSecondTransition(View gone, View visible) {
        if (this.animateEnabled) {
            this.showAndHide(gone, visible);
        } else {
            this.hideAndShow(gone, visible);
        }
    }

    /**
     * Room type 2 gets the compact layout: no small or secondary flower, the third speed and
     * control icons hidden, and panels at compactHeightPx with the anchor background. Any other
     * type gets the full layout, refreshes the speak icon, recomputes countdownMs, resets the
     * texts to 0 for non-guests and restarts the portrait countdowns through refreshSmallPanel.
     */
    public void updateLayoutForMode() {
        ViewGroup.LayoutParams params = this.publicTalkPanel.getLayoutParams();
        ViewGroup.LayoutParams privateParams = this.privateTalkPanel.getLayoutParams();
        if (this.activity.roomInfo.getRoomType() != 2) {
            this.smallFlowerLayout.setVisibility(View.VISIBLE);
            this.speedIcon0.setVisibility(View.VISIBLE);
            this.speedIcon1.setVisibility(View.VISIBLE);
            this.speedIcon2.setVisibility(View.VISIBLE);
            params.height = this.fullHeightPx;
            this.publicTalkPanel.setBackgroundResource(R.drawable.icon_show_giftbutton_user_bg);
            this.secondaryLayout.setVisibility(View.VISIBLE);
            this.controlIcon0.setVisibility(View.VISIBLE);
            this.controlIcon1.setVisibility(View.VISIBLE);
            this.controlIcon2.setVisibility(View.VISIBLE);
            privateParams.height = this.fullHeightPx;
            this.privateTalkPanel.setBackgroundResource(R.drawable.icon_show_giftbutton_user_bg);
            this.updateIconState();
            if (this.activity.flowerInterval == 0) {
                this.countdownMs = 60000;
            } else {
                this.countdownMs = this.activity.flowerInterval * 1000;
            }
            if (!Utils.isGuest()) {
                this.smallFlowerText.setText("0");
                this.secondaryText.setText("0");
            }
            this.refreshSmallPanel();
        } else {
            this.smallFlowerLayout.setVisibility(View.GONE);
            this.speedIcon0.setVisibility(View.VISIBLE);
            this.speedIcon1.setVisibility(View.VISIBLE);
            this.speedIcon2.setVisibility(View.GONE);
            params.height = this.compactHeightPx;
            this.publicTalkPanel.setBackgroundResource(R.drawable.icon_show_giftbutton_anchor_bg);
            this.secondaryLayout.setVisibility(View.GONE);
            this.controlIcon0.setVisibility(View.VISIBLE);
            this.controlIcon1.setVisibility(View.VISIBLE);
            this.controlIcon2.setVisibility(View.GONE);
            privateParams.height = this.compactHeightPx;
            this.privateTalkPanel.setBackgroundResource(R.drawable.icon_show_giftbutton_anchor_bg);
        }
    }

    @Override
    public void onDestroy() {
        // Private mode is reset and the handler reference dropped before super.onDestroy.
        this.isPrivateMode = false;
        this.responseHandler = null;
        super.onDestroy();
    }

    final boolean isFlowerModeActive() {
        // Flower features are on only when the activity and its roomInfo both exist and the flower
        // state is 1; a null activity or roomInfo counts as off.
        return this.activity != null && this.activity.roomInfo != null && this.activity.roomInfo.getFlowerState() == 1;
    }

    void sendGift(boolean bigFlower) {
        // Only one flower request is in flight at a time. The flag is cleared only in
        // handleGiftResponse, when a result for request 20006 arrives.
        if (!this.isSending) {
            this.isSending = true;
            HashMap params = new HashMap();
            params.put("type", 1);
            // bigFlower sends 10 flowers in one request; otherwise 1.
            params.put("send_num", bigFlower ? 10 : 1);
            params.put("roomid", this.activity.getRoomId());
            // The receiver is the first anchor in roomInfo's list, so the list must hold at least
            // one AnchorInfo.
            params.put("fuid", ((AnchorInfo) this.activity.roomInfo.getAnchorList().get(0)).getUid());
            params.put("giftid", this.activity.flowerGiftId);
            params.put("gifttpl_id", 0);
            params.put("app_show", this.activity.appShow);
            // Request id 20006 is the one handleGiftResponse checks; its result comes back through
            // responseHandler.
            ServiceRequest request = new ServiceRequest(20006, params);
            this.activity.addTask(request, this.appContext, this.responseHandler);
        }
    }

    void handleGiftResponse(Object... objects) {
        // objects[0] is the request id and objects[1] the result map, which may be null. The
        // activity is removed from the dispatcher first, and isSending is cleared for 20006 even
        // when the map is null.
        RequestDispatcher.removeActivity(this.activity);
        int id = (Integer) objects[0];
        HashMap maps = (HashMap) objects[1];
        if (id == 20006) {
            this.isSending = false;
        }
        if (maps != null) {
            // Status 0 means success; any other status shows the server's message as a toast.
            int status = (Integer) maps.get(ApiEndpoints.statusCodeKey);
            String msg = (String) maps.get(ApiEndpoints.messageKey);
            switch (id) {
                case 20006:
                    if (status == 0) {
                        // These keys must be present with these types; a missing Integer throws
                        // NullPointerException on unboxing.
                        int money = (Integer) maps.get("money");
                        this.flowerCount = (Integer) maps.get("flowernum");
                        int levelFrom = (Integer) maps.get("eventTypeId");
                        String levelTo = (String) maps.get("eventSubtype");
                        // A money value of 0 leaves the room's stored balance unchanged.
                        if (money != 0) {
                            this.activity.roomInfo.setMoney(money);
                        }
                        String time = (String) maps.get("descr");
                        int verifyTime = (Integer) maps.get("flower_verify_time");
                        if (!TextUtils.isEmpty(time)) {
                            this.pendingMessage = time;
                            Utils.showToast(this.appContext, time);
                        }
                        // All three counters take the server count, without the guest check the
                        // refresh methods use.
                        this.largeFlowerText.setText("" + this.flowerCount);
                        this.smallFlowerText.setText("" + this.flowerCount);
                        this.secondaryText.setText("" + this.flowerCount);
                        // The countdown restarts from the server's flower_verify_time: on the
                        // large arc in landscape, on the small and secondary arcs in portrait.
                        if (this.isFlowerModeActive()) {
                            if (this.activity.isLandscape()) {
                                this.startLargeCountdown(this.countdownMs, verifyTime);
                            } else {
                                this.startSmallCountdown(this.countdownMs, verifyTime);
                                this.startSecondaryCountdown(this.countdownMs, verifyTime);
                            }
                        }
                        // These lines run after the countdown calls, so every flower layout ends
                        // visible and every flower image gone, whichever branch those calls took.
                        this.largeFlowerLayout.setVisibility(View.VISIBLE);
                        this.largeFlowerImage.setVisibility(View.GONE);
                        this.smallFlowerLayout.setVisibility(View.VISIBLE);
                        this.secondaryLayout.setVisibility(View.VISIBLE);
                        this.smallFlowerImage.setVisibility(View.GONE);
                        this.secondaryImage.setVisibility(View.GONE);
                        // Type id and subtype are joined as text, for example 3 and "a" give "3a".
                        // The result always adds to activity.levelCount, but the activity is told
                        // only in portrait.
                        if (levelFrom != 0 && levelTo != null && !levelTo.equals("")) {
                            int levelResult = ShowSelfApp.getAffinityValue(levelFrom + levelTo);
                            activity.levelCount += levelResult;
                            if (!this.activity.isLandscape()) {
                                this.activity.updateLevelCount(levelResult);
                            }
                        }
                    } else {
                        Utils.showToast(this.appContext, msg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Follows the showVipAvatars pattern for three gift slots: each GiftInfo sets the image, name
     * and count and is stored in its slot's tag, and in portrait the slot also gets the activity's
     * click listener. Items past the third are ignored.
     */
    public void showGiftSlots(List list) {
        this.giftSlot0Layout.setTag(null);
        this.giftSlot1Layout.setTag(null);
        this.giftSlot2Layout.setTag(null);
        int gifts = list.size();
        for (int i = 0; i < gifts; i++) {
            switch (i) {
                case 0:
                    ImageLoader.getInstance(this.appContext).displayImage(((GiftInfo) list.get(i)).getImageUrl(), this.giftImage0, new AvatarImageListener2(this, this.giftImage0));
                    this.giftName0.setText(((GiftInfo) list.get(i)).getName());
                    this.giftCount0.setVisibility(View.VISIBLE);
                    this.giftCount0.setText("" + ((GiftInfo) list.get(i)).getCount());
                    this.giftSlot0Layout.setTag(list.get(i));
                    if (!this.activity.isLandscape()) {
                        this.giftSlot0Layout.setOnClickListener(this.activity.userClickListener);
                        break;
                    }
                    break;
                case 1:
                    ImageLoader.getInstance(this.appContext).displayImage(((GiftInfo) list.get(i)).getImageUrl(), this.giftImage1, new AvatarImageListener2(this, this.giftImage1));
                    this.giftName1.setText(((GiftInfo) list.get(i)).getName());
                    this.giftCount1.setVisibility(View.VISIBLE);
                    this.giftCount1.setText("" + ((GiftInfo) list.get(i)).getCount());
                    this.giftSlot1Layout.setTag(list.get(i));
                    if (!this.activity.isLandscape()) {
                        this.giftSlot1Layout.setOnClickListener(this.activity.userClickListener);
                        break;
                    }
                    break;
                case 2:
                    ImageLoader.getInstance(this.appContext).displayImage(((GiftInfo) list.get(i)).getImageUrl(), this.giftImage2, new AvatarImageListener2(this, this.giftImage2));
                    this.giftName2.setText(((GiftInfo) list.get(i)).getName());
                    this.giftCount2.setVisibility(View.VISIBLE);
                    this.giftCount2.setText("" + ((GiftInfo) list.get(i)).getCount());
                    this.giftSlot2Layout.setTag(list.get(i));
                    if (!this.activity.isLandscape()) {
                        this.giftSlot2Layout.setOnClickListener(this.activity.userClickListener);
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
        // For an unfilled slot the image is cleared, the count hidden, the name reset to the
        // gift_name0 string and its colour set.
        if (this.giftSlot0Layout.getTag() == null) {
            this.giftImage0.setImageBitmap(null);
            this.giftCount0.setVisibility(View.GONE);
            this.giftName0.setText(R.string.gift_name0);
            this.giftName0.setTextColor(Color.parseColor("#ffabcb"));
            this.giftName0.setTextColor(-21557);
        }
        if (this.giftSlot1Layout.getTag() == null) {
            this.giftImage1.setImageBitmap(null);
            this.giftName1.setText(R.string.gift_name0);
            this.giftName1.setTextColor(Color.parseColor("#ffabcb"));
            this.giftCount1.setVisibility(View.GONE);
            this.giftName1.setTextColor(-21557);
        }
        if (this.giftSlot2Layout.getTag() == null) {
            this.giftImage2.setImageBitmap(null);
            this.giftName2.setText(R.string.gift_name0);
            this.giftName2.setTextColor(Color.parseColor("#ffabcb"));
            this.giftCount2.setVisibility(View.GONE);
            this.giftName2.setTextColor(-21557);
        }
    }

    public void setPrivateMode(boolean isPrivateMode) {
        // The flag is set first so the talk methods act on the new side. If the other side's
        // layout is on screen (isShown also requires every ancestor to be visible), the layouts
        // swap; firstOrSecondTransition then runs on the new side's panel and icon.
        this.isPrivateMode = isPrivateMode;
        if (isPrivateMode) {
            if (this.publicTalkLayout.isShown()) {
                this.publicTalkLayout.setVisibility(View.GONE);
                this.privateTalkLayout.setVisibility(View.VISIBLE);
            }
            this.firstOrSecondTransition(this.privateTalkPanel, this.privateTalkIcon);
            return;
        }
        if (this.privateTalkLayout.isShown()) {
            this.privateTalkLayout.setVisibility(View.GONE);
            this.publicTalkLayout.setVisibility(View.VISIBLE);
        }
        this.firstOrSecondTransition(this.publicTalkPanel, this.publicTalkIcon);
    }
}
