/*
 * Shows the hall's room list as a ViewPager of category pages, one page per board tag, with
 * search, ranking and retry controls above it. Tags come first from the fragment arguments and
 * then, unless homepage content is configured, from a service request. The reply reaches
 * onTagDataLoaded through MessageHandler on the main thread, and that method builds the adapter,
 * binds the tab strip and applies tab 0. After that, TagPageListener and the EventBus subscriber
 * getMessage keep the tab colours, bottom line and status bar state in step with the page. They
 * track that state through currentTagId and statusBarLight. Tag id 1 is handled separately in the
 * adapter, the page listener, onTagSelected and getMessage: it maps to the shared
 * roomListFragment, and its list's scroll percent drives the header styling.
 */
package com.alsania.army;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alsania.config.BitmapFitter;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.BoardTagPerson;
import com.alsania.domain.HallGuideBean;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.eventbus.LiveShowFragmentItem;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.event.ChangeIconEvent;
import com.alsania.show.fragment.CategoryRoomFragment;
import com.alsania.show.fragment.CategoryRoomFragment2;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.SearchRoomActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.show.RoomRankActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.TimeUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.ViewGrayUtil;
import com.alsania.view.hall.CategoryRoomListView;
import com.alsania.view.hall.PagerSlidTab;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tags shown as pages. A loaded reply replaces the whole list, so each load builds a new
     * adapter around the new list.
     */
    private ArrayList<BoardTagPerson> tagPersons = new ArrayList<>();
    /**
     * Clone of the loaded list, padded with blank BoardTagPerson entries until its size is a
     * multiple of three.
     */
    private ArrayList<BoardTagPerson> tagPersonsCopy = new ArrayList<>();
    private MessageHandler messageHandler;
    /**
     * Id of the tag last applied by onTagSelected. getMessage ignores the text-colour and
     * top-image events unless this is 1.
     */
    public int currentTagId = 0;
    private PagerSlidTab pagerTabs;
    public ViewPager viewPager;
    private TagPageListener pageListener;
    private TextView searchView;
    private View rankView;
    private View emptyView;
    private RelativeLayout emptyLayout;
    private View retryView;
    private View whiteBgView;
    public int currentPosition = 0;
    /**
     * Single instance created in initView and returned by the adapter for tag id 1, so
     * refreshRoomList reaches the page the pager actually shows.
     */
    private CategoryRoomFragment roomListFragment;
    private LinearLayout topView;
    /**
     * Recorded status bar state. It is cleared when homepage content is shown or a tag other than
     * 1 is selected, and it is read when the status-bar-mode event arrives.
     */
    private boolean statusBarLight = true;
    private View statusBarView;

    /**
     * The tags travel as a Serializable argument under "tag". initView reads them back and takes a
     * shallow clone, so the list is separate but the BoardTagPerson objects stay shared with the
     * caller.
     */
    public static RoomListFragment newInstance(ArrayList<BoardTagPerson> tagPersons) {
        RoomListFragment roomListFragment = new RoomListFragment();
        Bundle args = new Bundle();
        args.putSerializable("tag", tagPersons);
        roomListFragment.setArguments(args);
        return roomListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler keeps only a weak reference, so a reply that arrives after the fragment is
        // collected is dropped. EventBus registration here is undone in onDestroy.
        messageHandler = new MessageHandler(new WeakReference<>(this));
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.roomslist_layout, null);
    }

    @Override
    protected void initView() {
        ViewGrayUtil.grayWhenMode2(findViewById(R.id.rl_live_shows_root));
        topView = (LinearLayout) findViewById(R.id.live_show_top_view);
        // The header is padded by the status bar height and sized to that height plus 60dp, so the
        // tabs sit below the status bar area.
        topView.setPadding(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        topView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight() + DensityUtil.dpToPx(60.f);
        roomListFragment = CategoryRoomFragment.newInstance();
        pagerTabs = (PagerSlidTab) findViewById(R.id.tabs);
        emptyView = findViewById(R.id.v_room_list_empty);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_room_list_empty);
        retryView = findViewById(R.id.tv_retry);
        retryView.setOnClickListener(this);
        whiteBgView = findViewById(R.id.v_white_bg);

        rankView = findViewById(R.id.iv_rank_list);
        rankView.setOnClickListener(this);
        searchView = (TextView) findViewById(R.id.iv_search);
        searchView.setOnClickListener(this);
        pageListener = new TagPageListener();
        statusBarView = findViewById(R.id.immersive_status_bar);
        viewPager = (ViewPager) findViewById(R.id.pager);

        // Expects creation through newInstance, because getArguments() is dereferenced without a
        // check. A null "tag" argument leaves the empty list from the field initializer.
        ArrayList<BoardTagPerson> tags = (ArrayList<BoardTagPerson>) getArguments().getSerializable("tag");
        if (tags != null) {
            tagPersons = (ArrayList<BoardTagPerson>) tags.clone();
        }
        LogUtil.info("boardTagPersons", "boardTagPersons:" + tagPersons.size());
        for (int i = 0; i < tagPersons.size(); i++) {
            LogUtil.info("boardTagPersons", "boardTagPersons:" + tagPersons.get(i).getTag_name());
        }
        String homepageContent = ResourceConfig.getHomepageContent();
        // With homepage content configured, no tag request is sent. Instead, the empty image is
        // shown below the status bar and loaded from that content.
        if (!StringUtils.isEmpty(homepageContent)) {
            statusBarLight = false;
            StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, com.sjmedia.R.color.transparent, true);

            String finalHomepageContent = homepageContent;
            ImageView emptyImage = (ImageView) findViewById(R.id.iv_live_show_empty);
            int topMargin = StatusBarUtils.getStatusBarHeight();
            ((RelativeLayout.LayoutParams) emptyImage.getLayoutParams()).topMargin = topMargin;
            emptyImage.setVisibility(View.VISIBLE);
            // The image load is posted to a later main-thread message, so it runs after initView
            // has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader2.load(getContext(), finalHomepageContent, emptyImage);
                }
            });
        } else {
            requestRoomList();
        }
        currentPosition = 0;
    }

    /**
     * Sends service task 21009 with the app version. The reply comes back through messageHandler
     * as the msg.obj map read by onTagDataLoaded.
     */
    private void requestRoomList() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("ver", SystemInfo.getShareSystem().getA_appver());
        ServiceTask task = new ServiceTask(21009, map);
        getBaseActivity().addTask(task, getBaseActivity(), messageHandler);
    }

    /**
     * 加载房间标签数据的handler
     */
    private static class MessageHandler extends Handler {
        private WeakReference<RoomListFragment> fragment;

        MessageHandler(WeakReference<RoomListFragment> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment.get() == null) {
                return;
            }
            // msg.obj is cast unchecked, so the sender must supply a HashMap or null. A null map
            // makes onTagDataLoaded do nothing.
            fragment.get().onTagDataLoaded((HashMap<Object, Object>) msg.obj);
        }
    }

    /**
     * For a null map nothing happens. On a status code equal to ApiEndpoints.pendingCount, it
     * takes the reply's tags, hides the empty views and handles the hall guide bean. Any other
     * code shows the empty layout and retry. Both cases then rebuild the pager from tagPersons,
     * which after a non-matching reply still holds the previously known tags.
     */
    private void onTagDataLoaded(HashMap<Object, Object> map) {
        if (map != null) {
            // The status code is unboxed, so a reply without that key fails here.
            int stateCode = (int) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (stateCode == ApiEndpoints.pendingCount) {
                tagPersons = (ArrayList<BoardTagPerson>) map.get("tag");
                tagPersonsCopy = (ArrayList<BoardTagPerson>) tagPersons.clone();
                emptyView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                HallGuideBean bean = (HallGuideBean) map.get("HallGuideBean");
                if (bean != null) {
                    String topUrl = bean.getTopUrl();
                    if (!TextUtils.isEmpty(topUrl)) {
                        // The header image arrives asynchronously. It is fitted to topView's size
                        // and set as its background.
                        Glide.with(topView.getContext()).asBitmap().load(topUrl).into(new com.bumptech.glide.request.target.SimpleTarget() {

                            @Override
                            public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                                applyTopBitmap((Bitmap) resource, transition);
                            }

                            public void applyTopBitmap(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                Bitmap fitBitmap = BitmapFitter.fitBitmapToView(topView, bitmap);
                                BitmapDrawable drawableBackground = new BitmapDrawable(fitBitmap);
                                topView.setBackground(drawableBackground);
                            }
                        });
                    }
                    // getMessage below has no case for this key, so the broadcast is for other
                    // subscribers.
                    LiveShowFragmentItem item = new LiveShowFragmentItem("LIVE_SHOW_FRAGMENT_CHANGE_HOME_BOTTOM_LOTTIE", bean);
                    EventBus.getDefault().post(item);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                retryView.setVisibility(View.VISIBLE);
            }
            if (null != tagPersons) {
                // During the configured hours, only the first tag with id 12 is renamed to a fixed
                // label and has its icon cleared; the break stops after that match.
                if (TimeUtils.isWithinConfiguredHours()) {
                    for (int i = 0; i < tagPersons.size(); i++) {
                        if (tagPersons.get(i).getTag_id() == 12) {
                            tagPersons.get(i).setTag_name("互动");
                            tagPersons.get(i).setTagIcon("");
                            break;
                        }

                    }
                }
            }
            // A new adapter is built for each load. ViewPager raises an offscreen limit below 1 to
            // 1, so the setting of 0 still keeps neighbouring pages.
            TagPagerAdapter pagerAdapter = new TagPagerAdapter(getChildFragmentManager(), tagPersons);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(0);
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            viewPager.setPageMargin(pageMargin);
            // Removing before adding keeps a second load, such as one after retry, from
            // registering the listener twice.
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.addOnPageChangeListener(pageListener);
            // Applies the styling for the first tab directly, because setting an adapter does not
            // itself deliver onPageSelected for page 0.
            onTagSelected(0);

            int count;
            // Pads to the next multiple of three. For example, 7 tags give 7 % 3 = 1, so 3 - 1 = 2
            // blanks are added, making 9; 6 tags add none.
            if (tagPersonsCopy.size() % 3 != 0) {
                count = 3 - tagPersonsCopy.size() % 3;
            } else {
                count = 0;
            }
            for (int i = 0; i < count; i++) {
                BoardTagPerson boardTagPerson = new BoardTagPerson();
                tagPersonsCopy.add(boardTagPerson);
            }
            LogUtil.info("boardTagPersons", "boardTagPersons:" + tagPersons.size());
            for (int i = 0; i < tagPersons.size(); i++) {
                LogUtil.info("boardTagPersons", "boardTagPersons:" + tagPersons.get(i).getTag_name());
                if (tagPersons.get(i).getTag_name().equals("颜值")) {

                }
            }
            // Titles come from the same list the adapter holds, so each tab index matches its page
            // index.
            ArrayList<String> tagNames = new ArrayList<>();
            for (BoardTagPerson tagPerson : tagPersons) {
                tagNames.add(tagPerson.getTag_name());
            }
            pagerTabs.setWithViewPager(viewPager, tagNames);
            applyTabColors(R.color.hall_header_text_grey, R.color.red_ea47ad, true, 1.f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMsgNum();
        // && binds tighter than ||, so ranking is hidden when the user is both non-white and below
        // the credit limit, or when logged in as a visitor. A white user below the limit still
        // sees it unless logged in as a visitor.
        if (!(PrefsStore.getLoginInfo().getWhiteUser()) && PrefsStore.getLoginInfo().getCredit_level() < ResourceConfig.getHallRankLimitCreditLevel()
                || LoginInfoPrefs.isVisitorLogin()) {
            rankView.setVisibility(View.GONE);
        } else {
            rankView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares the id as text, so "5" matches tag_id 5. Only the first match is used, and the page
     * change is posted 200 ms later through messageHandler with the index captured. A null tagId
     * throws on the first comparison.
     */
    public void scrollToTag(String tagId) {
        if (tagPersons == null || viewPager == null) return;
        for (int i = 0; i < tagPersons.size(); i++) {
            if (tagId.equals(tagPersons.get(i).getTag_id() + "")) {
                int position = i;
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(position);
                    }
                }, 200);
                break;
            }
        }
    }

    @Override
    public void updateMsgNum() {
    }

    /**
     * Takes colour resource ids and resolves them here. alpha sets the opacity of the bottom line.
     */
    private void applyTabColors(int normalId, int selectId, boolean hasLine, float alpha) {
        pagerTabs.setTextColor(getResources().getColor(normalId));
        pagerTabs.setSelectTextColor(getResources().getColor(selectId));
        pagerTabs.setBottomLineColor(hasLine, alpha);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // When LoginListDialogActivity.startActivity returns true, the click ends with no
                // tracking and no search screen.
                if (LoginListDialogActivity.startActivity(getActivity())) {
                    return;
                }
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("RoomSearch").withPage("Home").withAction("SearchButton").withType(EventType.Click).build());
                Intent intent = new Intent(getActivity(), SearchRoomActivity.class);
                Objects.requireNonNull(requireActivity()).startActivity(intent);

                break;
            case R.id.iv_rank_list:
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Navigation").withPage("Home").withAction("RankingButton").withType(EventType.Click).build());
                Intent intent0 = new Intent();
                intent0.setClass(getActivity(), RoomRankActivity.class);
                startActivity(intent0);
                break;
            case R.id.tv_retry:
                // Repeated taps are ignored. Retry becomes INVISIBLE rather than GONE, so the
                // layout keeps its space until the reply shows it again.
                if (Utils.isDoubleClick()) return;
                retryView.setVisibility(View.INVISIBLE);
                requestRoomList();
                break;
        }
    }

    /**
     * TabPager适配器
     */
    public class TagPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the caller's list itself, not a copy, so page count and titles follow that list
         * object.
         */
        private ArrayList<BoardTagPerson> tags = new ArrayList<>();

        TagPagerAdapter(FragmentManager fm, ArrayList<BoardTagPerson> tags) {
            super(fm);
            this.tags = tags;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).getTag_name();
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager has no fragment stored for
         * the position. Tag id 1 always yields the shared roomListFragment; every other tag gets a
         * new CategoryRoomFragment2 keyed by its tag id.
         */
        @Override
        public Fragment getItem(int position) {
            if (tags.get(position).getTag_id() == 1) {
                return roomListFragment;
            }
            return CategoryRoomFragment2.newInstance(tags.get(position).getTag_id());
        }
    }

    /**
     * TabTitle变化监听器
     */
    private class TagPageListener implements ViewPager.OnPageChangeListener {
        private int statusBarHeight = 0;
        /**
         * True while the last applied tag was id 1. It lets onPageScrolled call onPageSelected
         * once when a scroll lands on another tag; onTagSelected then returns false and clears it.
         */
        private boolean isInteractTab = true;

        TagPageListener() {
            statusBarHeight = DensityUtil.screenWidth(ShowSelfApp.getContext());
        }


        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // An offset above 0.99 counts as arrival on the next page. For example, position 2
            // with offset 0.995 becomes position 3 with offset 0.
            if (offset > 0.99) {
                offset = 0;
                position = position + 1;
            }
            if (tagPersons.get(position).getTag_id() == 1) {
                isInteractTab = true;
                CategoryRoomListView listView = (CategoryRoomListView) findViewById(R.id.lv_store_content_cr);
                if (listView == null) return;
                float percent = listView.getPercent();
                // A NaN percent from the list view means no usable scroll state, so styling is
                // left unchanged.
                if (Float.valueOf(percent).isNaN()) {
                    return;
                }
                pagerTabs.setTextColor(getResources().getColor(R.color.hall_header_text_grey));
                pagerTabs.setSelectTextColor(getResources().getColor(R.color.red_ea47ad));

                // The line alpha changes only past a threshold set by percent. With percent 0.8
                // and offset 0.7, 0.6 < 0.7 gives alpha 2*0.7-1 = 0.4. With percent 0.2 and offset
                // 0.3, 0.6 > 0.3 gives alpha 1-0.6 = 0.4, but at offset 0.8 the test fails and the
                // line keeps its alpha.
                if (percent > 0.5) {
                    setStatusBarMode(false);
                    if ((2 * percent - 1) < offset) {
                        pagerTabs.setBottomLineColor(true, 2 * offset - 1);
                    }
                } else {
                    setStatusBarMode((offset > 0.5) ? false : true);
                    if ((1 - 2 * percent) > offset) {
                        pagerTabs.setBottomLineColor(true, (offset > 0.5) ? 2 * offset - 1 : 1 - 2 * offset);
                    }
                }
            } else {
                if (isInteractTab) {
                    onPageSelected(position);
                }

            }
        }

        @Override
        public void onPageSelected(int position) {
            // The result of onTagSelected becomes isInteractTab. Any page other than the first
            // also posts an icon update to other subscribers.
            isInteractTab = onTagSelected(position);
            if (position != 0) {
                EventBus.getDefault().post(new ChangeIconEvent(ChangeIconEvent.Type.UPDATE_BOTTOM_ICON, false));
            }
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Runs on the main thread. Senders must put a boolean at index 2 and a float at index 3 for
     * the text-colour key, and a boolean at index 0 for the top-image key, or the casts fail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(LiveShowFragmentItem event) {
        switch (event.getKey()) {
            case "LIVE_SHOW_FRAGMENT_CHANGE_TEXT_COLOR":
                if (currentTagId != 1) return;
                boolean isLight = (boolean) event.getValues()[2];
                pagerTabs.setTextColor(getResources().getColor(R.color.hall_header_text_grey));
                pagerTabs.setSelectTextColor(getResources().getColor(R.color.red_ea47ad));
                pagerTabs.setBottomLineColor(true, (float) event.getValues()[3]);
                if (isLight) {
                    StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, com.sjmedia.R.color.transparent, true);
                    statusBarLight = true;
                } else {
                    StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, com.sjmedia.R.color.transparent, true);
                    statusBarLight = false;
                }
                break;
            case "LIVE_SHOW_FRAGMENT_CHANGE_TOP_IMG_BG":
                if (currentTagId != 1) return;
                boolean onTop = (boolean) event.getValues()[0];
                setStatusBarMode(onTop);
                break;
            // This key is handled whatever the current tag. When the tag is not 1, tab colours and
            // a full-opacity line are also reapplied.
            case "LIVE_SHOW_FRAGMENT_CHANGE_STATUS_BAR_MODE":
                if (statusBarLight) {
                    StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, com.sjmedia.R.color.transparent, true);
                } else {
                    StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, com.sjmedia.R.color.transparent, true);
                }
                if (currentTagId != 1) {
                    pagerTabs.setTextColor(getResources().getColor(R.color.hall_header_text_grey));
                    pagerTabs.setSelectTextColor(getResources().getColor(R.color.red_ea47ad));
                    pagerTabs.setBottomLineColor(true, 1.f);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops queued messages with what 21009 and stops event delivery before the base class
        // tears the fragment down.
        messageHandler.removeMessages(21009);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * viewpager切换页面时触发
     */
    private boolean onTagSelected(int position) {
        if (tagPersons.size() <= position) {
            return false;
        }
        int tagId = tagPersons.get(position).getTag_id();
        currentTagId = tagId;
        if (tagId == 1) {
            CategoryRoomListView listView = (CategoryRoomListView) findViewById(R.id.lv_store_content_cr);
            float percent = 0.f;
            if (listView != null) {
                percent = listView.getPercent();
            }
            if (percent < 0.5) {
                StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, com.sjmedia.R.color.transparent, true);
                statusBarLight = true;
            } else {
                StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, com.sjmedia.R.color.transparent, true);
                statusBarLight = false;
            }
            return true;
        }
        pagerTabs.setTextColor(getResources().getColor(R.color.hall_header_text_grey));
        pagerTabs.setSelectTextColor(getResources().getColor(R.color.red_ea47ad));
        pagerTabs.setBottomLineColor(true, 1.f);
        setStatusBarMode(false);
        StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, com.sjmedia.R.color.transparent, true);
        statusBarLight = false;

        return false;
    }

    /**
     * Relies on initView having created roomListFragment; calling this before initView has run
     * would dereference null.
     */
    public void refreshRoomList() {
        roomListFragment.scrollToTopAndRefresh();
    }

    private void setStatusBarMode(boolean isVisible) {
    }
}
