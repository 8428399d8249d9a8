/*
 * Header for the room list. It shows a looping poster carousel with dot indicators, plus an anchor
 * show area. setUpDates takes a JSON array of posters: identical data only restarts scrolling
 * after three seconds. New data clears the pager, rebuilds the poster views, sets the header
 * height or hides the header, and starts auto-scroll. Each poster view carries its JSON object as
 * its tag, and a click logs a tracking event and opens the intent parsed from the poster's action.
 * posterStopped keeps start and stop from repeating. The page listener moves the checked dot and
 * notifies a PosterScrollListener on every page change.
 */
package com.alsania.view.hall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsania.config.ImageLoader2;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.scrollviewpager.LoopPagerAdapter;
import com.alsania.view.scrollviewpager.ScrollViewPager;
import com.alsania.view.scrollviewpager.ViewPagerScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* @Description: header view for CategoryRoomListView
* */
public class HallHeader extends LinearLayout implements View.OnClickListener {

    private ScrollViewPager viewPager;
    // 海报View列表
    private ArrayList<View> posterViews = new ArrayList<>();
    // 指示器
    private RadioGroup indicatorGroup;

    private JSONArray posters;
    private HashMap<String, String> contextMap;
    /**
     * Set to true by stopPosterScroll, and to false once a page scroll reports a positive offset.
     */
    private boolean userDragged = true;

    private int cornerRadius = DensityUtil.dpToPx(10.0F);

    private int headerHeight;
    private int extraHeight;
    /**
     * Starts true, so the first startPosterScroll call takes effect. Repeated starts or stops are
     * ignored.
     */
    private boolean posterStopped = true;

    /**
     * Carries only the delayed restart queued by setUpDates. Each such call clears it first.
     */
    private Handler handler = new Handler();

    private PosterScrollListener posterScrollListener;
    private View rootView;
    //主播展示区
    private RoomThemeItemNew roomThemeItem;

    public HallHeader(Context context) {
        this(context, null);
    }

