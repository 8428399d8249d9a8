/*
 * Room list that adds a HallHeader poster header and a footer view from the caller, then turns
 * scroll events into callbacks and EventBus posts. setUpViewAndDate must run first, because it
 * creates the header and stores the ScrollCallback that the scroll listener and the header methods
 * use. The listener reports reaching the last row. It posts an event when scrolling stops, or when
 * the top is shown while idle. It tells the callback each time the visible range crosses six rows
 * past bannerIndex. Poster auto-scroll is delegated to the header, and a Handler resumes it after
 * a pause.
 */
package com.alsania.view.hall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alsania.adapter.RoomListAdapter;
import com.alsania.domain.eventbus.CategoryRoomFragmentItem;
import com.alsania.domain.eventbus.UpdateHomeFirstItem;
import com.alsania.show.bean.ShowRoomInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class CategoryRoomListView extends ListView {
    private HallHeader header;
    private boolean keepHeaderVisible = false;
    private int scrollState;
    private float percent;
    private ScrollCallback callback;
    private boolean scrollLocked = false;

    // poster related stuff
    private boolean posterPaused = false;
    /**
     * Runs the delayed resume from pausePosterScroll. stopPosterScroll clears everything pending
     * on it.
     */
    private final Handler handler = new Handler();

    /**
     * Row index that, plus six, marks where the list counts as past the banner. Callers can set it
     * directly.
     */
    public int bannerIndex = 0;
    /**
     * Last state reported to onBannerChanged, so the callback fires only when that state flips.
     */
    private boolean pastBanner = false;

    public CategoryRoomListView(Context context) {
        this(context, null);
    }

    public CategoryRoomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryRoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registered in the shared constructor, so all three constructors get the scroll handling.
        setOnScrollListener(new ScrollListener());
        setLongClickable(true);
    }

    /**
     * 设置header
     */
    public void setUpViewAndDate(View view, RoomListAdapter adapter, ScrollCallback callback) {
        // A new header is created on each call and then attached with addHeaderView.
        header = new HallHeader(getContext());
        this.callback = callback;
        // 加上footerView，加载到底了之类的
        addHeaderView(header);
        addFooterView(view);
        // 给ListView设置adapter
        setAdapter(adapter);
    }

    public void setUpHeaderDates(JSONArray posters, HashMap<String, String> contextMap) {
        header.setUpDates(posters, contextMap);
    }

    public void setUpHeaderShowDates(ShowRoomInfo showRoomInfo, Activity activity) {
        header.setHeadShow(showRoomInfo, activity);
    }

    public float getPercent() {
        return this.percent;
    }

    /**
     * 监听滚动事件
     */
    private class ScrollListener implements OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            CategoryRoomListView.this.scrollState = scrollState;
            // percent starts at 0 and becomes 1 once the top row is no longer first visible or
            // keepHeaderVisible is set. Nothing here lowers it again.
            if ((view.getFirstVisiblePosition() != 0) || keepHeaderVisible) {
                percent = 1;
            }
            if (scrollState == SCROLL_STATE_IDLE) {
                EventBus.getDefault().post(new CategoryRoomFragmentItem("LISTVIEW_ONSCROLL", ""));
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // 判断滚动到底部
            if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1) && (scrollState != SCROLL_STATE_IDLE)) {
                callback.onReachEnd();
            }
            if (scrollState == SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                EventBus.getDefault().post(new UpdateHomeFirstItem());
            }
            // Example: bannerIndex 0, first visible 3, 4 rows visible gives 7 >= 6, so past is
            // true. Scrolling back to first visible 0 with 4 rows gives 4 < 6, so it flips back.
            boolean pastB = (firstVisibleItem + visibleItemCount) >= (bannerIndex + 6);
            if (callback != null && pastBanner != pastB) {
                pastBanner = pastB;
                callback.onBannerChanged(pastBanner);
            }

        }
    }

    /**
     * the callback about reaching the end of the list and banner scroll status.
     */
    public interface ScrollCallback {
        void onReachEnd();

        void onBannerChanged(boolean scroll);
    }

    public void setOnPosterScrollListener(HallHeader.PosterScrollListener listener) {
        if (header != null) {
            header.setOnPosterScrollListener(listener);
        }
    }

    public void stopPosterScroll() {
        handler.removeCallbacksAndMessages(null);
        header.stopPosterScroll();
    }

    public void pausePosterScroll(int delay) {
        posterPaused = true;
        // Stopping also removes any earlier pending resume, so only the newest delay decides when
        // scrolling restarts.
        stopPosterScroll();
        handler.postDelayed(() -> resumePosterScroll(), delay);
    }

    private void resumePosterScroll() {
        // Clears the flag before restarting, and the header's own guard ignores the start if
        // scrolling is already running.
        posterPaused = false;
        startPosterScroll();
    }

    public void startPosterScroll() {
        header.startPosterScroll();
    }

    public void onDestroy() {
        // Also drops a pending resume posted by pausePosterScroll so it cannot run after destroy.
        stopPosterScroll();
    }


}
