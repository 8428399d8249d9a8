/*
 * Runs a two-tab phone login screen: page 0 holds a PhoneRegFragment for code login and page 1 a
 * PasswordLoginFragment, paged by a ViewPager and mirrored by a MagicIndicator tab strip. onCreate
 * reads the launch extras, then init builds the tab titles, indicator, adapter and both fragments.
 * The activity listens to the pager and forwards its scroll and selection events to the indicator.
 * It keeps currentPage so activity results can be routed to the fragment on screen. Visitors start
 * on the password tab and everyone else on the code tab.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvirex.SJPushHelperActivity;
import com.alsania.army.PasswordLoginFragment;
import com.alsania.army.PhoneRegFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.utils.AppConfig;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.GradientLinePageIndicator;
import com.alsania.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class PhoneRegActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView closeButton;

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private CommonNavigatorAdapter indicatorAdapter;

    /**
     * Replaced in init by AppConfig.colorLight before it is first applied, so this red default
     * never reaches setBackgroundColor.
     */
    private int backgroundColor = Color.RED;
    private ArrayList<String> tabTitles = new ArrayList<>();


    /**
     * Last layered background built by setBackgroundColor; it stays null until the first call, and
     * that null is how the method tells whether to cross-fade.
     */
    private Drawable background = null;
    /**
     * Index of the selected page: 0 by default, set to 1 in init for visitors, then updated by
     * onPageSelected; onActivityResult uses it as an index into fragments.
     */
    private int currentPage;
    /**
     * Index 0 is the code-login fragment and index 1 the password fragment, matching tabTitles;
     * RegPagerAdapter reads its pages from here.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private RegPagerAdapter pagerAdapter;
    private PasswordLoginFragment passwordLoginFragment;
    private PhoneRegFragment codeLoginFragment;
    public String accountType;
    private boolean visitor;
    public int actionBarColor;
    private String loginType;
    private boolean oneKeyLoginPage;

    // 兼容低版本的颜色渐变效果
    final Handler handler = new Handler();
    /**
     * Drives drawable animations through the handler: scheduled frames are posted at their given
     * uptime and unscheduled ones removed, while invalidation does nothing. It is attached only
     * below Jelly Bean MR1.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {

        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * The extras must be read before init, because init and setupIndicator use visitor to pick the
     * starting page and tab. actionBarColor comes from the "roomid" extra and defaults to 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_reg_activity_layout_copy);
        StatusBarUtils.setStatusBar(this, null);
        setLightMode();
        actionBarColor = getIntent().getIntExtra("roomid", 0);
        visitor = getIntent().getBooleanExtra("isVisitor", false);
        accountType = SJPushHelperActivity.getPushProtocol(getIntent());
        init();
    }

    @Override
    public void init() {
        // Logs a View event for the mobile login page each time init runs.
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Login").withPage("MobileLoginPage").withAction("Page").withType(EventType.View)
                .build());

        // Title order fixes page order: index 0 is code login and index 1 is password login.
        tabTitles.add("验证码登录");
        tabTitles.add("密码登录");
        closeButton = findViewById(R.id.iv_exit);
        closeButton.setOnClickListener(this);
        indicator = findViewById(R.id.phone_reg_indicator);
        viewPager = findViewById(R.id.viewpager);
        // Needs tabTitles already filled and visitor already read, since it sizes the strip from
        // the titles and preselects a tab from the flag.
        setupIndicator();
        loginType = getIntent().getStringExtra("accountLoginType");
        oneKeyLoginPage = getIntent().getBooleanExtra("isOneKeyLoginPage", false);
        backgroundColor = AppConfig.colorLight;
        // The adapter holds the same tabTitles list, not a copy, so its count is 2.
        pagerAdapter = new RegPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Converts 0 dp to pixels, which is 0 at any density, so pages sit with no gap.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        setBackgroundColor(backgroundColor);
        // Keeps the pager, currentPage and the tab preselected in setupIndicator in agreement:
        // visitor gives page 1, anyone else page 0.
        if (visitor) {
            viewPager.setCurrentItem(1);
            currentPage = 1;
        } else {
            viewPager.setCurrentItem(0);
        }
        // Registered after the first setCurrentItem, so that start does not reach onPageSelected
        // and currentPage is set by hand above.
        viewPager.addOnPageChangeListener(this);
        // Both fragments get the same login type and one-key flag from the intent and are appended
        // in page order.
        codeLoginFragment = new PhoneRegFragment(loginType, oneKeyLoginPage);
        passwordLoginFragment = new PasswordLoginFragment(loginType, oneKeyLoginPage);
        fragments.add(codeLoginFragment);
        fragments.add(passwordLoginFragment);
    }

    /**
     * Layers the solid colour under the actionbar_bottom drawable. On the first call the layer
     * simply becomes the stored background; on later calls a TransitionDrawable fades from the
     * previous layer to the new one over 200 ms. The colour is recorded on every platform,
     * including below Honeycomb, where no drawable is built.
     */
    private void setBackgroundColor(int newColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ColorDrawable newBackground = new ColorDrawable(newColor);
            Drawable picBackground = getResources().getDrawable(R.drawable.actionbar_bottom);
            Drawable[] layers = {newBackground, picBackground};
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            if (background == null) {
                // Below Jelly Bean MR1 the drawable gets drawableCallback, so its animation frames
                // are scheduled through the handler.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layerDrawable.setCallback(drawableCallback);
                }
            } else {
                TransitionDrawable td = new TransitionDrawable(new Drawable[]{background, layerDrawable});
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    td.setCallback(drawableCallback);
                }
                td.startTransition(200);
            }
            // Kept so the next call can fade from this layer.
            background = layerDrawable;
        }
        backgroundColor = newColor;
    }

    private void setupIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        indicatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            // Null-safe count; with the two titles added in init this is 2.
            return tabTitles != null ? tabTitles.size() : 0;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setText(tabTitles.get(index));
            titleView.setNormalColor(context.getResources().getColor(R.color.tag_normal_color));
            titleView.setTextSize(20);
            titleView.setSelectedColor(context.getResources().getColor(R.color.logo_text_color));
            // index is captured per tab, so tapping the second title selects page 1, and the page
            // change then reaches the indicator through onPageSelected.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            GradientLinePageIndicator indicator = new GradientLinePageIndicator(context);
            indicator.setMode(2);
            indicator.setRoundRadius(context.getResources().getDimension(R.dimen.magic_indicator_height));
            indicator.setYOffset(UIUtil.dip2px(context, 2.0));
            indicator.setLineWidth(UIUtil.dip2px(context, 25.0));
            indicator.setColors(context.getResources().getColor(R.color.agreement_text_color));
            return indicator;
        }
    };
        navigator.setAdapter(indicatorAdapter);
        navigator.setLeftPadding(2);
        navigator.setRightPadding(2);
        navigator.setIndicatorOnTop(false);
        indicator.setNavigator(navigator);
        // The starting tab is set on the indicator directly, because the pager listener is not yet
        // registered when this runs.
        if (visitor) {
            indicator.onPageSelected(1);
        } else {
            indicator.onPageSelected(0);
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only results with request code ApiEndpoints.modeCodeOne are passed on, and only to the
     * fragment for currentPage; the size check skips the call when that index is out of range.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ApiEndpoints.modeCodeOne) {
            if (fragments != null && fragments.size() > currentPage) {
                fragments.get(currentPage).onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
        }
    }

    /**
     * Pages come from the activity's fragments list by position, and titles and count from the
     * shared title list, so both lists must have the same length.
     */
    public class RegPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles = new ArrayList<>();

        public RegPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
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

    /**
     * These three pager callbacks forward to the MagicIndicator so the strip follows swipes as
     * well as taps.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Recorded first, so onActivityResult routes to the page now on screen.
        currentPage = position;
        indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
    }
}
