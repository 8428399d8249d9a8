/*
 * Shows a live room's visitor list, fetched page by page from the server, with the top three gift
 * senders in a list header and the viewer's own contribution in a bottom bar. initView reads the
 * arguments, builds the header and footer, binds the bottom bar and requests the first page.
 * Scrolling to the end asks for the next page, and pull-to-refresh resets paging after a
 * one-second delay. Each response goes through parseVisitors, which appends members, replaces
 * personalMember and giftSeats, and rebinds both panels. The offset, hasMore and loading fields
 * are shared by every load path and decide whether a request is sent. Clicks post EventBus events
 * and tracker calls.
 */
package com.alsania.army;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.MemberAdapter;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.GiftSeatBean;
import com.alsania.domain.eventbus.RoomUserProfileEvent;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.ShowMember;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.tracker.room.VipListTracker;
import com.alsania.ui.R;
import com.alsania.utils.BadgeImageListener;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;
import com.alsania.view.FansConsumeView;
import com.alsania.view.PopupDialog;
import com.alsania.view.PullToRefreshLottieView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorListFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLottieView.OnHeaderRefreshListener {
    /**
     * Number of members loaded so far. It is also the startindex sent with the next request, and
     * it goes back to 0 on refresh.
     */
    private int offset = 0;
    private int type;
    private int roomId;
    /**
     * Page size sent as recordnum. A reply with fewer users than this marks the last page.
     */
    private int pageSize = 20;
    /**
     * Becomes false after a short page, which stops further loads until a refresh sets it back to
     * true.
     */
    private boolean hasMore = true;
    /**
     * True while a request is in flight. It stops repeated scroll callbacks from sending duplicate
     * requests.
     */
    private boolean loading = false;
    private PullToRefreshLottieView refreshLayout;
    private ListView listView;
    private MemberAdapter adapter;
    private List<ShowMember> members = new ArrayList<>();
    /**
     * Last scroll state reported by the list. onScroll loads more only while it is not idle.
     */
    private int scrollState;
    private View headerView;
    private View footerView;
    private boolean fansList;
    private boolean anchor;
    private TextView dayCountText;
    private ImageView headImage1;
    private ImageView headImage2;
    private ImageView headImage3;
    private TextView nickname1;
    private TextView nickname2;
    private TextView nickname3;
    private TextView giftNum1;
    private TextView giftNum2;
    private TextView giftNum3;
    private TextView money1;
    private TextView money2;
    private TextView money3;
    private View emptyView;
    private View vipView;
    private PopupDialog tipDialog;
    /**
     * Gift-rank entries from the latest response, rebuilt on every page. Index 0 to 2 feed header
     * slots one to three and their click handlers.
     */
    List<GiftSeatBean> giftSeats = new ArrayList<>();
    /**
     * The viewer's own ranking entry from the latest response. When it is null, the personal row
     * is hidden.
     */
    private ShowMember personalMember;

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.layout_common_list, null);
    }

    @Override
    public void updateMsgNum() {
    }

    /**
     * Puts the arguments in a Bundle rather than in fields, because Android keeps fragment
     * arguments when it recreates a fragment. initView reads them back under the same keys.
     */
    public static VisitorListFragment newInstance(int roomId, int type, boolean fansList, boolean anchor) {
        VisitorListFragment fragment = new VisitorListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", roomId);
        bundle.putInt("type", type);
        bundle.putBoolean("fansList", fansList);
        bundle.putBoolean("anchor", anchor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // Without arguments, roomId and type stay 0 and both flags stay false.
        if (getArguments() != null) {
            roomId = getArguments().getInt("roomId");
            type = getArguments().getInt("type");
            fansList = getArguments().getBoolean("fansList", false);
            anchor = getArguments().getBoolean("anchor", false);
        }
        View vipBg = findViewById(R.id.iv_vip_bg);
        vipBg.setVisibility(View.VISIBLE);
        refreshLayout = (PullToRefreshLottieView) findViewById(R.id.refresh);
        refreshLayout.setRefreshAnim("lottie/refresh.json");
        listView = (ListView) findViewById(R.id.common_list);
        adapter = new MemberAdapter(requireContext(), members);
        listView.setAdapter(adapter);
        // The header and footer must exist before any load, because parseVisitors writes to
        // emptyView, footerView and the header slots.
        setupHeaderFooter();
        // At this point personalMember is still null, so this hides the personal row until the
        // first response arrives.
        bindPersonalInfo();
        refreshLayout.setOnHeaderRefreshListener(this);
        // Loads the first page with offset 0 and hasMore true.
        loadVisitors();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            showMemberProfile(parent, view, position, id);
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll also fires during layout while the list is idle. Checking the state
                // means loading only starts when the user actually scrolls.
                if (scrollState != SCROLL_STATE_IDLE) {
                    // totalItemCount includes the header and footer, so this is true once the
                    // footer row, the last row, comes into view.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        loadVisitors();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                scrollState = i;
            }
        });
    }

    private void showMemberProfile(AdapterView parent, View view, int position, long id) {
        // Position 0 is the header, so list position p maps to members index p minus 1. For
        // example, with 3 members, positions 1 to 3 map to indexes 0 to 2, and the footer at
        // position 4 fails the size check (3 >= 4 is false).
        if (position != 0 && members.size() >= position) {
            EventBus.getDefault().post(new RoomUserProfileEvent(RoomUserProfileEvent.Type.SHOW_PROFILE_DIALOG,
                    new RoomUserProfileEvent.Data(members.get(position - 1).getUid()), type == 0 ? 2 : 1, 4));
            // The login info is read from preferences on each click rather than cached.
            VipListTracker.trackUserAvatarClick(PrefsStore.loadLoginInfo(requireContext()).getUserId(), roomId, type, 4);
        }
    }

    private void bindPersonalInfo() {
        // For an anchor this returns at once, so the personal row and take-seat button never
        // appear.
        if (anchor) {
            return;
        }
        // The views are looked up and the listeners attached only on the first call. Later calls
        // after each page only refresh the content.
        if (vipView == null) {
            vipView = findViewById(R.id.ll_vip);
            dayCountText = (TextView) vipView.findViewById(R.id.tv_day_count);
            dayCountText.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
            findViewById(R.id.iv_take_seat).setOnClickListener(this);
            vipView.setOnClickListener(this);
        }
        vipView.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
        vipView.findViewById(R.id.tv_money_desc).setVisibility(View.GONE);
        findViewById(R.id.iv_take_seat).setVisibility(View.VISIBLE);
        // The personal row and bottom line are shown only when the response carried a personal
        // entry. Otherwise both are hidden, but rl_bottom and the take-seat button stay visible.
        if (personalMember != null) {
            findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
            dayCountText.setText(personalMember.day_contribute + "贡献值");
            ((TextView) vipView.findViewById(R.id.tv_user_rank)).setText(personalMember.rankValue <= 0 ? "-" : personalMember.rankValue > 99 ? "99+" : personalMember.rankValue + "");

            ((TextView) vipView.findViewById(R.id.tv_nickname)).setText(personalMember.getNickname());
            ((TextView) vipView.findViewById(R.id.tv_nickname)).setMaxEms(9);
            // The personal avatar and each badge below are loaded only when their URL is
            // non-empty. An empty URL hides that view, so badges from an earlier response do not
            // linger.
            ImageLoader.getInstance(requireContext()).displayImage(personalMember.getAvatar(), (ImageView) vipView.findViewById(R.id.iv_personal_headimg), new ScaledImageListener((ImageView) vipView.findViewById(R.id.iv_personal_headimg)));
            ImageView rank = (ImageView) vipView.findViewById(R.id.iv_rank);
            ImageView rankMask = (ImageView) vipView.findViewById(R.id.iv_rank_mask);
            if (!TextUtils.isEmpty(personalMember.credit_url)) {
                rank.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(requireContext()).displayShowImage(personalMember.credit_url, rank, new BadgeImageListener(rank, requireContext()));
                if (!TextUtils.isEmpty(personalMember.rank_mask)) {
                    rankMask.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance(requireContext()).displayImage(personalMember.rank_mask, rankMask, new BadgeImageListener(rankMask, requireContext()));
                } else {
                    rankMask.setVisibility(View.GONE);
                }
            } else {
                rank.setVisibility(View.GONE);
                rankMask.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(personalMember.wand_icon)) {
                vipView.findViewById(R.id.iv_noble).setVisibility(View.GONE);
            } else {
                vipView.findViewById(R.id.iv_noble).setVisibility(View.VISIBLE);
                ImageLoader.getInstance(requireContext()).displayImage(personalMember.wand_icon, (ImageView) vipView.findViewById(R.id.iv_noble), new BadgeImageListener((ImageView) vipView.findViewById(R.id.iv_noble), requireContext()));
            }
            if (TextUtils.isEmpty(personalMember.vip_icon)) {
                vipView.findViewById(R.id.iv_vip).setVisibility(View.GONE);
            } else {
                vipView.findViewById(R.id.iv_vip).setVisibility(View.VISIBLE);
                ImageLoader.getInstance(requireContext()).displayImage(personalMember.vip_icon, (ImageView) vipView.findViewById(R.id.iv_vip));
            }
            ImageView ivRole = (ImageView) vipView.findViewById(R.id.iv_role);
            if (TextUtils.isEmpty(personalMember.role_icon)) {
                ivRole.setVisibility(View.GONE);
            } else {
                ivRole.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(requireContext()).displayImage(personalMember.role_icon, ivRole, new BadgeImageListener(ivRole, requireContext()));
            }
        } else {
            vipView.setVisibility(View.GONE);
            findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化底部和头部空布局
     **/
    private void setupHeaderFooter() {
        // The header is inflated with no parent, so its root layout params are not applied from a
        // container.
        headerView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_room_vip_header, null);
        emptyView = headerView.findViewById(R.id.ll_empty);
        headImage1 = (ImageView) headerView.findViewById(R.id.iv_user_head1);
        headImage2 = (ImageView) headerView.findViewById(R.id.iv_user_head2);
        headImage3 = (ImageView) headerView.findViewById(R.id.iv_user_head3);
        nickname1 = (TextView) headerView.findViewById(R.id.tv_user_name1);
        nickname2 = (TextView) headerView.findViewById(R.id.tv_user_name2);
        nickname3 = (TextView) headerView.findViewById(R.id.tv_user_name3);
        giftNum1 = ((TextView) headerView.findViewById(R.id.tv_gift_num_1));
        giftNum2 = ((TextView) headerView.findViewById(R.id.tv_gift_num_2));
        giftNum3 = ((TextView) headerView.findViewById(R.id.tv_gift_num_3));
        money1 = (TextView) headerView.findViewById(R.id.tv_user_money1);
        money2 = (TextView) headerView.findViewById(R.id.tv_user_money2);
        money3 = (TextView) headerView.findViewById(R.id.tv_user_money3);
        giftNum1.setBackgroundResource(R.drawable.bg_gift_num1);
        giftNum2.setBackgroundResource(R.drawable.bg_gift_num2);
        giftNum3.setBackgroundResource(R.drawable.bg_gift_num3);

        giftNum1.setVisibility(View.GONE);
        giftNum2.setVisibility(View.GONE);
        giftNum3.setVisibility(View.GONE);
        emptyView.findViewById(R.id.tv_go_fans_list).setOnClickListener(this);
        // Adding this header shifts every member row down by one position, which showMemberProfile
        // accounts for.
        listView.addHeaderView(headerView);
        footerView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_room_vip_foot, null);
        footerView.findViewById(R.id.tv_go_fans_list2).setOnClickListener(this);
        listView.addFooterView(footerView);
        headerView.findViewById(R.id.ll_user1).setOnClickListener(this);
        headerView.findViewById(R.id.ll_user2).setOnClickListener(this);
        headerView.findViewById(R.id.ll_user3).setOnClickListener(this);
        // Both fan-list entry points show only for a fans list. The empty-view link uses INVISIBLE
        // so it keeps its space, and the footer link uses GONE so it collapses.
        if (fansList) {
            emptyView.findViewById(R.id.tv_go_fans_list).setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.tv_go_fans_list2).setVisibility(View.VISIBLE);
        } else {
            emptyView.findViewById(R.id.tv_go_fans_list).setVisibility(View.INVISIBLE);
            footerView.findViewById(R.id.tv_go_fans_list2).setVisibility(View.GONE);
        }
    }

    //展示粉丝贡献dialog
    private void showTipDialog() {
        // Any dialog that is still open is dismissed before a new one is built, so at most one
        // fan-contribution dialog is on screen.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new PopupDialog();
        FansConsumeView fansConsumeView = new FansConsumeView(getActivity(), roomId, tipDialog);
        tipDialog.show(getActivity(), fansConsumeView.createView(), 1.0F, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
    }

    public void onEmptyUpdate() {
    }

    /**
     * 下拉刷新
     **/
    @Override
    public void onHeaderRefresh(PullToRefreshLottieView view) {
        // The Handler is tied to the thread that calls back, so the delayed load runs there after
        // 1000 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a load is still running, the refresh is skipped. That request's callback then
                // ends the refresh animation.
                if (loading) {
                    return;
                }
                offset = 0;
                // hasMore is reset so a refresh still works after the last page has been reached.
                hasMore = true;
                loadVisitors();
            }
        }, 1000);
    }

    /**
     * 加载访问列表
     **/
    public void loadVisitors() {
        if (loading) {
            return;
        }
        if (!hasMore) {
            return;
        }
        // A detached fragment has no context, and the requireContext call below would throw.
        if (getContext() == null) {
            return;
        }
        loading = true;
        RequestParams params = new RequestParams();
        // The room id and a fixed 4 fill the path. It is then passed through convertString, and
        // the paging query is appended with leading "&". For example, offset 40 gives
        // "&startindex=40&recordnum=20&terminal=2".
        String url = String.format(Locale.CHINA, "v2/yrooms/%d/visitors/%d", roomId, 4);
        url = BaseHttpRequest.convertString(url, 1);
        url += "&startindex=" + offset + "&recordnum=" + pageSize + "&terminal=2";
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, requireContext());
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest bhr, Object status) {
                // loading is cleared and the refresh animation stopped before the null checks, so
                // a failed or empty response still ends the spinner and allows a retry.
                loading = false;
                refreshLayout.onHeaderRefreshComplete();
                JSONObject jsonObject = (JSONObject) status;
                if (jsonObject == null) {
                    return;
                }
                // The response may arrive after the fragment has detached. parseVisitors calls
                // requireContext, so it must not run then.
                if (getContext() == null) {
                    return;
                }
                parseVisitors(jsonObject);
            }
        });
    }

    /**
     * 解析访问列表
     **/
    private void parseVisitors(JSONObject jsonObject) {
        int code = jsonObject.optInt("statuscode");
        String message = jsonObject.optString("message");
        JSONObject data = jsonObject.optJSONObject("data");
        if (code == 0 && data != null) {
            try {
                // An offset of 0 means a first load or a refresh, so the old rows are dropped
                // before the new page is appended.
                if (offset == 0) {
                    members.clear();
                }
                // Users are first collected in a separate list so that list.size() counts only
                // this page. That count drives hasMore and offset below.
                List<ShowMember> list = new ArrayList<>();
                JSONArray userArr = data.optJSONArray("user");
                ShowMember member = null;
                if (userArr != null && userArr.length() > 0) {
                    int len = userArr.length();
                    for (int i = 0; i < len; i++) {
                        member = ShowMember.json2Bean(userArr.getJSONObject(i));
                        list.add(member);
                    }
                }
                members.addAll(list);
                // The empty view and the footer are opposites: with no members the empty view
                // shows and the footer hides.
                emptyView.setVisibility(members.size() == 0 ? View.VISIBLE : View.GONE);
                footerView.setVisibility(members.size() != 0 ? View.VISIBLE : View.GONE);
                // personalMember is replaced on every page, not only the first one.
                personalMember = ShowMember.json2Bean(data.optJSONObject("personal"));
                bindPersonalInfo();
                // Gift seats are rebuilt from each response rather than accumulated across pages.
                giftSeats.clear();
                JSONArray giftUserArr = data.optJSONArray("giftRanks");
                if (giftUserArr != null && giftUserArr.length() > 0) {
                    int len = giftUserArr.length();
                    for (int i = 0; i < len; i++) {
                        GiftSeatBean giftSeat = new GiftSeatBean();
                        // A bad gift-rank entry is skipped by this inner catch, and the remaining
                        // entries are still read.
                        try {
                            JSONObject seatobj = giftUserArr.getJSONObject(i);
                            giftSeat.setGift_url(seatobj.optString("giftUrl"));
                            giftSeat.setUid(seatobj.optInt("uid"));
                            giftSeat.setNickname(seatobj.optString("nickname"));
                            giftSeat.setGiftNum(seatobj.optInt("giftNum"));
                            giftSeat.spendmoney = seatobj.optInt("spendmoney");
                            giftSeats.add(giftSeat);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                bindTopThree();
                // With a page size of 20, a page of 20 keeps hasMore true and moves offset from 0
                // to 20. A following page of 7 sets hasMore to false and offset to 27.
                if (list.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                offset += list.size();
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On a non-zero status code or missing data, the server message is shown and members,
            // offset and hasMore are left unchanged.
            Utils.showToast(requireContext(), message);
        }
    }

    /**
     * All three slots are first reset to placeholders and hidden counts. A response with fewer
     * gift seats than the last one then leaves no stale entries. For example, with 2 seats, slots
     * one and two are filled and slot three shows the placeholder.
     */
    private void bindTopThree() {
        nickname1.setText("虚位以待");
        nickname2.setText("虚位以待");
        nickname3.setText("虚位以待");
        headImage1.setBackgroundResource(R.drawable.icon_vip_default_head1);
        headImage2.setBackgroundResource(R.drawable.icon_vip_default_head2);
        headImage3.setBackgroundResource(R.drawable.icon_vip_default_head3);
        money1.setVisibility(View.GONE);
        money2.setVisibility(View.GONE);
        money3.setVisibility(View.GONE);
        giftNum1.setVisibility(View.GONE);
        giftNum2.setVisibility(View.GONE);
        giftNum3.setVisibility(View.GONE);
        headImage1.setImageDrawable(null);
        headImage2.setImageDrawable(null);
        headImage3.setImageDrawable(null);
        if (giftSeats.size() > 0) {
            // The image loaded is the seat's gift_url, drawn as a circle over the default
            // background set above.
            ImageLoader2.loadCircle(requireContext(), giftSeats.get(0).getGift_url(), headImage1);
            money1.setVisibility(View.VISIBLE);
            giftNum1.setVisibility(View.VISIBLE);
            giftNum1.setText(giftSeats.get(0).getGiftNum() + "");
            nickname1.setText(giftSeats.get(0).getNickname());
            money1.setText(giftSeats.get(0).spendmoney + "贡献值");
        }
        if (giftSeats.size() > 1) {
            ImageLoader2.loadCircle(requireContext(), giftSeats.get(1).getGift_url(), headImage2);
            money2.setVisibility(View.VISIBLE);
            giftNum2.setVisibility(View.VISIBLE);
            giftNum2.setText(giftSeats.get(1).getGiftNum() + "");
            nickname2.setText(giftSeats.get(1).getNickname());
            money2.setText(giftSeats.get(1).spendmoney + "贡献值");
        }
        if (giftSeats.size() > 2) {
            ImageLoader2.loadCircle(requireContext(), giftSeats.get(2).getGift_url(), headImage3);
            money3.setVisibility(View.VISIBLE);
            giftNum3.setVisibility(View.VISIBLE);
            giftNum3.setText(giftSeats.get(2).getGiftNum() + "");
            nickname3.setText(giftSeats.get(2).getNickname());
            money3.setText(giftSeats.get(2).spendmoney + "贡献值");
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Both fan-list links, in the empty view and in the footer, open the same dialog.
        if (id == R.id.tv_go_fans_list || id == R.id.tv_go_fans_list2) {
            showTipDialog();
            VipListTracker.trackFanListClick(PrefsStore.loadLoginInfo(requireContext()).getUserId(), roomId, type);
        } else if (id == R.id.iv_take_seat) {
            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.CLOSE_VIP_DIALOG, "2"));
            VipListTracker.trackVipButtonClick(PrefsStore.loadLoginInfo(requireContext()).getUserId(), roomId, type);
        } else if (id == R.id.ll_user1) {
            // Each header slot opens a profile only when its gift seat exists, matching the guards
            // in bindTopThree, so tapping an empty placeholder does nothing.
            if (giftSeats.size() > 0) {
                // As in showMemberProfile, the event gets 2 when type is 0 and 1 otherwise.
                EventBus.getDefault().post(new RoomUserProfileEvent(RoomUserProfileEvent.Type.SHOW_PROFILE_DIALOG,
                        new RoomUserProfileEvent.Data(giftSeats.get(0).getUid()), type == 0 ? 2 : 1, 4));
                VipListTracker.trackUserAvatarClick(PrefsStore.loadLoginInfo(requireContext()).getUserId(), roomId, type, 4);
            }
        } else if (id == R.id.ll_user2) {
            if (giftSeats.size() > 1) {
                EventBus.getDefault().post(new RoomUserProfileEvent(RoomUserProfileEvent.Type.SHOW_PROFILE_DIALOG,
                        new RoomUserProfileEvent.Data(giftSeats.get(1).getUid()), type == 0 ? 2 : 1, 4));
                VipListTracker.trackUserAvatarClick(PrefsStore.loadLoginInfo(requireContext()).getUserId(), roomId, type, 4);
            }
        } else if (id == R.id.ll_user3) {
            if (giftSeats.size() > 2) {
                EventBus.getDefault().post(new RoomUserProfileEvent(RoomUserProfileEvent.Type.SHOW_PROFILE_DIALOG,
                        new RoomUserProfileEvent.Data(giftSeats.get(2).getUid()), type == 0 ? 2 : 1, 4));
                VipListTracker.trackUserAvatarClick(PrefsStore.loadLoginInfo(requireContext()).getUserId(), roomId, type, 4);
            }
        } else if (id == R.id.ll_vip) {
            // Tapping the personal row opens the logged-in user's own profile, using the id from
            // stored login info rather than personalMember.
            EventBus.getDefault().post(new RoomUserProfileEvent(RoomUserProfileEvent.Type.SHOW_PROFILE_DIALOG,
                    new RoomUserProfileEvent.Data(PrefsStore.loadLoginInfo(requireContext()).getUserId()), type == 0 ? 2 : 1, 4));
            VipListTracker.trackUserAvatarClick(PrefsStore.loadLoginInfo(requireContext()).getUserId(), roomId, type, 4);
        }
    }
}
