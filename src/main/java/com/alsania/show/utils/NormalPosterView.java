/*
 * Shows a looping, auto-advancing carousel of poster images with a row of indicator dots, and
 * opens a poster's linked page in the activity when it is tapped. inflateView must run first,
 * because setVisible, showPosters and the dot methods all use the root view, pager and dot
 * container it looks up. showPosters builds one ImageView per poster, each tagged with its poster.
 * It doubles the list when there is more than one poster, then starts the pager far from index 0
 * and starts its timer. The page listener maps each page back to a dot. The constructor calls
 * register() and onDestroy stops the pager and calls unregister().
 */
package com.alsania.show.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.show.adapter.PosterPagerAdapter;
import com.alsania.show.view.ShowPosterScrollableViewPager;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通海报，轮播图
 */
public class NormalPosterView implements LifecycleObserver {

    /**
     * Chooses the white dot drawables. It is read only when dots are built or reselected, so set
     * it before showPosters.
     */
    private boolean whiteStyle = false;
    private AudioShowActivity activity;
    private View rootView;
    private LinearLayout dotsContainer;
    private PosterClickListener clickListener;
    // 轮播的View
    private List<View> pageViews;
    private PosterPagerAdapter pagerAdapter;
    private ShowPosterScrollableViewPager viewPager;

    private LinearLayout.LayoutParams dotParams;
    private boolean intentPending;

    /**
     * The single click listener is created once here and shared by every page view that
     * showPosters builds.
     */
    public NormalPosterView(AudioShowActivity activity) {
        this.activity = activity;
        clickListener = new PosterClickListener();
        register();
    }

    public void setWhiteStyle(boolean whiteStyle) {
        this.whiteStyle = whiteStyle;
    }


    /**
     * The root starts GONE, so nothing shows until setVisible(true); setVisible(false) later uses
     * INVISIBLE instead, which keeps the layout space.
     */
    public View inflateView() {
        rootView = View.inflate(activity, R.layout.room_poster_normal_layout, null);
        viewPager = (ShowPosterScrollableViewPager) rootView.findViewById(R.id.pager_stage_poster);
        dotsContainer = (LinearLayout) rootView.findViewById(R.id.ll_normal_dots);
        rootView.setVisibility(View.GONE);
        return rootView;
    }


