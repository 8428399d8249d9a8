/*
 * Shows a paged photo or video list for the chosen category and gender, with a looping category
 * gallery above it. requestShows sends request 10114 with the category, gender, start index and
 * page size. ShowListHandler hands the reply to handleResult, which adopts the default category on
 * the first load, resets or extends the lists, updates the paging state, and then rebinds the
 * gallery and the list adapter. Refreshes come from the pull view, the gallery, the gender dialog,
 * a broadcast and a delayed start posted in initViews, while LoadMoreScrollListener asks for
 * further pages. The loading and refreshPending flags keep at most one request in flight.
 */
package com.alsania.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.adapter.LoopingBannerAdapter;
import com.alsania.adapter.PhotoGridAdapter2;
import com.alsania.adapter.VideoGridAdapter;
import com.alsania.model.AlbumCategory;
import com.alsania.model.UnreadCounter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ListCache;
import com.alsania.utils.CursorUtil2;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.HotShowGallery;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowListFragment extends BaseFragment implements FooterRefreshListener {
    BaseActivity activity;
    private Context context;

    private TextView titleText;
    Button genderButton;

    private TextView balanceText;
    private Button backButton;

    private HotShowGallery gallery;
    private LoadingViewHelper loadingFooter;
    ListView listView;
    private View footerView;
    PullToRefreshView refreshView;
    UpdateReceiver receiver;

    private List shows;
    private PhotoGridAdapter2 listAdapter;
    private VideoGridAdapter videoAdapter;
    LoopingBannerAdapter galleryAdapter;
    /**
     * onDestroy sets this to null, and ShowListHandler then drops late replies.
     */
    Handler handler = new ShowListHandler(this);

    private ArrayList categories = new ArrayList();
    private int startIndex = 0;
    private int pageSize = 24;

    Dialog genderDialog;
    int gender = 2;
    /**
     * Holds 999 until the first successful reply supplies a default category other than -1.
     */
    int categoryId = 999;
    /**
     * Becomes false once a page returns fewer than pageSize items or no album, which stops
     * LoadMoreScrollListener from paging.
     */
    boolean hasMore = true;
    boolean loading = false;
    /**
     * Set when a pull arrives during a pending request; the next reply is then discarded and the
     * first page is asked for again.
     */
    private boolean refreshPending = false;
    float alpha = 0.0F;
    /**
     * A value of -1 means the gallery has not yet been positioned. Afterwards it holds the raw
     * gallery position set by GallerySelectedListener.
     */
    int selectedPosition = -1;
    /**
     * Written by LoadMoreScrollListener, which pages only when this is not idle.
     */
    int scrollState;
    private boolean firstLoad = true;
    boolean useAlbum = true;

    /**
     * A value of 1 selects the photo adapter, and any other value selects the video adapter.
     */
    int categoryMode = 1;
    /**
     * Records which adapter is attached: 0 before the first refreshList, 1 for photos, 2 for
     * videos.
     */
    private int listType;

    final void requestShows() {
        if (!this.loading) {
            this.loading = true;
            // The footer state is 0 for a first-page request and 1 for a later page.
            if (startIndex == 0) {
                loadingFooter.setState(0);
            } else {
                loadingFooter.setState(1);
            }
            HashMap params = new HashMap();
            // A current user must exist, or getUserId is called on null.
            params.put("fuid", UserManager.getCurrentUser(context).getUserId());
            params.put("type", categoryId);
            params.put("gender", gender);
            params.put("startindex", startIndex);
            params.put("recordnum", pageSize);
            ServiceRequest request = new ServiceRequest(10114, params);
            activity.addTask(request, context, handler);
        }
    }

    private void bindCategories() {
        if (categories != null && !categories.isEmpty()) {
            int position = -1;
            int itemCount = categories.size();

            // The last category whose id matches wins; with no match, position stays -1.
            for (int i = 0; i < itemCount; i++) {
                if (categoryId == ((AlbumCategory) categories.get(i)).getCategoryId()) {
                    position = i;
                }
            }

            // The adapter is created once and then reused on later calls.
            if (galleryAdapter == null) {
                galleryAdapter = new LoopingBannerAdapter(categories, context);
                gallery.setAdapter(galleryAdapter);
            }

            // The gallery loops, so the first selection starts far into the virtual item range
            if (selectedPosition == -1) {
                selectedPosition = position;
                // With no match (position -1), the second branch runs. For example, 5 categories
                // select 499.
                if (selectedPosition == 0) {
                    // Example with 5 categories: index 0 selects 500, index 3 selects 503.
                    gallery.setSelection(itemCount * 100);
                } else {
                    gallery.setSelection(itemCount * 100 + selectedPosition);
                }
            } else {
                // Later calls restore the stored raw position instead of recomputing it.
                gallery.setSelection(selectedPosition);
            }
        }

    }

    /**
     * A new dialog is built on every tap. Full width, wrap height, anchored at the bottom.
     */
    final void showGenderDialog() {
        genderDialog = new Dialog(activity, R.style.AlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.gender_dialog, null);
        Button all = (Button) view.findViewById(R.id.All_button);
        Button boy = (Button) view.findViewById(R.id.Boy_button);
        Button girl = (Button) view.findViewById(R.id.Girl_button);
        Button cancel = (Button) view.findViewById(R.id.Cancel_button);
        genderDialog.setContentView(view);
        genderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        genderDialog.getWindow().setGravity(Gravity.BOTTOM);
        genderDialog.getWindow().setWindowAnimations(R.style.PopupAnimation);
        genderDialog.setCanceledOnTouchOutside(true);
        genderDialog.show();
        // All four buttons share ShowListClickListener, which tells them apart by view id.
        all.setOnClickListener(this.clickListener);
        boy.setOnClickListener(this.clickListener);
        cancel.setOnClickListener(this.clickListener);
        girl.setOnClickListener(this.clickListener);
    }

    @Override
    public void updateData() {
        String badge = UnreadCounter.getInstance().getUnreadBadge();
        // The notice text is hidden when there is no unread badge, and shows the badge text
        // otherwise.
        if (badge == null) {
            balanceText.setVisibility(View.GONE);
        } else {
            balanceText.setVisibility(View.VISIBLE);
            balanceText.setText(badge);
        }
    }

    /**
     * Sends a new first-page request; a pull while a request is pending is held until that reply
     * arrives, which is then dropped and the first page asked for.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (loading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        loading = false;
        requestShows();
    }

    public void handleResult(Object... result) {
        // loading is cleared first so that the pending-refresh branch can send its request.
        loading = false;
        // A pending refresh discards this reply completely, including the list update.
        if (refreshPending) {
            refreshPending = false;
            startIndex = 0;
            requestShows();
            return;
        }
        int what = (Integer) result[0];
        HashMap resultMap = (HashMap) result[1];
        if (resultMap != null) {
            switch (what) {

                case 10114:
                    int status = (Integer) resultMap.get(ApiEndpoints.statusCodeKey);
                    String message = (String) resultMap.get(ApiEndpoints.messageKey);
                    if (ApiEndpoints.successCode == status) {
                        // default_category must be present on success, because unboxing a missing
                        // value throws.
                        int defaultCategory = (Integer) resultMap.get("default_category");
                        if (firstLoad && defaultCategory != -1) {
                            categoryId = defaultCategory;
                            firstLoad = false;
                        }
                        // Only replies whose default category equals the current categoryId are
                        // applied. Any other reply returns before refreshList, leaving the header
                        // and footer unchanged.
                        if (defaultCategory != categoryId)
                            return;

                        // A first page replaces both lists, and later pages append to them.
                        if (startIndex == 0) {
                            shows.clear();
                            categories.clear();
                        }

                        List categoryList = (List) resultMap.get("category_lists");
                        if (categoryList != null) {
                            categories.addAll(categoryList);
                            int itemNum = categoryList.size();

                            // Finds the current category to set the list mode and album flag the
                            // adapters will use.
                            for (int index = 0; index < itemNum; index++) {
                                if (categoryId == ((AlbumCategory) categories.get(index)).getCategoryId()) {
                                    categoryMode = ((AlbumCategory) categories.get(index)).getListMode();
                                    if (((AlbumCategory) categories.get(index)).getAlbumFlag() == 1) {
                                        useAlbum = true;
                                    } else {
                                        useAlbum = false;
                                    }

                                }
                            }

                        }

                        List album = (List) resultMap.get("album");
                        if (album != null) {
                            shows.addAll(album);
                            ListCache.setList(shows);

                            // For example, with pageSize 24, a full page of 24 keeps paging on and
                            // moves startIndex from 0 to 24. A page of 10 then ends paging and
                            // moves it to 34.
                            if (album.size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex += album.size();
                        } else {
                            hasMore = false;
                        }

                        // The gallery is rebound only after a successful, matching reply.
                        bindCategories();
                    } else {
                        Utils.showToast(context, message);
                    }
            }
        }
        // Any reply that is not discarded above updates the header, the footer and the adapter.
        refreshList();

    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.fragment_show_list, null);
    }

    @Override
    protected void initViews() {

        // The footer is built here and added at the listView step below, before refreshList first
        // sets an adapter, because older ListView versions require footers to be added first.
        loadingFooter = new LoadingViewHelper(activity);
        footerView = loadingFooter.createView();
        backButton = (Button) findView(R.id.back_button);
        titleText = (TextView) findView(R.id.title_text);
        genderButton = (Button) findView(R.id.gender_button);
        balanceText = (TextView) findView(R.id.notice_text);

        titleText.setText(R.string.picture_column);
        genderButton.setText(R.string.pic_show_all);
        genderButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this.clickListener);
        genderButton.setOnClickListener(this.clickListener);
        // The receiver restarts the refresh for each update broadcast, and onDestroy unregisters
        // it.
        receiver = new UpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.updata_show");
        activity.registerReceiver(receiver, filter);

        gallery = (HotShowGallery) findView(R.id.show_gallery);
        gallery.setOnItemSelectedListener(new GallerySelectedListener(this));
        gallery.setOnItemClickListener(new GalleryItemClickListener(this));
        listView = (ListView) findView(R.id.show_list);
        listView.addFooterView(footerView);
        // handleResult and refreshList use this list, so it must exist before any reply or resume
        // reaches them.
        shows = new ArrayList();
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        refreshView = (PullToRefreshView) findView(R.id.show_list_refresh);
        refreshView.setHeaderListener(this);

        // With callbacks off during a fling, only the final item reports a selection, so a fling
        // causes one refresh instead of one per passing item.
        gallery.setCallbackDuringFling(false);
        backButton.setBackgroundResource(R.drawable.title_arrow_back);
        // The first load starts 200 ms after the views are set up.
        handler.postDelayed(new ShowListRefreshRunnable(this), 200);
    }

    /**
     * Publishes the current list to ListCache, resets the header, sets the footer to state 0 while
     * more pages remain and 2 when none do, then attaches or updates the adapter for the current
     * list mode.
     */
    public void refreshList() {
        ListCache.setList(shows);
        refreshView.resetHeader();
        if (hasMore) {
            loadingFooter.setState(0);
        } else {
            loadingFooter.setState(2);
        }

        if (categoryMode == 1) {
            // An adapter of the same type that is already attached is updated in place. A missing
            // one is created and attached, and one that was swapped out is reattached and then
            // updated. For example, photo, then video, then photo reattaches the first photo
            // adapter.
            if (this.listAdapter != null && listType == 1) {
                listAdapter.update(this.useAlbum, shows, this.categoryId);
            } else if (listAdapter == null) {
                listAdapter = new PhotoGridAdapter2(activity, shows, categoryId, useAlbum);
                listView.setAdapter(listAdapter);
            } else {
                listView.setAdapter(listAdapter);
                listAdapter.update(this.useAlbum, shows, this.categoryId);
            }
            listType = 1;
        } else {
            if (this.videoAdapter != null && this.listType == 2) {
                this.videoAdapter.update(this.shows, this.categoryId);
            } else if (this.videoAdapter == null) {
                this.videoAdapter = new VideoGridAdapter(activity, this.shows, this.categoryId);
                this.listView.setAdapter(this.videoAdapter);
            } else {
                this.listView.setAdapter(this.videoAdapter);
                this.videoAdapter.update(this.shows, this.categoryId);
            }
            listType = 2;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        // The application context is kept for inflation and requests, while dialogs use the
        // activity.
        context = activity.getApplicationContext();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // The handler is cleared first so that replies arriving during teardown are ignored.
        handler = null;
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
        CursorUtil2.release(shows);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This redraws from the current state without sending a request.
        refreshList();
    }

    private android.view.View.OnClickListener clickListener = new ShowListClickListener(this);
}
