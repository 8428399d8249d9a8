/*
 * Shows server-defined ranking boards as ViewPager pages with a tab strip. When ResourceConfig
 * supplies rank content, the fragment shows only an image loaded from that content and makes no
 * request. On the normal path initView calls setupViews, which binds the views and sets ready,
 * then requestBoards fetches the boards. onBoardsLoaded stores them and setupPager builds the
 * adapter, the page listener and the tabs. The loading flag stops a second request while one is
 * running. The ready flag keeps the public close-button and status-bar methods inert until the
 * views are bound. Each board the user selects is reported to Tracker.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.army.BaseFragment;
import com.alsania.army.RankingListFragment2;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.GetBoardParser;
import com.alsania.domain.RankingListBoard;
import com.alsania.domain.RankingListSubBoard;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.utils.DisplayUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.rankingList.RankingListTab;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class RankingListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Reads the board list it is given. getCount is that list's size and getTitle is each board's
     * category name.
     */
    public class RankingPagerAdapter extends FragmentPagerAdapter {
        ArrayList<RankingListBoard> boards;

        RankingPagerAdapter(FragmentManager fm, ArrayList<RankingListBoard> boards) {
            super(fm);
            this.boards = boards;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            RankingListBoard board = boards.get(position);
            return board.getCategory_name();
        }

        @Override
        public int getCount() {
            return boards.size();
        }

        @Override
        public Fragment getItem(int position) {
            // style_type picks the page fragment: 1 gives RankingListFragment2 and 2 gives the
            // army RankingListFragment. Any other value gets an empty page.
            RankingListBoard board = boards.get(position);
            int style = board.getStyle_type();
            int category = board.getCategory();
            ArrayList<RankingListSubBoard> list = board.getSubBoards();
            switch (style) {
                case 1:
                    return RankingListFragment2.newInstance(category, list);
                case 2:
                    return com.alsania.army.RankingListFragment.newInstance(category, list);
                default:
                    return new Fragment();
            }
        }
    }

    private class RankingPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Reads the outer boards field, which onBoardsLoaded set before the pager existed. It
         * sends a click event with the selected board's category as rankTypeId.
         */
        @Override
        public void onPageSelected(int position) {
            RankingListBoard board = boards.get(position);
            Tracker.getInstance().track(TrackEventBuilder.create().withPage("Ranking").withCategory("RankingList").withAction("ComboboxItem")
                    .withType(EventType.Click).withParam("rankTypeId", board.getCategory()).build());
        }
    }

    /**
     * The show flag goes into the arguments. setupViews reads it to decide whether the close
     * button appears.
     */
    public static RankingListFragment newInstance(boolean show) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle args = new Bundle();
        args.putBoolean("show", show);
        fragment.setArguments(args);
        return fragment;
    }

    private ViewPager viewPager;
    private RankingPagerAdapter pagerAdapter;
    private ArrayList<RankingListBoard> boards;
    private RankingListTab tabs;
    private ImageView closeButton;

    /**
     * Set true while a board request is in flight, and reset in the response callback.
     */
    boolean loading = false;
    /**
     * Becomes true only at the end of setupViews, which runs only on the path where rank content
     * is empty.
     */
    private boolean ready = false;

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.activity_rankinglistactivity, null);
    }

    @Override
    protected void initView() {
        final String rankContent = ResourceConfig.getRankContent();
        final ImageView empty = (ImageView) findViewById(R.id.iv_rank_list_empty);
        // With non-empty rank content, only the status bar and the placeholder image are set up.
        // tabs and viewPager stay unbound and no boards are requested.
        if (!StringUtils.isEmpty(rankContent)) {
            View statusBar = findViewById(R.id.v_fragment_rank_list_status_bar);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight());
            statusBar.setLayoutParams(params);
            StatusBarUtils.setStatusBarView(getActivity(), statusBar, R.color.transparent, true);
            empty.setVisibility(View.VISIBLE);
            // The load is posted to a Handler on the current thread, so it runs after initView has
            // returned.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader2.load(getContext(), rankContent, empty);
                }
            });
        } else {
            empty.setVisibility(View.GONE);
            setupViews();
            requestBoards();
        }
    }

    public void setupViews() {
        DisplayUtils.init(getActivity());
        tabs = (RankingListTab) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        //状态栏设置
        View statusBar = findViewById(R.id.v_fragment_rank_list_status_bar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight());
        statusBar.setLayoutParams(params);
        StatusBarUtils.setStatusBarViewColor(getActivity(), statusBar, R.color.anchro_tab_text_selected, false);
        ready = true;
        // This must come after ready is set, because showCloseButton returns early while ready is
        // false.
        if (getArguments().getBoolean("show")) {
            showCloseButton();
        }
    }

    /**
     * Does nothing before setupViews has finished. Once ready, it shows the close icon and routes
     * its clicks to onClick.
     */
    public void showCloseButton() {
        if (!ready)
            return;
        closeButton = (ImageView) findViewById(R.id.v_room_rank_close);
        closeButton.setOnClickListener(this);
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-applies the status bar colour used by setupViews. It is a no-op before the views are
     * ready or when the layout lacks the status bar view.
     */
    public void updateStatusBar() {
        if (!ready)
            return;
        View statusBar = findViewById(R.id.v_fragment_rank_list_status_bar);
        if (statusBar == null)
            return;
        StatusBarUtils.setStatusBarViewColor(getActivity(), statusBar, R.color.anchro_tab_text_selected,
                false);
    }

    private void requestBoards() {
        if (loading)
            return;
        // The flag is set before sending, so a second call returns at once until the callback
        // clears it.
        loading = true;
        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.convertString(ApiEndpoints.rankDefPath, 1);
        GetBoardParser parser = new GetBoardParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, getBaseActivity());
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                loading = false;
                // The response is expected to be the HashMap produced by GetBoardParser.
                HashMap<Object, Object> data = (HashMap<Object, Object>) response;
                onBoardsLoaded(data);
            }
        });
    }

    private void onBoardsLoaded(HashMap<Object, Object> result) {
        loading = false;
        if (result != null) {
            // Only a status equal to ApiEndpoints.pendingCount takes the board path. Any other
            // status shows the server message as a toast.
            int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String notice = (String) result.get(ApiEndpoints.messageKey);
            if (status == ApiEndpoints.pendingCount) {
                // This replaces the boards list. A missing "boards" entry leaves the pager without
                // an adapter.
                this.boards = (ArrayList<RankingListBoard>) result.get("boards");
                if (this.boards != null) {
                    setupPager();
                }
            } else {
                Utils.showToast(getActivity(), notice);
            }
        }
        // This runs for every response, including a null result.
        Utils.checkMd5Result(getActivity());
    }

    public void setupPager() {
        pagerAdapter = new RankingPagerAdapter(getChildFragmentManager(), boards);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new RankingPageChangeListener());

        // Sends the same event as onPageSelected for the first board, so the page shown at start
        // is tracked too. An empty list skips it.
        if (boards.size() > 0) {
            RankingListBoard latestBoard = boards.get(0);
            Tracker.getInstance().track(TrackEventBuilder.create().withPage("Ranking").withCategory("RankingList").withAction("ComboboxItem")
                    .withType(EventType.Click).withParam("rankTypeId", latestBoard.getCategory()).build());
        }

        // The tabs share the adapter's list, so tab and page positions line up.
        tabs.setViewPager(viewPager, boards);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled, and it finishes the host activity rather than just this
        // fragment.
        int id = v.getId();
        if (id == R.id.v_room_rank_close) {
            getBaseActivity().finish();
        }
    }

    @Override
    public void updateMsgNum() {

    }
}
