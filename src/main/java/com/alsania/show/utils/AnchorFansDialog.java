/*
 * Shows a bottom popup for the current anchor's fan club, with the anchor's avatar, the club name
 * and notice, a member count and a paged list of members close to the anchor. show() builds the
 * views and then sends two separate GET requests: loadFansState fills the club header and stores
 * the result on the activity, and loadFansList fetches one page of members. Paging is driven by
 * offset, hasMore and loading, which show(), refresh(), the load-more listener and handleFansList
 * all read and write. The constructor registers the instance on EventBus, so unregister() has to
 * be called to release it, and an EDIT_FANS event reloads the club header.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alsania.adapter.FansClosenessAdapter2;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.GetFansListParser;
import com.alsania.domain.GetFansStateParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.FansClosenessBean;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.HtmlEvent;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.activity.EditFansActivity;
import com.alsania.ui.activity.MyFansActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;
import com.alsania.view.FansRoomView;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnchorFansDialog {
    /**
     * Sent as the "count" query value and also used as the page-full threshold: a response with at
     * least this many items means another page may exist.
     */
    private int pageSize = 20;
    private PopupDialog dialog;
    private AudioShowActivity activity;
    private Context context;
    private LoginResultInfo loginInfo;
    private LoginInfoPrefs config;
    private ImageView headImage;
    private TextView nameText;
    private TextView memberCountText;
    private TextView announceText;
    private ImageView editImage;
    private FansRoomView fansIcon;
    private FansClosenessAdapter2 adapter;
    private RecyclerView fansRecycler;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private ShareManager helper;
    /**
     * Start index of the next page to request. show() and refresh() reset it to 0, and
     * handleFansList advances it by the size of each page received.
     */
    private int offset =0;
    /**
     * True only after a full page arrives. The load-more listener reads it to decide between
     * fetching and showing "no more data".
     */
    private boolean hasMore =false;
    /**
     * Stops list requests from overlapping. It is set just before each loadFansList call and
     * cleared in handleFansList.
     */
    private boolean loading = false;
    /**
     * The same list instance is handed to the adapter in show(), so it is changed in place and
     * then followed by notifyDataSetChanged.
     */
    private ArrayList<FansClosenessBean> fansList = new ArrayList<>();
    public AnchorFansDialog(AudioShowActivity activity,Context c) {
        this.activity = activity;
        this.context = c;
        this.loginInfo = PrefsStore.getLoginInfo(activity);
        this.config=LoginInfoPrefs.getInstance();
        helper =new ShareManager(this.activity);
        // Once registered, EventBus holds a reference to this instance until unregister() is
        // called.
        EventBus.getDefault().register(this);
    }

    /**
     * offset, hasMore and fansList are reset here, so the initial loadFansList starts from the
     * first page.
     */
    public void show() {
        // Any earlier popup is closed so that only one is on screen. All view fields are then
        // rebound to the newly inflated layout.
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();
        offset = 0;
        hasMore = false;
        fansList.clear();
        // A new dialog and layout are built on each show(), so every view field points at the
        // latest layout.
        dialog = new PopupDialog();
        View v = View.inflate(context, R.layout.dialog_fans_by_anchor, null);
        fansRecycler=v.findViewById(R.id.rv_glory_user);
        View bg = v.findViewById(R.id.bg_tv_fans);
        fansIcon=v.findViewById(R.id.iv_fans_icon);
        emptyLayout=v.findViewById(R.id.ll_empty);
        headImage=v.findViewById(R.id.iv_fans_head);
        nameText=v.findViewById(R.id.tv_fans_name);
        announceText=v.findViewById(R.id.tv_fans_announce);
        editImage=v.findViewById(R.id.iv_edit_fans);
        memberCountText=v.findViewById(R.id.tv_member_a);
        refreshLayout=v.findViewById(R.id.rcRefreshLayout);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,MyFansActivity.class);
                activity.startActivity(intent);
            }
        });
        // The edit screen gets the club name and notice from the bean the activity holds.
        // handleFansState sets that bean when the state request succeeds.
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, EditFansActivity.class);
                intent.putExtra("roomId",activity.roomid);
                intent.putExtra("roomName",activity.getFansClosenessBean().getClubName());
                intent.putExtra("notice",activity.getFansClosenessBean().getClubNotice());
                activity.startActivity(intent);
            }
        });
        ImageLoader2.load(activity,activity.mCurrentAnchor.getAnchor_avatar(),headImage);
        adapter=new FansClosenessAdapter2(R.layout.item_my_fans,fansList,activity);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                Intent intent =new Intent();
                intent.setClass(activity, CardActivity.class);
                // position indexes fansList directly, which works because the adapter uses that
                // same list. The uid is narrowed to int for the "id" extra.
                intent.putExtra("id", (int) fansList.get(position).getUid() );
                activity.startActivity(intent);

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        fansRecycler.setAdapter(adapter);
        fansRecycler.setLayoutManager(layoutManager);
        DefaultPullToRefreshHeader mRefreshHeader =new DefaultPullToRefreshHeader(activity);
        refreshLayout.setRefreshHeader(mRefreshHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(activity);
        classicsFooter.setDrawableSize(20);
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setPrimaryColorsId(com.sjmedia.R.color.transparent);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // A page is fetched only when a next page is known to exist and no request is
                // running. The footer spinner is closed at once and the new page is requested.
                if (hasMore && !loading) {
                    refreshLayout.finishLoadMore();
                    if (hasMore && !loading) {
                        loading = true;
                        loadFansList();
                    }
                } else if (!hasMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // While a request is running, refresh() does nothing, and the header is then
                // closed by the running request's handleFansList.
                refresh();
            }
        });
        // The state and list requests run on their own, and their callbacks may arrive in either
        // order.
        loadFansState();
        // This first page request sets loading.
        loading = true;
        loadFansList();
        // The popup is shown only while the activity is not finishing, but the requests above are
        // sent in either case.
        if(activity !=null&&!activity.isFinishing()) {
            dialog.show(context, v, 1f, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0);
        }
    }

    /**
     * Fills the detail path with the logged-in user id and the current anchor's uid, runs it
     * through convertString with mode 1, and sends a GET. GetFansStateParser turns the reply into
     * a map, which goes to handleFansState.
     */
    private void loadFansState() {
        Map<String, Object> args = new HashMap<>();
        String url = String.format(Locale.CHINA, ApiEndpoints.userClosenessDetailPath, this.loginInfo.getUserId(),this.activity.mCurrentAnchor.getAnchor_uid());
        url = BaseHttpRequest.convertString(url, 1);
        RequestParams requestParams = new RequestParams();
        GetFansStateParser parser = new GetFansStateParser();
        BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, context);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) response;
                handleFansState(map);
            }
        });
    }

    /**
     * A null map is ignored. On status 0 the bean is stored on the activity and bound to the
     * header; any other status shows the server message as a toast. The status value is unboxed to
     * int, so the parser must always put it in the map.
     */
    private void handleFansState(HashMap<Object, Object> map) {
        if (map != null) {
            int statusCode = (int) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                FansClosenessBean fansClosenessBean = (FansClosenessBean) map.get("fansClosenessBean");
                activity.setFansClosenessBean(fansClosenessBean);
                bindFansInfo(fansClosenessBean);
            } else {
                Utils.showToast(context, message);
            }
        }
    }
    /**
     * Binds only the name and notice. The member count comes from the list response.
     */
    private void bindFansInfo(FansClosenessBean fansClosenessBean){
        nameText.setText(fansClosenessBean.getClubName());
        announceText.setText(fansClosenessBean.getClubNotice());
    }
    /**
     * Asks for start=offset, count=pageSize and type CLOSETOME on the anchor's closeness path.
     * offset is read when the call is made, so each next page depends on the previous response
     * having advanced it.
     */
    private void loadFansList() {
        HashMap<Object, Object> map = new HashMap<Object, Object>();

        map.put("start", offset);
        map.put("count", pageSize);
        map.put("type", "CLOSETOME");
        String url = ApiClient.getInstance().buildCoalesceUrl(
                String.format(Locale.CHINA, ApiEndpoints.userClosenessPath, this.activity.mCurrentAnchor.getAnchor_uid()), map);
        GetFansListParser parser = new GetFansListParser();
        BaseHttpRequest request = new BaseHttpRequest(url, null, parser, this.activity);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) response;
                handleFansList(map);
            }
        });
    }
    /**
     * Restarts from the first page. fansList is cleared only when that page arrives, so the old
     * rows stay visible until then.
     */
    public void refresh() {
        if(!loading) {
            loading = true;
            offset = 0;
            loadFansList();
        }
    }

    /**
     * The list is updated only when the status equals ApiEndpoints.pendingCount. For example, with
     * pageSize 20, a first page of 20 items sets offset to 20 and hasMore to true; a second page
     * of 7 appends them, sets offset to 27 and hasMore to false, and the next load-more shows the
     * no-more-data footer.
     */
    private void handleFansList(HashMap<Object, Object> map) {
        loading = false;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (map != null) {
            int statusCode = (int) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                // loading is cleared for every response, including a null map or any other status.
                ArrayList<FansClosenessBean> data =(ArrayList<FansClosenessBean>) map.get("closeToMe");
                // The member count falls back to 0 when the key is missing and is shown with a
                // fixed label after the number.
                int dataCount = map.containsKey("closeToMeCount")?(int)map.get("closeToMeCount"):0;
                memberCountText.setText(dataCount+"名团成员");
                // A missing "closeToMe" list is treated as an empty page, so offset does not move
                // and hasMore becomes false.
                if(data == null){
                    data = new ArrayList<FansClosenessBean>();
                }
                // A page requested from offset 0, from show() or refresh(), replaces the list;
                // later pages are appended.
                if (offset == 0) {
                    fansList.clear();
                }
                fansList.addAll(data);
                adapter.notifyDataSetChanged();
                // An empty list hides the whole refresh layout and shows the empty view in its
                // place.
                setEmptyState( fansList.size() == 0);
                if (data.size() >= pageSize) {
                    offset += data.size();
                    refreshLayout.setEnableLoadMore(true);
                    hasMore = true;
                } else {
                    offset += data.size();
                    hasMore = false;

                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

            } else {
                Utils.showToast(activity, message);
            }
        }
    }
    /**
     * Pairs with the registration in the constructor; without it the instance stays subscribed to
     * EventBus.
     */
    public void unregister(){
        EventBus.getDefault().unregister(this);
    }
    public void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChestEvent(ChestEvent event) {
        switch (event.type) {
        }
    }
    /**
     * Runs on the main thread. EDIT_FANS reloads the state so the header shows the edited name and
     * notice, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHtmlEvent(HtmlEvent event) {
        switch (event.type) {
            case EDIT_FANS:
                loadFansState();
                break;
            default:
                break;
        }
    }


}