    public void setVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The time is given in seconds and passed to the pager in milliseconds, e.g. 90 becomes 90000.
     * Each call rebuilds the page list and detaches the old adapter and child views before adding
     * new ones.
     */
    public void showPosters(List<ShowPosterInfo> arrayList, int time) {
        viewPager.setTime(time*1000);
        pageViews = new ArrayList<>();
        viewPager.setAdapter(null);
        viewPager.removeAllViews();
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                // Each page holds its ShowPosterInfo as a tag, which PosterClickListener casts
                // back on click.
                ImageView viewPagerItem = new ImageView(activity.getApplicationContext());
                viewPagerItem.setOnClickListener(clickListener);
                viewPagerItem.setTag(arrayList.get(i));
                LogUtil.info("normalArrayList", "mImageViewList:" + arrayList.get(i).getImage());
                ImageLoader.getInstance(ShowSelfApp.getInstance2()).displayImage(arrayList.get(i).getImage(), viewPagerItem);
                pageViews.add(viewPagerItem);
            }
            // 多于一张时再复制一份，便于循环轮播
            if (pageViews.size() > 1) {
                // The second copy makes the page count twice the poster count, e.g. 3 posters give
                // 6 pages. onPageSelected and refreshDots halve it to get the poster count back.
                for (int i = 0; i < arrayList.size(); i++) {
                    ImageView viewPagerItem = new ImageView(activity.getApplicationContext());
                    viewPagerItem.setOnClickListener(clickListener);
                    viewPagerItem.setTag(arrayList.get(i));
                    ImageLoader.getInstance(ShowSelfApp.getInstance2()).displayImage(arrayList.get(i).getImage(), viewPagerItem);
                    pageViews.add(viewPagerItem);
                }
            }
        }

        // The start index set below is pageViews.size() * 500, e.g. 6 pages gives 3000, and 3000 %
        // 3 posters is 0, so the first dot matches the first poster. With one poster it is 500,
        // and with no posters it is 0.
        pagerAdapter = new PosterPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // 从中间位置开始，以便向两边无限滑动
        viewPager.setCurrentItem(pageViews.size() * 500, 1);
        viewPager.startAutoFlowTimer2();
        viewPager.setOnPageChangeListener(new ShowPosterScrollableViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // A single poster is never doubled, so it counts as 1; an empty list gives 0,
                // which the guard below skips. Example: 3 posters, page 3004 gives 3004 % 3 = 1,
                // the second dot.
                int posterCount = pageViews.size() == 1 ? 1 : pageViews.size() / 2;
                if (dotsContainer.getChildCount() > 0 && posterCount > 0) {
                    selectDot(i % posterCount);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        refreshDots();
    }


    /**
     * With no pages it returns before clearing the container. Otherwise it rebuilds the dots, one
     * per poster up to 7, and highlights the first to match the start index.
     */
    private void refreshDots() {
        if (pageViews.isEmpty()) {
            return;
        }
        dotsContainer.removeAllViews();
        if (dotParams == null) {
            // The layout params are built once and shared by every dot: a 4dp square with 2dp
            // margins on each side.
            dotParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(activity, 4.0F), DensityUtil.dpToPx(activity, 4.0F));
        }
        dotParams.rightMargin = DensityUtil.dpToPx(activity, 2.0F);
        dotParams.leftMargin = DensityUtil.dpToPx(activity, 2.0F);
        int size = pageViews.size() == 1 ? 1 : pageViews.size()/2;
        int count = size>7? 7 : size;
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(whiteStyle? R.drawable.home_poster_normal_white : R.drawable.home_poster_normal);
            imageView.setLayoutParams(dotParams);
            dotsContainer.addView(imageView);
        }
        ImageView imageViewtwo = (ImageView) dotsContainer.getChildAt(0);
        imageViewtwo.setImageResource(whiteStyle? R.drawable.home_poster_select_white : R.drawable.home_poster_select);
    }

    /**
     * Indexes above 6 are clamped to the last of the at most 7 dots. For example, with 10 posters
     * the ninth (index 8) lights dot 6.
     */
    private void selectDot(int select) {
        if (select > 6) {
            select = 6;
        }
        for (int i = 0; i < dotsContainer.getChildCount(); i++) {
            if (whiteStyle){
                if (i == select) {
                    ((ImageView) dotsContainer.getChildAt(i)).setImageResource(R.drawable.home_poster_select_white);
                } else {
                    ((ImageView) dotsContainer.getChildAt(i)).setImageResource(R.drawable.home_poster_normal_white);
                }
            }else {
                if (i == select) {
                    ((ImageView) dotsContainer.getChildAt(i)).setImageResource(R.drawable.home_poster_select);
                } else {
                    ((ImageView) dotsContainer.getChildAt(i)).setImageResource(R.drawable.home_poster_normal);
                }
            }
        }
    }

    @Override
    public void onNewIntent(){
        intentPending = false;
    }

    @Override
    public void onDestroy() {
        // viewPager is only set by inflateView, so nothing is stopped if the view was never
        // inflated, but unregister still runs.
        ShowPosterScrollableViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            viewPager.destory();
        }
        unregister();
    }

    private class PosterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Rapid repeat taps are dropped before tracking or navigation.
            if (Utils.isDoubleClick()) {
                return;
            }
            ShowPosterInfo tag = (ShowPosterInfo) view.getTag();
            // Each real tap records a Banner click event with the poster's link, its id and a
            // postType of 1, before opening the page.
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Banner").withPage("RoomHome")
                    .withAction("Poster").withType(EventType.Click)
                    .withParam("url", tag.getRef_html())
                    .withParam("posterId", Integer.valueOf(tag.getId()))
                    .withParam("postType", Integer.valueOf(1)).build());
            // Any exception from opening the page is caught and printed, so it does not escape the
            // click handler.
            try {
                activity.setWebView(tag.getRef_html());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
