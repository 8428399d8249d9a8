package com.alsania.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsania.model.UnreadCounter;
import com.alsania.show.model.ArmyHomeInfo;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.utils.AppConstants;
import com.alsania.utils.Utils;
import com.alsania.view.PagerSlidingAnchorRankStrip;

import java.util.ArrayList;

/**
 * Menu entry on the home screen. Tapping it opens a top-anchored popup whose layout and visible
 * items depend on mode and menuMode.
 */
public class ShowMenuFragment extends BaseFragment implements View.OnClickListener {
    private ArmyPagerAdapter pagerAdapter;
    public int mode = 0;
    public int coinCount;
    public String shareText;
    public PagerSlidingAnchorRankStrip tabStrip;
    private ArrayList tabTitles;
    private ViewPager viewPager;
    public RelativeLayout entryLayout;
    public ImageView entryIcon;
    public ImageView dotIcon;
    com.alsania.view.FragmentDialog popupDialog;
    private Dialog fullDialog;
    Context context;
    ArrayList dataList;
    public int menuMode;
    private ImageView popupBadgeIcon;
    private Button popupFirstCountButton;
    private Button popupSecondCountButton;
    private RelativeLayout itemFirst;
    private RelativeLayout itemSecond;
    private RelativeLayout itemThird;
    private RelativeLayout itemFourth;
    private RelativeLayout itemFifth;
    private RelativeLayout itemSixth;
    private RelativeLayout itemSeventh;
    private RelativeLayout itemEighth;
    private RelativeLayout itemNinth;
    public int firstCount = 0;
    public int secondCount = 0;
    private ArmyHomeInfo info;
    com.alsania.auth.SsoHandler ssoHandler;
    private LinearLayout itemGroup;

    public ShowMenuFragment() {
    }

    @Override
    public void updateData() {

    }

    /**
     * Requires initViews to have run, because entryIcon and dotIcon are dereferenced. With null
     * info, mode and the counts keep their previous values.
     */
    public void bindInfo(ArrayList dataList, ArmyHomeInfo info) {
        this.dataList = dataList;
        this.info = info;
        if (info != null) {
            this.coinCount = info.getCoinCount();
            this.menuMode = info.getMenuMode();
            this.mode = info.getMode();
            this.shareText = info.getShareText();
            this.firstCount = info.getFirstCount();
            this.secondCount = info.getSecondCount();

            if (this.mode == 0) {
                this.entryIcon.setImageResource(R.drawable.home_more_icon);
            } else {
                this.entryIcon.setImageResource(R.drawable.home_more_icon);
            }
        } else {
            this.entryIcon.setImageResource(R.drawable.home_more_icon);
        }


        UnreadCounter.getInstance().setInviteCount(this.secondCount);
        // When menuMode is 0, firstCount is left out of the PK count, so it never lights the dot
        // or the badge.
        if (this.menuMode == 0) {
            UnreadCounter.getInstance().setPkCount(0);
        } else {
            UnreadCounter.getInstance().setPkCount(this.firstCount);
        }

        // INVISIBLE hides the dot but keeps its space. GONE would collapse it.
        if (UnreadCounter.getInstance().getPkAndInviteTotal() > 0) {
            this.dotIcon.setVisibility(View.VISIBLE);
        } else {
            this.dotIcon.setVisibility(View.INVISIBLE);//显示和invisible一样占用空间GONE不占用空间
        }

        UnreadCounter.getInstance().setInviteCount(this.secondCount);
        // The popup is rebuilt so the new mode and counts take effect. The previous dialog object
        // is replaced.
        this.initPopup();
        this.updateNoticeBadge();
    }

    @Override
    protected View createView() {
        return View.inflate(this.getActivity(), R.layout.fragment_armyfire, (ViewGroup) null);
    }