    public HallHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HallHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.hall_header, this);

        // 获取ViewPager
        viewPager = (ScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setChangePagerSpeed(500);
        viewPager.setLoopSpeed(5000);
        viewPager.setViewPagerScroller(new ViewPagerScroller(context, new DecelerateInterpolator()));
        // 获取装指示器的容器
        indicatorGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rootView = findViewById(R.id.rl_root_view);
        roomThemeItem = (RoomThemeItemNew) findViewById(R.id.roomThemeItem);

        // When posters exist, the root height becomes 110dp plus extraHeight, which is 0 here.
        extraHeight = 0;
        headerHeight = DensityUtil.dpToPx(110.0F);
    }

    public void setUpDates(JSONArray posters, HashMap<String, String> contextMap) {
        // if the posters are unchanged, only restart the scroll after a delay
        if (this.posters != null && posters != null && this.posters.toString().equals(posters.toString())) {
            // Drops an earlier pending restart, so repeated identical updates queue only one.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::startPosterScroll, 3000);
            return;
        }
        this.posters = posters;
        this.contextMap = contextMap;

        // resetHeader sets the visibility from the raw array. populatePosters may hide the header
        // again if every poster is filtered out.
        resetHeader(posters);
        populatePosters(posters);
        startAutoScroll();
    }

    public void setHeadShow(ShowRoomInfo showInfo, Activity activity) {
        // The anchor area gets a one-item list holding just this show.
        List<ShowRoomInfo> infoList = new ArrayList<>();
        infoList.add(showInfo);
        roomThemeItem.setActivity(activity);
        roomThemeItem.setAnchorData(infoList, 0, 1, false, 0, true);
        roomThemeItem.setVisibility(VISIBLE);
    }


    private void resetHeader(JSONArray posters) {
        // Clears the pager, the dots and the collected poster views, so the rebuild starts from
        // nothing.
        viewPager.setAdapter(null);
        viewPager.removeAllViews();
        indicatorGroup.removeAllViews();
        posterViews.clear();
        if (posters == null || posters.length() <= 0) {
            // Null or empty data collapses the root to height 0 and hides both the dots and the
            // whole header.
            rootView.getLayoutParams().height = 0;
            indicatorGroup.setVisibility(RadioGroup.GONE);
            setVisibility(GONE);
        }else {
            rootView.getLayoutParams().height = headerHeight + extraHeight;
            indicatorGroup.setVisibility(RadioGroup.VISIBLE);
            setVisibility(VISIBLE);
        }
    }

    private void populatePosters(JSONArray posters) {
        // collectPosters appends to posterViews rather than replacing it.
        collectPosters(posters);
        boolean center = false;
        // With two or three shown posters, collecting again doubles the list to four or six views.
        // center then tells buildIndicators to draw only half as many dots, one per real poster.
        if (posterViews.size() == 2 || posterViews.size() == 3) {
            collectPosters(posters);
            center = true;
        }
        // Can be empty even when the array was not, because collectPosters skips entries. The
        // header is hidden in that case.
        if (posterViews.size() == 0) {
            rootView.getLayoutParams().height = 0;
            indicatorGroup.setVisibility(RadioGroup.GONE);
            setVisibility(GONE);
            return;
        }
        viewPager.setAdapter(new LoopPagerAdapter(posterViews));
        // Starts at a multiple of the view count, for example item 2000 for 4 views. 2000 % 4 is
        // 0, so onPageSelected checks the first dot.
        viewPager.setCurrentItem(posterViews.size() * 500, true);
        buildIndicators(center);
    }

    private void startAutoScroll() {
        // The listener is attached before scrolling starts, so the first automatic page change
        // already updates the dots.
        viewPager.setOnPageChangeListener(new PosterPageListener());
        // 开始轮播
        viewPager.startScroll();
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps.
        if (Utils.isDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.rl_poster_root) {
            // When the context is an Activity and this call returns true, the click ends here with
            // no tracking and no navigation.
            if (getContext() instanceof Activity && LoginListDialogActivity.startActivity((Activity) getContext(), true)) {
                return;
            }
            // The tag is the poster JSONObject set in collectPosters.
            JSONObject poster = (JSONObject) v.getTag();

            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Banner").withPage("Home")
                    .withAction("Poster").withType(EventType.Click).withParam("url", poster.optString("action"))
                    .withParam("PosterType", 1).build());

            // Extras are added only if parsing returns normally. Any exception is printed, and the
            // launch call below still runs.
            Intent intent = null;
            try {
                intent = CustomUrlUtil.parseShareUrl(poster.optString("action"), getContext(), 1);
                // contextMap is attached only when it holds at least one entry.
                if (contextMap != null && contextMap.size() > 0) intent.putExtra("contextMap", contextMap);
                intent.putExtra("actName", poster.optString("actName"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            CustomUrlUtil.startActivity(this.getContext(), intent);
        }
    }

    private void collectPosters(JSONArray posters) {
        if (posters == null) {
            return;
        }

        for (int i = 0; i < posters.length(); i++) {
            JSONObject poster = posters.optJSONObject(i);
            // Only posters whose app_type is 0 are shown. optInt also yields 0 when the key is
            // missing.
            if(poster.optInt("app_type") != 0){
                continue;
            }
            View view = View.inflate(getContext(), R.layout.area_board_poster, null);

            ImageView bgView = view.findViewById(R.id.iv_poster_bg);
            view.findViewById(R.id.iv_avatar).setVisibility(GONE);
            TextView txt = view.findViewById(R.id.iv_time_text);
            // The displayExt1 label is shown only when that text is non-empty.
            if (TextUtils.isEmpty(poster.optString("displayExt1"))) {
                txt.setVisibility(GONE);
            }else{
                txt.setVisibility(VISIBLE);
                txt.setText(poster.optString("displayExt1"));
            }

            String posterUrl = poster.optString("newVersionImage");
            // An entry with no newVersionImage is dropped after its view is inflated, so it gets
            // no page and no dot.
            if (TextUtils.isEmpty(posterUrl)) continue;
            ImageLoader2.loadFull(getContext(), posterUrl,
                    cornerRadius, R.drawable.viewpager_image,
                    R.drawable.viewpager_image, bgView);

            view.setOnClickListener(this);
            // onClick reads this tag to build the tracking event and the intent.
            view.setTag(poster);
            posterViews.add(view);
        }
        if( posterViews.size() == 0) {

        }
    }

    private void buildIndicators(boolean center) {
        // 小点的设置布局
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DensityUtil.dpToPx(getContext(), 5.0F), DensityUtil.dpToPx(5.0F));
        params.rightMargin = DensityUtil.dpToPx(getContext(), 3.0F);
        params.leftMargin = DensityUtil.dpToPx(getContext(), 3.0F);

        // A single poster gets no dots. onPageSelected then returns early because the group is
        // empty.
        if (posterViews.size() < 2) {
            return;
        }

        // Example: three posters doubled to six views with center true give 6 / 2 = 3 dots.
        int count = center ? (posterViews.size() / 2): posterViews.size();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setButtonDrawable(new BitmapDrawable());
            radioButton.setBackgroundResource(R.drawable.ridao_state_hall);
            radioButton.setLayoutParams(params);
            indicatorGroup.addView(radioButton);
        }
        ((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);
    }

    public void stopPosterScroll() {
        if (!posterStopped) {
            // Marks the stop as user-driven until a page actually scrolls again.
            userDragged = true;
            viewPager.stopScroll();
            posterStopped = true;
        }
    }

    public void startPosterScroll() {
        if (posterStopped) {
            // Only acts when scrolling is currently stopped, so repeat calls do not restart the
            // loop.
            viewPager.startScrollImmediately();
            posterStopped = false;
        }
    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class PosterPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (posters.length() == 0) {
                return;
            }
            // Callbacks with zero offset are ignored, so userDragged clears only once a page
            // actually moves.
            if (arg1 <= 0) {
                return;
            }
            userDragged = false;
        }

        @Override
        public void onPageSelected(int position) {
            if (indicatorGroup.getChildCount() == 0) {
                return;
            }
            // Maps the looping pager position onto a dot. Example: position 3001 with 3 dots
            // checks dot 3001 % 3 = 1.
            if (indicatorGroup.getChildAt(position % indicatorGroup.getChildCount()) != null) {
                ((RadioButton) indicatorGroup.getChildAt(position % indicatorGroup.getChildCount())).setChecked(true);
            }

            boolean cleanHeader = userDragged;
            if (posterScrollListener != null) {
                // The same white color resource id is reported for every page.
                int color = com.taltatec.R.color.white;
                posterScrollListener.onPosterChanged(color);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Receives a color resource id each time a poster page is selected.
     */
    public interface PosterScrollListener {
        void onPosterChanged(int color);
    }

    /**
     * Replaces any earlier listener. Passing null stops the notifications.
     */
    public void setOnPosterScrollListener(PosterScrollListener listener) {
        posterScrollListener = listener;
    }
}
