/*
 * Shows one target user's fan contribution ranking. The top three fans fill a podium header, and
 * the full list goes to FansContributeAdapter. newInstance packs the subcategory and user id into
 * the arguments, and initView reads them and wires the header, the footer and both listeners. On
 * each header refresh, onHeaderRefresh empties the fans list and calls requestConsumeList, whose
 * callback passes the parsed map to showRankings to fill the podium and update the adapter. The
 * fans list is read by showRankings, the podium click listeners and the adapter.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.FansContributeAdapter;
import com.alsania.army.BaseFragment;
import com.alsania.domain.FansConsumeInfo;
import com.alsania.domain.GetFansConsumParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ContributionRankFragment extends BaseFragment implements OnScrollListener, OnHeaderRefreshListener {

    private PullToRefreshView refreshView;
    /**
     * Selects which response key holds the ranking list in showRankings. Values 0 to 3 are
     * handled; any other value leaves the list null.
     */
    private int subcategory;
    private Context context;
    private ListView listView;
    private ImageLoader imageLoader;
    private FansContributeAdapter adapter;
    private BaseActivity activity;
    /**
     * Last state reported by onScrollStateChanged, so onScroll can ignore calls that arrive while
     * the list is idle.
     */
    private int scrollState;
    private ImageView rankAvatarFirst, rankAvatarSecond, rankAvatarThird;
    private TextView contributeFirst, contributeSecond, contributeThird;
    private int targetUserId;//目标用户id
    private ImageView genderFirst, genderSecond, genderThird;//性别
    private TextView nameFirst, nameSecond, nameThird;
    private ImageView levelFirst, levelSecond, levelThird;
    private FrameLayout headerView;
    private boolean loading = false;
    private boolean hasMore = true;
    private View footerView;
    private LoadMoreFooter footerHelper;
    /**
     * Emptied by onHeaderRefresh and appended to by showRankings. The podium click listeners read
     * it at click time rather than capturing an entry, so they see whatever it holds then.
     */
    private ArrayList<FansConsumeInfo> fans = new ArrayList<FansConsumeInfo>();

    /**
     * The keys "subcategory" and "id" must match what initView reads. Passing them through
     * setArguments lets them survive fragment recreation.
     */
    public static ContributionRankFragment newInstance(int subcategory, int id) {
        ContributionRankFragment weekFragment = new ContributionRankFragment();
        Bundle b = new Bundle();
        b.putInt("subcategory", subcategory);
        b.putInt("id", id);
        weekFragment.setArguments(b);
        return weekFragment;
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.contribute_list_fragment, null);
    }

    @Override
    protected void initView() {

        // Assumes the fragment was created through newInstance; without arguments, getArguments
        // returns null and this line throws.
        Bundle arguments = getArguments();
        subcategory = arguments.getInt("subcategory");
        targetUserId = arguments.getInt("id");
        activity = (BaseActivity) getActivity();
        // The application context serves the image loader, the HTTP request and toasts. The
        // activity itself is kept for starting CardActivity from the podium.
        context = activity.getApplicationContext();
        imageLoader = ImageLoader.getInstance(context);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_notification_follow);
        listView = (ListView) findViewById(R.id.lv_notification_follow);
        // The header is inflated without a parent, so AbsListView layout params are set explicitly
        // for the ListView to host it.
        headerView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.contribution_top, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        rankAvatarSecond = (ImageView) headerView.findViewById(R.id.iv_ranked_second);
        rankAvatarFirst = (ImageView) headerView.findViewById(R.id.iv_ranked_first);
        rankAvatarThird = (ImageView) headerView.findViewById(R.id.iv_ranked_thrid);
        genderSecond = (ImageView) headerView.findViewById(R.id.im_sex_second);
        genderFirst = (ImageView) headerView.findViewById(R.id.im_sex_first);
        genderThird = (ImageView) headerView.findViewById(R.id.im_sex_thrid);
        levelSecond = (ImageView) headerView.findViewById(R.id.im_level_second);
        levelFirst = (ImageView) headerView.findViewById(R.id.im_level_first);
        levelThird = (ImageView) headerView.findViewById(R.id.im_level_thrid);
        nameSecond = (TextView) headerView.findViewById(R.id.tv_name_ranked_second);
        nameFirst = (TextView) headerView.findViewById(R.id.tv_name_ranked_first);
        nameThird = (TextView) headerView.findViewById(R.id.tv_name_ranked_thrid);
        contributeFirst = (TextView) headerView.findViewById(R.id.tv_num_ranked_first);
        contributeSecond = (TextView) headerView.findViewById(R.id.tv_num_ranked_second);
        contributeThird = (TextView) headerView.findViewById(R.id.tv_num_ranked_thrid);
        footerHelper = new LoadMoreFooter(activity);
        footerView = footerHelper.getFooterView();
        adapter = new FansContributeAdapter(activity, fans);
        // Header and footer are added before setAdapter, an ordering older ListView versions
        // require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume puts the pull-to-refresh view into its refreshing state; this fragment is
        // the header-refresh listener registered for it.
        refreshView.headerRefreshing();

    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void requestConsumeList() {
        RequestParams requestParams = new RequestParams();
        // Sends fuid as the target user, a fixed category of 1 and the current subcategory. The
        // callback casts the result to a map and hands it to showRankings.
        requestParams.put("fuid", targetUserId);
        requestParams.put("category", 1);
        requestParams.put("subcategory", subcategory);
        String fontsUrl = BaseHttpRequest.convertString(ApiEndpoints.fansContributionPath, 0);
        GetFansConsumParser parser = new GetFansConsumParser();
        BaseHttpRequest request = new BaseHttpRequest(fontsUrl, requestParams,
                parser, context);
        request.sendJson(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                // Unchecked cast; a result of any other type would throw ClassCastException here.
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                showRankings(map);
            }
        });
    }

    //处理返回的信息
    protected void showRankings(HashMap<Object, Object> map) {
        // The refresh indicator is ended first, so it stops even for a null map or an error
        // status.
        refreshView.onHeaderRefreshComplete();
        if (map != null) {
            // Unboxing throws if the status key is missing. A status of 0 is success; any other
            // status toasts the server message.
            int statuscode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (statuscode == 0) {
                ArrayList<FansConsumeInfo> userList = null;
                // For example, subcategory 1 reads "userW". An unhandled value leaves userList
                // null, so nothing is appended, but the podium and adapter are still redrawn from
                // the current fans.
                switch (subcategory){
                    case 0://总
                        userList = (ArrayList<FansConsumeInfo>) map.get("user");
                        break;
                    case 1://周
                        userList = (ArrayList<FansConsumeInfo>) map.get("userW");
                        break;
                    case 2://月
                        userList = (ArrayList<FansConsumeInfo>) map.get("userM");
                        break;
                    case 3:
                        userList = (ArrayList<FansConsumeInfo>) map.get("userA");
                        break;
                }

                if (userList != null && !userList.isEmpty()) {
                    // Only appends. onHeaderRefresh emptied the list before the request, so after
                    // one refresh the list matches this response.
                    fans.addAll(userList);
                }
                // Each podium slot is filled only when the list is long enough. With two fans, the
                // third slot is cleared.
                if (fans != null && fans.size() > 0 && fans.get(0) != null) {
                    // AvatarImageListener rounds the loaded bitmap before placing it in the view.
                    imageLoader.displayImage(fans.get(0).getAvatar(), rankAvatarFirst, new AvatarImageListener(rankAvatarFirst));
                    rankAvatarFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity,
                                    CardActivity.class);
                            // The uid is read when the avatar is tapped and passed to CardActivity
                            // as the "id" extra.
                            intent.putExtra("id", fans.get(0).getUid());
                            activity.startActivity(intent);
                        }
                    });
                    imageLoader.displayImage(fans.get(0).getCredit_url(), levelFirst);
                    // The contribute view receives the nickname. The name view receives an HTML
                    // line with the contribution number wrapped in a white font tag.
                    contributeFirst.setText(fans.get(0).getNickName());
                    nameFirst.setText(Html.fromHtml("贡献<font color=\"#ffffff\">" + fans.get(0).getContribute() + "</font>红票"));
                    // A gender of 2 picks the female drawable; any other value picks the male one.
                    if (fans.get(0).getGender() == 2)
                        genderFirst.setBackgroundResource(R.drawable.female_age);
                    else
                        genderFirst.setBackgroundResource(R.drawable.male_age);

                }
                if (fans != null && fans.size() > 1 && fans.get(1) != null) {
                    imageLoader.displayImage(fans.get(1).getAvatar(), rankAvatarSecond, new AvatarImageListener(rankAvatarSecond));
                    rankAvatarSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity,
                                    CardActivity.class);
                            intent.putExtra("id", fans.get(1).getUid());
                            activity.startActivity(intent);
                        }
                    });
                    imageLoader.displayImage(fans.get(1).getCredit_url(), levelSecond);
                    contributeSecond.setText(fans.get(1).getNickName());
                    nameSecond.setText(Html.fromHtml("贡献<font color=\"#ffffff\" size = \"7\">" + fans.get(1).getContribute() + "</font>红票"));
                    if (fans.get(1).getGender() == 2)
                        genderSecond.setBackgroundResource(R.drawable.female_age);
                    else
                        genderSecond.setBackgroundResource(R.drawable.male_age);
                }
                if (fans != null && fans.size() > 2 && fans.get(2) != null) {
                    imageLoader.displayImage(fans.get(2).getAvatar(), rankAvatarThird, new AvatarImageListener(rankAvatarThird));
                    rankAvatarThird.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity,
                                    CardActivity.class);
                            intent.putExtra("id", fans.get(2).getUid());
                            activity.startActivity(intent);
                        }
                    });
                    imageLoader.displayImage(fans.get(2).getCredit_url(), levelThird);
                    contributeThird.setText(fans.get(2).getNickName());
                    nameThird.setText(Html.fromHtml("贡献<font color=\"#ffffff\">" + fans.get(2).getContribute() + "</font>红票"));
                    if (fans.get(2).getGender() == 2)
                        genderThird.setBackgroundResource(R.drawable.female_age);
                    else
                        genderThird.setBackgroundResource(R.drawable.male_age);
                } else {
                    // Removes the click target, both images, both texts and the gender background
                    // (resource 0) so no stale third-place entry stays visible.
                    rankAvatarThird.setOnClickListener(null);
                    rankAvatarThird.setImageDrawable(null);
                    levelThird.setImageDrawable(null);
                    contributeThird.setText("");
                    nameThird.setText("");
                    genderThird.setBackgroundResource(0);
                }
                // Hands the same list to the adapter before notifying it.
                adapter.setFans(fans);
                adapter.notifyDataSetChanged();

            } else {
                Utils.showToast(context, message);
            }
        }
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Emptying first makes the next response replace the ranking instead of adding to it.
        if (fans.size() > 0) {
            fans.clear();
        }
        requestConsumeList();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        this.scrollState = scrollState;

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int visibleTotalItemCount) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
            return;
        // Despite its name, this holds the index of the last visible row. For example, first 5 and
        // visible 4 give 8, which matches when the list reports 9 rows, header and footer
        // included.
        int totalItemCount = firstVisibleItem + visibleItemCount - 1;
        if (totalItemCount == visibleTotalItemCount - 1) {
            if (hasMore) {
            }
        }
    }

    /**
     * Image callback that rounds the delivered bitmap and then sets it on the view it was created
     * for.
     */
    public class AvatarImageListener implements ImageLoader.ImageListener {

        private ImageView imageView;

        public AvatarImageListener(ImageView imageview) {
            this.imageView = imageview;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imgContainer, boolean arg1) {
            Bitmap tmpBitmap = imgContainer.getBitmap();
            float roundPx = 0;
            // The bitmap goes through the rounding helper with a radius argument of 0, and the
            // result replaces the view's image.
            Bitmap roundBitmap = Utils.roundCornerBitmapScaled(tmpBitmap,
                    roundPx);
            imageView.setImageBitmap(roundBitmap);
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {
        }

    }
}
