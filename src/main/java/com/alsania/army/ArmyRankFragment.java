/*
 * Shows a two-tab ranking screen with a poster strip above it. initView builds the tabs, each
 * backed by an ArmyRankFragment2 picked through getType, and starts with the poster strip
 * collapsed. Poster data arrives as a Message on handler, whose what and obj become the request id
 * and result map read by handlePosterResponse. A successful reply with posters expands the strip
 * and calls showPosters, which builds the page views, the dot indicator and the auto-scrolling
 * pager. The static ShowSelfApp.enabledFlag, cleared by the close button, keeps the strip
 * collapsed while it is false.
 */
package com.alsania.army;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.tabs.TabLayout;
import com.alsania.adapter.PosterPagerAdapter;
import com.alsania.domain.army.ArmyPosterModel;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class ArmyRankFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    public TabLayout tabLayout;
    private ArrayList<String> tabTitles;
    private ArmyPagerAdapter pagerAdapter;
    private boolean isPosterShown = false;
    /** 海报布局 */
    private RelativeLayout posterContainer;
    /** 海报容器 */
    private MyViewPager posterPager;
    /** 海报索引容器 */
    private RadioGroup pageIndicator;
    /** 海报索引参数 */
    private RadioGroup.LayoutParams indicatorParams;
    private Button closeButton;
    /**
     * Set to the host activity in initView; createTabView and the dp conversions in showPosters
     * read it, so they rely on initView having run first.
     */
    private Context context = null;
    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_army_all_rank, null);
    }

    @Override
    protected void initView() {
        context = getActivity();
        tabTitles =new ArrayList<String>();
        tabTitles.add(getString(R.string.army_new_rank_all));
        tabTitles.add(getString(R.string.army_new_rank_month));
        posterContainer = (RelativeLayout) findViewById(R.id.rl_poster);
        posterPager= (MyViewPager) findViewById(R.id.viewpager_army);
        closeButton = (Button) findViewById(R.id.imageButton_army_image_close);
        pageIndicator = (RadioGroup) findViewById(R.id.radioGroup);
        closeButton.setOnClickListener(this);
        tabLayout =  (TabLayout) findViewById(R.id.tab_rank_room);
        //初始化pager隐藏
        ViewGroup.LayoutParams params = posterContainer.getLayoutParams();
        params.height = 0;
        posterContainer.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.pagers);
        // The child fragment manager is used because the tab pages are fragments nested inside
        // this one.
        pagerAdapter = new ArmyPagerAdapter(getChildFragmentManager(),tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager makes one tab per adapter page, so this loop swaps each of the two
        // default tab views for the custom title view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab =tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
        //监听滑动选中的item
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null && tab.getCustomView() instanceof TextView) {
                    updateTabTextColor((TextView) tab.getCustomView(), Boolean.TRUE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextColor((TextView) tab.getCustomView(), Boolean.FALSE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    /**
     * Inflates one tab's title view. Position 0 starts white because the first tab is the selected
     * one after setup, and every other position starts in the accent colour.
     */
    private View createTabView(int position){
        View view = LayoutInflater.from(context).inflate(R.layout.room_main_rank_item_top,null);
        TextView textView = view.findViewById(com.sobot.chat.R.id.tv_title);
        if (position == 0) {
            textView.setTextColor(getColor(com.taltatec.R.color.white));
        }else {
            textView.setTextColor(getColor(R.color.color_EA3B6E));
        }
        textView.setText(tabTitles.get(position));
        return view;
    }
    public static ArmyRankFragment newInstance() {
        return new ArmyRankFragment();
    }
    private void updateTabTextColor(TextView textView, Boolean isSelected) {
        if(isSelected) {
            textView.setTextColor(getColor(com.taltatec.R.color.white));
        }else {
            textView.setTextColor(getColor(R.color.color_EA3B6E));
        }
    }
    @Override
    public void updateMsgNum() {

    }
    /**
     * Passes what as the request id, obj as the result map and arg1 as a third value that
     * handlePosterResponse never reads. Any exception from the casts or view updates is printed
     * and dropped, so one bad message does not stop later ones.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            try {
                handlePosterResponse(msg.what,msg.obj,msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Expects msgs[0] to be the request id and msgs[1] a HashMap holding the status code and
     * message under the ApiEndpoints keys. A null map returns before anything changes, and only id
     * 22003 does any work.
     */
    private void handlePosterResponse(Object... msgs){
        int resId = (int) msgs[0];
        HashMap<String, Object> result = (HashMap<String, Object>) msgs[1];
        if (result == null) {
            //无内容返回
            return;
        }
        // With the flag cleared, the strip is collapsed again before the reply is read, whatever
        // its status.
        if (!ShowSelfApp.enabledFlag) {
            ViewGroup.LayoutParams params = posterContainer.getLayoutParams();
            params.height = 0;
            posterContainer.setVisibility(View.GONE);
        }
        int statusCode = (int) result.get(ApiEndpoints.statusCodeKey);
        String message = (String) result.get(ApiEndpoints.messageKey);
        switch (resId) {
            case 22003://焦点图
                // Status 0 with a non-empty poster list expands the strip only while the flag is
                // still set; an empty or missing list leaves the strip as it was. Any other status
                // shows the reply's message as a toast.
                if (statusCode == 0) {
                    ArrayList<ArmyPosterModel> mPostersBeans = (ArrayList<ArmyPosterModel>) result.get("poster");
                    LogUtil.info("masslistBeans","masslistBeans:"+mPostersBeans);
                    if (mPostersBeans != null && mPostersBeans.size() > 0 && ShowSelfApp.enabledFlag) {
                        ViewGroup.LayoutParams params = posterContainer.getLayoutParams();
                        params.height = DensityUtil.dpToPx(context, 60);
                        posterContainer.setLayoutParams(params);
                        posterContainer.setVisibility(View.VISIBLE);
                        showPosters(mPostersBeans);//焦点图显示
                    }
                } else {
                    Utils.showToast(getActivity(), message);
                }
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageButton_army_image_close) {
            // Because the flag is static, later poster replies also keep the strip collapsed while
            // it stays false, not just the current one.
            ShowSelfApp.enabledFlag = false;
            ViewGroup.LayoutParams params = posterContainer.getLayoutParams();
            params.height = 0;
            posterContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private ArrayList<View> posterViews = new ArrayList<>();
    /**
     * Each poster view carries its action string as its tag, set in showPosters. Quick repeat taps
     * are dropped by Utils.isDoubleClick, and if parsing the action throws, intent stays null and
     * is still passed to CustomUrlUtil.startActivity.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (Utils.isDoubleClick()) {
                return;
            }
            String sourceUrl = (String) v.getTag();
            Intent intent = null;
            try {
                intent = CustomUrlUtil.parseUrl(sourceUrl, getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            CustomUrlUtil.startActivity(getActivity(), intent);

        }
    };
    /**
     * Rebuilds the poster pager from scratch. The adapter is detached and old views and list
     * entries are cleared before new ones are inflated, so repeated replies do not stack pages.
     * posters must not be empty, because the first indicator dot is fetched by index 0 and
     * checked.
     */
    private void showPosters(final ArrayList<ArmyPosterModel> posters) {
        View view;
        posterPager.setAdapter(null);
        posterPager.removeAllViews();
        posterViews.clear();
        for (int i = 0; i < posters.size(); i++) {
            ArmyPosterModel temp = posters.get(i);
            view = View.inflate(getActivity(), R.layout.area_board_poster, null);
            ImageView iv_poster_bg = (ImageView) view.findViewById(R.id.iv_poster_bg);
            iv_poster_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LogUtil.info("initViewPager","initViewPager:"+temp.getImage());
            ImageLoader.getInstance(getActivity()).displayImage(temp.getImage(), iv_poster_bg, R.drawable.viewpager_image);
            view.setOnClickListener(itemClickListener);
            view.setTag(temp.getAction());
            posterViews.add(view);
        }
        // With 2 posters the list ends with 4 views and with 3 it ends with 6. One poster, or four
        // or more, keeps one view each. The dots below still count posters.size(), so there can be
        // fewer dots than views.
        if (posterViews.size() == 2 || posterViews.size() == 3) {//海报只有两张或三张时再添加一份
            for (int i = 0; i < posters.size(); i++) {
                ArmyPosterModel temp = posters.get(i);
                view = View.inflate(getActivity(), R.layout.area_board_poster, null);
                ImageView iv_poster_bg = (ImageView) view.findViewById(R.id.iv_poster_bg);
                iv_poster_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance(getActivity()).displayImage(temp.getImage(), iv_poster_bg, R.drawable.viewpager_image);
                view.setOnClickListener(itemClickListener);
                view.setTag(temp.getAction());
                posterViews.add(view);
            }
        }
        pageIndicator.removeAllViews();
        if (indicatorParams == null) {
            // Each dot is 8dp square and has 4dp of space on its right.
            indicatorParams = new RadioGroup.LayoutParams(DensityUtil.dpToPx(context, 8),
                    DensityUtil.dpToPx(context, 8));
        }
        indicatorParams.rightMargin = DensityUtil.dpToPx(context, 4);
        // There is one dot per distinct poster, not per view, so each duplicated copy shares the
        // dot of its original.
        int count = posters.size();
        for (int i = 0; i < count; i++) {
            RadioButton rb = new RadioButton(context);
            // 去点button前面的图标
            rb.setButtonDrawable(new BitmapDrawable());
            rb.setBackgroundResource(R.drawable.ridao_state);
            rb.setLayoutParams(indicatorParams);
            pageIndicator.addView(rb);
        }
        RadioButton firstRb = (RadioButton) pageIndicator.getChildAt(0);
        firstRb.setChecked(true);
        posterPager.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position % posters.size() maps any pager position, duplicates included, back to
                // a dot. With 3 posters (6 views), position 4 lights dot 1.
                if (pageIndicator.getChildAt(position % posters.size()) != null) {
                    RadioButton rb = (RadioButton) pageIndicator.getChildAt(position % posters.size());
                    rb.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        PosterPagerAdapter adapter = new PosterPagerAdapter(getActivity(), posterViews);
        posterPager.setAdapter(adapter);
        // The start position is the view count × 500, which is always a multiple of
        // posters.size(). For 2 posters that is 4 × 500 = 2000, and 2000 % 2 = 0, so the dot the
        // listener lights matches the first dot checked above.
        posterPager.setCurrentItem(posterViews.size() * 500, true);
        posterPager.startAutoFlowTimer();
    }
    /**
     * Maps a tab position to the list type passed to ArmyRankFragment2: position 0 gives 1, and
     * any other position gives 2.
     */
    public int getType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }
    /**
     * One page per title. Each page is a new ArmyRankFragment2 that gets its type and a reference
     * back to this fragment.
     */
    public class ArmyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles;

        public ArmyPagerAdapter(FragmentManager fm,ArrayList<String> mTitles) {
            super(fm);
            this.titles=mTitles;
        }

        @Override
        public Fragment getItem(int position) {
            return ArmyRankFragment2.newInstance(getType(position), ArmyRankFragment.this);
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }
}
