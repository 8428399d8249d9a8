/*
 * Shows an anchor's fan club: a header with the club's name, notice and avatar, and a paged list
 * of members fetched with type CLOSETOME. init looks up the views and wires the rank, back and
 * edit buttons and the SmartRefreshLayout. It then sends two independent GET requests:
 * loadFansState for the club detail, keyed by the logged-in user id and anchorId, and loadFansList
 * for the first page. A pull calls refreshFans, which resets startIndex to 0; load-more calls
 * loadFansList at the current offset. Both replies arrive through RequestListener callbacks.
 * onFansListLoaded updates fans, startIndex, hasMore and loading, and an EDIT_FANS event reloads
 * only the club detail.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.alsania.show.event.HtmlEvent;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;
import com.alsania.view.FansRoomView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播端粉丝页
 */
public class AnchorFansListActivity extends BaseActivity {
    /**
     * Read from PrefsStore in init; its user id goes into the club-detail URL, so it must be set
     * before loadFansState runs.
     */
    private LoginResultInfo loginUser;
    private int anchorId;
    private int memberCount;
    private RecyclerView recyclerView;
    private FansClosenessAdapter2 fansAdapter;
    private Button contributionButton;
    private ImageView headIcon, editIcon;
    private TextView nameText, announceText, memberCountText ,remarkText;
    /**
     * Null until a club-detail reply with code 0 arrives; the edit button does nothing while it is
     * null.
     */
    private FansClosenessBean club;
    private FansRoomView roomView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    /**
     * Requested page size; a reply with at least this many members marks more as available.
     */
    private int pageSize = 20;
    /**
     * Offset sent as start: the number of members received since the last reset. A value of 0
     * means the next reply replaces fans.
     */
    private int startIndex = 0;
    /**
     * False until a full page arrives, so load-more shows the no-more-data state before the first
     * reply.
     */
    private boolean hasMore = false;
    /**
     * Set by refreshFans and onLoadMore before a request and cleared in onFansListLoaded; both
     * skip their request while it is true.
     */
    private boolean loading = false;
    /**
     * The same list instance the adapter is built on, so changes here followed by
     * notifyDataSetChanged reach the RecyclerView.
     */
    private ArrayList<FansClosenessBean> fans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_fans);
        StatusBarUtils.setStatusBar(this);
        // Both extras default to 0 when absent.
        anchorId = getIntent().getIntExtra("anchorId", 0);
        memberCount = getIntent().getIntExtra("memberCount",0);
        init();
    }

    @Override
    public void init() {
        recyclerView = findViewById(R.id.rv_glory_user);
        contributionButton = findViewById(R.id.btn_nav_left_contribution);
        loginUser = PrefsStore.loadLoginInfo(this);
        roomView = (FansRoomView) findViewById(R.id.iv_fans_icon);
        headIcon = (ImageView) findViewById(R.id.iv_fans_head);
        nameText = (TextView) findViewById(R.id.tv_fans_name);
        announceText = (TextView) findViewById(R.id.tv_fans_announce);
        editIcon = (ImageView) findViewById(R.id.iv_edit_fans);
        memberCountText = (TextView) findViewById(R.id.tv_member_a);
        remarkText = (TextView) findViewById(R.id.tv_fans_remark);
        refreshLayout = findViewById(R.id.rcRefreshLayout);
        emptyView = findViewById(R.id.ll_empty);

        //粉丝查看排行榜
        findViewById(R.id.tv_fans_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnchorFansListActivity.this,MyFansActivity.class);
                startActivity(intent);

            }
        });
        //返回
        contributionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //编辑团信息
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the club detail has loaded, since the edit screen gets its room
                // id, name and notice from club.
                if (club == null) {
                    return;
                }
                Intent intent = new Intent(AnchorFansListActivity.this,EditFansActivity.class);
                intent.putExtra("roomId",(int)club.getTargetRoomId());
                intent.putExtra("roomName",club.getClubName());
                intent.putExtra("notice",club.getClubNotice());
                startActivity(intent);
            }
        });
        fansAdapter = new FansClosenessAdapter2(R.layout.item_my_fans, fans, this);
        fansAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(AnchorFansListActivity.this, CardActivity.class);
                // fans is the adapter's data list, so position indexes it directly; the uid is
                // cast to int for the id extra.
                intent.putExtra("id", (int) fans.get(position).getUid());
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(fansAdapter);
        recyclerView.setLayoutManager(layoutManager);
        //smartRefreshLayout
        DefaultPullToRefreshHeader header = new DefaultPullToRefreshHeader(this);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(R.color.transparent);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With more to load and nothing pending, the load-more animation is finished at
                // once and the next page is requested from startIndex. With nothing more, the
                // footer switches to its no-more-data state. If a request is pending, nothing
                // happens here, and onFansListLoaded finishes the animation.
                if (hasMore && !loading) {
                    AnchorFansListActivity.this.refreshLayout.finishLoadMore();
                    if (hasMore && !loading) {
                        loading = true;
                        loadFansList();
                    }
                } else if (!hasMore) {
                    AnchorFansListActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads from offset 0 through refreshFans.
                refreshFans();
            }
        });

        // The two requests are independent, and either reply may arrive first.
        loadFansState();
        loadFansList();
    }

    /**
     * 获取粉丝团状态
     */
    private void loadFansState() {
        HashMap<Object, Object> hashMap = new HashMap<>();
        // The format fills the logged-in user id and anchorId into the detail path using
        // Locale.CHINA, and convertString then processes the URL with the argument 1.
        String url = BaseHttpRequest.convertString(
                String.format(Locale.CHINA, ApiEndpoints.userClosenessDetailPath,
                        loginUser.getUserId(), anchorId), 1);
        RequestParams params = new RequestParams();
        GetFansStateParser parser = new GetFansStateParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest req, Object response) {
                HashMap<Object, Object> loadResult = (HashMap<Object, Object>) response;
                onFansStateLoaded(loadResult);

            }
        });
    }

    /**
     * 获取粉丝团状态的返回处理
     * @param loadResult
     */
    private void onFansStateLoaded(HashMap<Object, Object> loadResult) {
        if (loadResult != null) {
            // This reply counts code 0 as success, unlike the list reply, which compares with
            // ApiEndpoints.pendingCount.
            int resultCode = (Integer) loadResult.get(ApiEndpoints.statusCodeKey);
            String msg = (String) loadResult.get(ApiEndpoints.messageKey);
            if(resultCode == 0) {
                FansClosenessBean fansClosenessBean = (FansClosenessBean)loadResult.get("fansClosenessBean");
                club = fansClosenessBean;
                showClubInfo(club);
            }else {
                Utils.showToast(this,msg);
            }
        }
    }

    /**
     * 展示团信息
     * @param club
     */
    private void showClubInfo(FansClosenessBean club) {
        nameText.setText(club.getClubName());
        // An empty or null notice shows a fixed placeholder after the notice label instead of
        // blank text.
        if(TextUtils.isEmpty(club.getClubNotice())) {
            announceText.setText("团公告："+"该团暂时还没有团公告");
        }else {
            announceText.setText(club.getClubNotice());
        }

        //加载圆形图
        ImageLoader2.loadCircle(this,club.getAvatar(),headIcon);
    }


    /**
     * SmartRefreshLayout刷新粉丝列表
     */
    public void refreshFans() {
        // A pull while a request is pending is ignored; otherwise the offset resets so the reply
        // replaces the list.
        if (loading) {
            return;
        }
        loading = true;
        startIndex = 0;
        loadFansList();
    }

    /**
     * 获取粉丝列表
     */
    private void loadFansList() {
        HashMap<Object, Object> params = new HashMap<>();
        // start and count set the paging window, and type is always CLOSETOME.
        params.put("start", startIndex);
        params.put("count", pageSize);
        params.put("type", "CLOSETOME");

        String url = ApiEndpoints.userClosenessPath;
        url = String.format(Locale.CHINA, url, anchorId);
        // The paging values go into the URL through ApiClient.buildCoalesceUrl, and the request is
        // built with null params.
        url = ApiClient.getInstance().buildCoalesceUrl(url, params);
        GetFansListParser parser = new GetFansListParser();
        BaseHttpRequest request = new BaseHttpRequest(url, null, parser, this);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest req, Object response) {
                HashMap<Object, Object> loadResult = (HashMap<Object, Object>) response;
                onFansListLoaded(loadResult);
            }
        });
    }

    /**
     * 获取粉丝列表的返回处理
     * @param loadResult
     */
    private void onFansListLoaded(HashMap<Object, Object> loadResult) {
        // Clears loading so the next pull or load-more can run, and ends both, because the
        // response may answer either a pull or a load-more, whatever its outcome.
        loading = false;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (loadResult != null) {
            int resultCode = (Integer) loadResult.get(ApiEndpoints.statusCodeKey);
            String msg = (String) loadResult.get(ApiEndpoints.messageKey);
            // Success is a code equal to ApiEndpoints.pendingCount. Any other code shows the
            // server message and leaves fans, startIndex and hasMore unchanged.
            if(resultCode == ApiEndpoints.pendingCount) {
                ArrayList<FansClosenessBean> fansClosenessBean = (ArrayList<FansClosenessBean>) loadResult.get("closeToMe");
                int memberCount = 0;
                // The member count shown comes from this reply rather than the memberCount extra,
                // and it shows 0 when the key is absent.
                if (loadResult.containsKey("closeToMeCount")) {
                    memberCount = (int) loadResult.get("closeToMeCount");
                }

                memberCountText.setText(memberCount+"名团成员");
                // A missing list is treated as an empty page so the paging logic below still runs.
                if(fansClosenessBean == null) {
                    fansClosenessBean = new ArrayList<>();
                }
                if (startIndex == 0) {
                    fans.clear();
                }
                fans.addAll(fansClosenessBean);
                fansAdapter.notifyDataSetChanged();
                // The empty view replaces the list only when the first page is empty; an empty
                // later page keeps the members already shown.
                setEmptyVisible(fansClosenessBean.size() == 0 && startIndex == 0);
                // Both branches add the page size to startIndex. With pageSize 20, a reply of 20
                // moves startIndex from 0 to 20 and keeps hasMore true. A reply of 8 then moves it
                // to 28 and sets hasMore false, so the next load-more shows no more data.
                if (fansClosenessBean.size() >= pageSize) {
                    startIndex += fansClosenessBean.size();
                    refreshLayout.setEnableLoadMore(true);
                    hasMore = true;
                } else {
                    startIndex += fansClosenessBean.size();
                    hasMore = false;
                }
            }else {
                Utils.showToast(this,msg);
            }

        }
    }


    /**
     * Not used by this screen, whose replies arrive through RequestListener callbacks.
     */
    @Override
    public void refresh(Object... params) {

    }

    /**
     * 判断是否隐藏EmptyView
     * @param visible
     */
    public void setEmptyVisible(boolean visible) {
        // The empty view and the list swap places, and the remark text follows the list.
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            remarkText.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            remarkText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus接收HtmlEvent
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHtmlEvent(HtmlEvent event) {
        // Only EDIT_FANS is handled, and it reloads the club header, not the member list.
        switch (event.type) {
            case EDIT_FANS:
                loadFansState();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