    @Override
    protected void initViews() {
        this.ssoHandler = this.getMainActivity().getSsoHandler();
        this.context = this.getActivity();
        // Created once per initViews and reused by showFullDialog.
        this.fullDialog = new Dialog(this.context, R.style.full_screen_dialog);
        this.fullDialog.setContentView(R.layout.fragment_invite);
        this.entryLayout = (RelativeLayout) this.findView(R.id.ma_rl_entry);
        this.entryIcon = (ImageView) this.findView(R.id.ma_iv_entry);
        this.dotIcon = (ImageView) this.findView(R.id.ma_iv_entry_dot);
        this.entryLayout.setOnClickListener(this);
        // This first call runs before bindInfo, so mode is still 0 and the normal layout is used.
        this.initPopup();
        this.tabTitles = new ArrayList();
        this.tabTitles.add(this.getString(R.string.show_menu_fragment_string));
        this.tabTitles.add(this.getString(R.string.show_menu_fragment_string_8f));
        this.tabTitles.add(this.getString(R.string.show_menu_fragment_tab_titles_item));
        this.tabTitles.add(this.getString(R.string.tab_titles_item));
        this.tabStrip = (PagerSlidingAnchorRankStrip) this.findView(R.id.tab_strip);
        this.viewPager = (ViewPager) this.findView(R.id.viewPager_rank);
        this.pagerAdapter = new ArmyPagerAdapter(this, this.getChildFragmentManager(), this.tabTitles);
        this.viewPager.setAdapter(this.pagerAdapter);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, this.getResources().getDisplayMetrics());
        this.viewPager.setPageMargin(margin);
        this.tabStrip.setViewPager(this.viewPager);
        this.tabStrip.setIndicatorColor(AppConstants.accentColor);
    }

    /**
     * The host must be a HomeActivity. The badge is removed from layout (GONE) when the combined
     * count is 0.
     */
    public void updateNoticeBadge() {
        HomeActivity activity = (HomeActivity) this.getActivity();
        if (UnreadCounter.getInstance().getPkAndInviteTotal() > 0) {
            activity.squareMsgIcon.setVisibility(View.VISIBLE);
        } else {
            activity.squareMsgIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new dialog on every call. Mode 0 uses the normal layout. Any other mode uses the
     * updating layout with a badge and two count buttons. All item ids are looked up in both
     * cases, so both layouts must contain them.
     */
    public void initPopup() {
        this.popupDialog = new com.alsania.view.FragmentDialog(this.context, this, R.style.full_screen_dialog);
        this.popupDialog.setCanceledOnTouchOutside(true);
        if (this.mode == 0) {
            this.popupDialog.setContentView(R.layout.fragment_invite_normal);
        } else {
            this.popupDialog.setContentView(R.layout.fragment_invite_updating);
            this.popupBadgeIcon = (ImageView) this.popupDialog.findViewById(R.id.iv_army_order_red_point);
            this.popupFirstCountButton = (Button) this.popupDialog.findViewById(R.id.btnn_army_order_first);
            this.popupSecondCountButton = (Button) this.popupDialog.findViewById(R.id.btnn_army_order_second);
            // The badge shows when either count is positive.
            if (this.firstCount > 0 || this.secondCount > 0) {
                this.popupBadgeIcon.setVisibility(View.VISIBLE);
            } else {
                this.popupBadgeIcon.setVisibility(View.INVISIBLE);
            }

            if (this.firstCount > 0) {
                this.popupFirstCountButton.setVisibility(View.VISIBLE);
                this.popupFirstCountButton.setText(this.firstCount + "");
            } else {
                this.popupFirstCountButton.setVisibility(View.GONE);
            }

            if (this.secondCount > 0) {
                this.popupSecondCountButton.setVisibility(View.VISIBLE);
                this.popupSecondCountButton.setText(this.secondCount + "");
            } else {
                this.popupSecondCountButton.setVisibility(View.GONE);
            }
        }

        this.itemFirst = (RelativeLayout) this.popupDialog.findViewById(R.id.rl_army_order_item_first);
        this.itemSecond = (RelativeLayout) this.popupDialog.findViewById(R.id.rl_army_order_item_second);
        this.itemGroup = (LinearLayout) this.popupDialog.findViewById(R.id.ll_army_order_itemgroup);
        this.itemSixth = (RelativeLayout) this.popupDialog.findViewById(R.id.rl_army_order_item_six);
        this.itemNinth = (RelativeLayout) this.popupDialog.findViewById(R.id.rl_army_order_item_nine);
        this.itemThird = (RelativeLayout) this.popupDialog.findViewById(R.id.rl_army_order_item_third);
        this.itemFourth = (RelativeLayout) this.popupDialog.findViewById(R.id.rl_army_order_item_four);
        this.itemFifth = (RelativeLayout) this.popupDialog.findViewById(R.id.rl_army_order_item_five);
        this.itemEighth = (RelativeLayout) this.popupDialog.findViewById(R.id.rl_army_order_item_eight);
        this.itemSeventh = (RelativeLayout) this.popupDialog.findViewById(R.id.rl_army_order_item_seven);
        this.itemGroup.setOnClickListener(new PopupDismissListener(this));
        this.itemNinth.setOnClickListener(new PopupCancelListener(this));
        this.itemFourth.setOnClickListener(new ArmyCreateClickListener(this));
        this.itemThird.setOnClickListener(new ArmyApproveClickListener(this));
        this.itemFifth.setOnClickListener(new SendMassClickListener(this));
        this.itemEighth.setOnClickListener(new ArmyMassListClickListener(this));
        this.itemSeventh.setOnClickListener(new ArmyContributionClickListener(this));
        this.itemSixth.setOnClickListener(new JoinTeamClickListener(this));
        this.itemSecond.setOnClickListener(new SearchArmyClickListener2(this));
        this.itemFirst.setOnClickListener(new SearchArmyClickListener(this));
        // menuMode only matters when mode is non-zero. Values 1 and 2 give the same layout. Any
        // other value keeps the layout defaults.
        if (this.mode != 0) {
            switch (this.menuMode) {
                case 0:
                    this.itemFifth.setVisibility(View.GONE);
                    this.itemThird.setVisibility(View.GONE);
                    this.itemSecond.setVisibility(View.GONE);
                    this.itemFirst.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    this.itemFifth.setVisibility(View.VISIBLE);
                    this.itemThird.setVisibility(View.VISIBLE);
                    this.itemSecond.setVisibility(View.VISIBLE);
                    this.itemFirst.setVisibility(View.GONE);
                    break;
                case 2:
                    this.itemFifth.setVisibility(View.VISIBLE);
                    this.itemThird.setVisibility(View.VISIBLE);
                    this.itemSecond.setVisibility(View.VISIBLE);
                    this.itemFirst.setVisibility(View.GONE);
                    break;
            }
        }

        // Places the dialog at the top, below the status bar and a jar_height
        // bar, filling the rest of the screen. Example: with a 1920 px screen, 72 px status bar
        // and 144 px jar, y is 216 and height is 1704.
        WindowManager m = this.getActivity().getWindowManager();
        int heightPixels = m.getDefaultDisplay().getHeight();
        Rect rect = new Rect();
        this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        this.popupDialog.getWindow().setWindowAnimations(R.style.popup_dialog_anim);
        Window window = this.popupDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.TOP);
        wl.x = 0;
        int jarHeight = (int) this.getResources().getDimension(R.dimen.jar_height);
        wl.y = jarHeight + statusBarHeight;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = heightPixels - jarHeight - statusBarHeight;
        window.setAttributes(wl);
    }

    /**
     * Does nothing until a popup exists. Both modes use the same icon.
     */
    public void refreshEntryIcon() {
        if (this.popupDialog != null) {
            if (this.mode == 0) {
                this.entryIcon.setImageResource(R.drawable.home_more_icon);
            } else {
                this.entryIcon.setImageResource(R.drawable.home_more_icon);
            }
        }

    }

    /**
     * Uses the same geometry as the popup in initPopup, but with its own window animation.
     */
    public void showFullDialog() {
        WindowManager m = this.getActivity().getWindowManager();
        int heightPixels = m.getDefaultDisplay().getHeight();
        Rect rect = new Rect();
        this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        this.fullDialog.getWindow().setWindowAnimations(R.style.full_dialog_anim);
        Window window = this.fullDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.TOP);
        wl.x = 0;
        int jarHeight = (int) this.getResources().getDimension(R.dimen.jar_height);
        wl.y = jarHeight + statusBarHeight;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = heightPixels - jarHeight - statusBarHeight;
        window.setAttributes(wl);
        this.fullDialog.show();
    }

    public void dismissFullDialog() {
        if (this.fullDialog != null) {
            this.fullDialog.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ma_rl_entry:
                // A null info means bindInfo never received data, so a no-network toast is shown
                // instead of the popup.
                if (this.info != null) {
                    if (this.mode == 0) {
                        this.entryIcon.setImageResource(R.drawable.icon_home_more_press);
                    } else {
                        this.entryIcon.setImageResource(R.drawable.icon_home_more_press);
                    }

                    this.popupDialog.show();
                } else {
                    Utils.showToast(this.getActivity(), this.getResources().getString(R.string.noNetwork));
                }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the popup so it does not stay on screen while the fragment is paused.
        if (this.popupDialog != null) {
            this.popupDialog.dismiss();
        }

    }
}
