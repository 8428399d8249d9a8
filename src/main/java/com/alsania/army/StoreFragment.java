/*
 * Builds a five-tab store pager of cars, plates, VIP, guard and props from one store data request.
 * onCreate reads the starting tab from the arguments, fills the tab titles and loads the login
 * info. initView binds the nav bar and tab strip, logs a view of the first tab and sends request
 * code 200025 with the user's gender. handleResponse shows the coin balance and keeps the returned
 * lists. It then builds one child fragment per tab in title order, and only after that attaches
 * the pager adapter and jumps to the starting tab. Page changes go to trackTab, and the strip's
 * indicator color is set through applyIndicatorColor.
 */
package com.alsania.army;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.PropInfo;
import com.alsania.domain.VIPDetial;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.StorePropBean;
import com.alsania.show.bean.StoreVehicleBean;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.MyGoodsBoxActivity;
import com.alsania.ui.friend.PropStoreFragment;
import com.alsania.ui.friend.VehicleStoreFragment;
import com.alsania.ui.friend.VehicleTabFragment;
import com.alsania.ui.friend.VipTabFragment;
import com.alsania.ui.friend.WardTabFragment;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PagerSlidingAnchorRankStrip;
import com.sjmedia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private Context context;
    private BaseActivity activity;
    private PagerSlidingAnchorRankStrip tabStrip;
    private ViewPager viewPager;
    private StorePagerAdapter pagerAdapter;
    /**
     * This is the tab to show once the pager has its adapter, taken from the "currentItem"
     * argument.
     */
    private int currentTab;
    /**
     * The order here is the tab order; fragments is filled in the same order, and trackTab maps
     * these titles back to event actions.
     */
    private ArrayList<String> tabTitles = new ArrayList<String>();
    private int indicatorColor = 0xffff0000;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This needs arguments as set by newInstance; it falls back to tab 0 when the key is
        // missing.
        currentTab = getArguments().getInt("currentItem", 0);
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        tabTitles.add(getResources().getString(com.alsania.ui.R.string.store_tab_cars));
        tabTitles.add(getResources().getString(com.alsania.ui.R.string.store_tab_plate));
        tabTitles.add(getResources().getString(com.alsania.ui.R.string.store_tab_vip));
        tabTitles.add(getResources().getString(com.alsania.ui.R.string.store_tab_guard));
        tabTitles.add(getResources().getString(com.alsania.ui.R.string.store_tab_prop));
        // The login info is loaded here because requestStoreData reads the gender from it during
        // initView.
        loginInfo = PrefsStore.loadLoginInfo(context);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        viewPager.removeAllViews();
        super.onDestroy();
    }

    /**
     * 创建fragment的方法
     *
     * @param currentTab 被点击的那个item的坐标
     */
    public static StoreFragment newInstance(int currentTab) {
        StoreFragment fragmentStore = new StoreFragment();
        Bundle args = new Bundle();
        args.putInt("currentItem", currentTab);
        fragmentStore.setArguments(args);
        return fragmentStore;
    }

    @Override
    protected View setView() {
        return LayoutInflater.from(context).inflate(com.alsania.ui.R.layout.store_content, null);
    }

    private TextView notificationNum;
    private Button backButton;
    /**
     * 金额
     */
    public TextView moneyText;

    @Override
    protected void initView() {
        notificationNum = (TextView) findViewById(com.alsania.ui.R.id.tv_notification_num);
        backButton = (Button) findViewById(R.id.btn_nav_left);
        moneyText = (TextView) findViewById(com.alsania.ui.R.id.textView_store_my_money);
        TextView textView = (TextView) findViewById(R.id.tv_nav_title);
        textView.setText(getResources().getString(com.alsania.ui.R.string.store_title_right));
        Button rightButton = (Button) findViewById(R.id.btn_nav_right);
        rightButton.setBackgroundDrawable(null);
        rightButton.setText(com.alsania.ui.R.string.store_title_right_button);
        rightButton.setTextSize(13);
        rightButton.setTextColor(getResources().getColor(com.alsania.ui.R.color.PaleBlackTextColor));
        rightButton.setOnClickListener(clickListener);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        tabStrip = (PagerSlidingAnchorRankStrip) findViewById(com.alsania.ui.R.id.tab);
        viewPager = (ViewPager) findViewById(com.alsania.ui.R.id.viewpager);
        // The color is kept until the reply arrives, when handleResponse passes it to
        // applyIndicatorColor.
        indicatorColor = 0xffe32b59;
        tabStrip.setTextSize(14, 15);
        tabStrip.setTextColor(getResources().getColor(com.alsania.ui.R.color.PaleBlackTextColor));
        tabStrip.setOnPageChangeListener(this);
        // Tab 0 is logged at start; later selections reach trackTab through onPageSelected.
        trackTab(0);
        requestStoreData();
    }

    /**
     * handleResponse replaces these lists with the reply's and hands them to the tab fragments;
     * they start empty, so a failed first reply still builds pages.
     */
    private List<PropInfo> props = new ArrayList<PropInfo>();
    private List<StoreVehicleBean> vehicles = new ArrayList<StoreVehicleBean>();//车辆
    private List<StoreVehicleBean> plates = new ArrayList<StoreVehicleBean>();//车牌
    private List<StorePropBean> wards = new ArrayList<StorePropBean>();//守护
    private LoginResultInfo loginInfo;

    /**
     * Only the gender is sent. loginInfo must already be loaded by onCreate, and the task carries
     * handler, whose handleMessage feeds handleResponse.
     */
    private void requestStoreData() {
        HashMap<Object, Object> hashList = new HashMap<Object, Object>();
        hashList.put("gender", loginInfo.getGender());
        ServiceTask task = new ServiceTask(200025, hashList);
        activity.addTask(task, context, handler);
    }

    //获取VIP信息
    private List<VIPDetial> vips = new ArrayList<VIPDetial>();

    /**
     * Takes a page index in tabTitles order, from 0 for cars to 4 for props.
     */
    public void setCurrentTab(int currentTab) {
        viewPager.setCurrentItem(currentTab);
    }

    /**
     * objs[0] is the request code and objs[1] the reply map, as packed by handleMessage.
     */
    public void handleResponse(Object... objs) {
        int action = (Integer) objs[0];
        HashMap<String, Object> hashList = (HashMap<String, Object>) objs[1];
        if (hashList == null) {
            return;
        }
        Integer statusCode = null;
        String message = null;
        statusCode = (Integer) hashList.get(ApiEndpoints.statusCodeKey);
        message = (String) hashList.get(ApiEndpoints.messageKey);
        if (action == 200025) {
            // Status 0 replaces the balance and all five lists with the reply's; the money value
            // is shown as plain digits, so 1200 becomes "1200".
            if (statusCode == 0) {
                int coinNum = (Integer) hashList.get("money");
                moneyText.setText(coinNum + "");
                props = (List<PropInfo>) hashList.get("props");
                vehicles = (List) hashList.get("vehiclePropsBean");
                plates = (List) hashList.get("platesBean");
                vips = (List<VIPDetial>) hashList.get("vips");
                wards = (List<StorePropBean>) hashList.get("wardPropsBean");
            } else {
                Utils.showToast(context, message);
            }
            // Pages are built whatever the status, so after a failure each tab gets the list held
            // before, which is the empty list at the start.
            VehicleTabFragment vehicleTabFragment = new VehicleTabFragment(vehicles, this);
            VehicleStoreFragment vehicleStoreFragment = new VehicleStoreFragment(plates, this);
            VipTabFragment vipTabFragment = new VipTabFragment(vips, this);
            PropStoreFragment propStoreFragment = new PropStoreFragment(props, this);
            WardTabFragment wardTabFragment = new WardTabFragment(wards, this);
            // Fragments are added in tabTitles order because getItem(i) returns fragments.get(i)
            // under title i; ward goes before prop to match the guard and prop titles.
            fragments.add(vehicleTabFragment);
            fragments.add(vehicleStoreFragment);
            fragments.add(vipTabFragment);
            fragments.add(wardTabFragment);
            fragments.add(propStoreFragment);
            if (tabTitles.size() > 0) {
                pagerAdapter = new StorePagerAdapter(getChildFragmentManager(), tabTitles);
                viewPager.setAdapter(pagerAdapter);
                // This is 4 dp converted to pixels for the current display, for example 8 px at
                // density 2.0.
                final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                viewPager.setPageMargin(pageMargin);
                tabStrip.setViewPager(viewPager);
                this.applyIndicatorColor(indicatorColor);
                // The starting tab is selected last, once the adapter and strip are in place.
                viewPager.setCurrentItem(currentTab);
            }
        }
    }

    /**
     * A null total hides the badge; anything else is shown as the badge text.
     */
    @Override
    public void updateMsgNum() {
        String msgNum = NotificationNumber.getShareNotificationNum().getTotalNum();
        if (msgNum == null) {
            notificationNum.setVisibility(View.GONE);
        } else {
            notificationNum.setText(msgNum);
            notificationNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the strip's indicator color and, on API 11 and later, builds a layer of the solid color
     * over the actionbar_bottom drawable. The first call only stores that layer in background; a
     * later call crossfades from the stored layer to the new one over 200 ms. Below API 17 the
     * drawable gets drawableCallback, so its animation timing runs on handler.
     */
    private void applyIndicatorColor(final int color) {
        tabStrip.setIndicatorColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final ColorDrawable newBackground = new ColorDrawable(color);
            final Drawable bottom = getResources().getDrawable(com.alsania.ui.R.drawable.actionbar_bottom);
            final LayerDrawable ld = new LayerDrawable(new Drawable[]{newBackground,
                    bottom});

            if (background == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    ld.setCallback(drawableCallback);
                }
            } else {
                final TransitionDrawable td = new TransitionDrawable(new Drawable[]{background,
                        ld});
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    td.setCallback(drawableCallback);
                }
                td.startTransition(200);
            }
            // The layer is stored so the next call can transition from it.
            background = ld;
        }
        indicatorColor = color;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        trackTab(position);
    }

    /**
     * Maps the title at position to an event action by comparing it with the tab resource strings;
     * for example, position 2 holds the VIP title and logs "vip". The props tab returns without
     * logging, and a position past the titles is ignored. A title that matches none keeps an empty
     * action and is still logged.
     */
    private void trackTab(int position) {
        if (position >= tabTitles.size()) {
            return;
        }
        String action = "";
        if (getResources().getString(com.alsania.ui.R.string.store_tab_cars).equals(tabTitles.get(position))) {
            action = "Mall";
        } else if (getResources().getString(com.alsania.ui.R.string.store_tab_plate).equals(tabTitles.get(position))) {
            action = "CarList";
        } else if (getResources().getString(com.alsania.ui.R.string.store_tab_vip).equals(tabTitles.get(position))) {
            action = "vip";
        } else if (getResources().getString(com.alsania.ui.R.string.store_tab_guard).equals(tabTitles.get(position))) {
            action = "ward";
        } else if (getResources().getString(com.alsania.ui.R.string.store_tab_prop).equals(tabTitles.get(position))) {
            return;
        }
        Tracker.getInstance().track(TrackEventBuilder.create().
                withCategory("Me").withPage("MallHomePage").withAction(action).withType(EventType.View).build());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Titles and pages both come from the outer fragment: the count is the number of titles and
     * getItem reads the shared fragments list, so the two must line up index by index.
     */
    public class StorePagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles = new ArrayList<>();

        public StorePagerAdapter(FragmentManager fm, ArrayList<String> list) {
            super(fm);
            // The list passed in, here tabTitles itself, is kept as given.
            titles = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private Drawable background = null;
    /**
     * Routes drawable animation frames to handler: scheduled runnables are posted at their uptime
     * and unscheduled ones are removed, while invalidation is ignored.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };
    /**
     * Both nav buttons share this listener and are told apart by view id: the left one closes the
     * hosting activity and the right one opens MyGoodsBoxActivity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_nav_left) {
                activity.finish();
            } else if (id == R.id.btn_nav_right) {
                Intent intent = new Intent(getActivity(), MyGoodsBoxActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * This handler is bound to the constructing thread's looper and unpacks each message into
     * handleResponse; arg1 is passed but never read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (handler == null) {
                return;
            }
            int type = msg.what;
            handleResponse(msg.what, msg.obj, msg.arg1);
        }

    };
}
