/*
 * Shows the family screen: a list whose header holds a looping poster banner and four image
 * buttons, plus a message button with an unread count. Page data flows onFooterRefresh, then
 * request 10098, then FamilyHandler, then onTaskResult, which stores the membership fields,
 * rebuilds the banner and reloads the images. Tapping my-family sends request 10106, whose reply
 * goes to handleFamilyResponse to open a screen chosen by status. Both requests share the
 * requesting flag, so a new request is skipped while one is outstanding. memberFlag, familyStatus
 * and myClass decide which buttons and images show, and FamilyButtonListener reads them too.
 */
package com.alsania.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.BannerPagerAdapter2;
import com.alsania.database.FoxMessageDao;
import com.alsania.model.Activity2;
import com.alsania.model.UnreadCounter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.family.CreateFamilyEditActivity;
import com.alsania.ui.family.FamilyExamineActivity;
import com.alsania.ui.family.MyFamilyActivity;
import com.alsania.utils.AppConstants;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FamilyFragment extends BaseFragment implements FooterRefreshListener {
    Context context;
    private BaseActivity activity;
    /**
     * Poster entries (Activity2) from the 10098 reply, replaced on each success and nulled in
     * onDestroy. Its size sets the indicator count and is the modulus BannerPageListener2 uses.
     */
    List posters = new ArrayList();
    private View headerView;
    private ImageLoader imageLoader;
    PullToRefreshView refreshView;
    Handler handler;
    /**
     * Set when request 10098 or 10106 is sent and cleared at the top of onTaskResult, so at most
     * one request is in flight.
     */
    private boolean requesting;
    /**
     * Above 0, together with familyStatus 1, this unlocks the chat room and, with myClass 1 or 2,
     * the message button.
     */
    int memberFlag;
    int familyId;
    private int myClass;
    int familyStatus;
    String familyName;
    private FamilyButtonListener clickListener;
    private Button messageButton;
    private ImageView myFamilyImage;
    private ImageView chatRoomImage;
    private ImageView totalRankImage;
    private ImageView todayRankImage;
    private MyViewPager bannerPager;
    private List bannerViews;
    private BannerPagerAdapter2 bannerAdapter;
    RadioGroup indicatorGroup;
    private FrameLayout bannerContainer;
    /**
     * Created once on the first banner build and shared by every indicator radio button.
     */
    FrameLayout.LayoutParams indicatorParams;
    private View.OnClickListener posterClickListener;
    private FoxMessageDao imageResolver;
    private Button closeButton;
    private TextView messageCountText;

    {
        // The handler is created at construction, so it exists before any request is queued;
        // onDestroy nulls it so FamilyHandler drops late results.
        handler = new FamilyHandler(this);
        posterClickListener = new PosterClickListener(this);
    }

    /**
     * Handles the 10106 reply. On status code 0 it opens the screen for the user's family state,
     * otherwise it shows the server message; statuses outside 0 to 3 do nothing.
     */
    private void handleFamilyResponse(HashMap data) {
        int ret = (Integer) data.get(ApiEndpoints.statusCodeKey);
        if (ret == 0) {
            int status = (Integer) data.get("status");
            switch (status) {
                case 0:// 没有家族
                    String url = (String) data.get("url");
                    Intent intent = new Intent(context, CreateFamilyEditActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
                case 1:// 有待审核的家族
                    int familyId = (Integer) data.get("family_id");
                    String familyName = (String) data.get("family_name");
                    String familyImage = (String) data.get("family_image_url");
                    String familyIcon = (String) data.get("family_medal_imgurl");
                    int verifyResult = (Integer) data.get("family_verify_result");
                    String ownerName = (String) data.get("family_owner_name");
                    String introduction = (String) data.get("family_introduction");
                    Intent i = new Intent(context, FamilyExamineActivity.class);
                    i.putExtra("family_id", familyId);
                    i.putExtra("family_name", familyName);
                    i.putExtra("family_image", familyImage);
                    i.putExtra("family_icon", familyIcon);
                    i.putExtra("examine_status", verifyResult);
                    i.putExtra("owner", ownerName);
                    i.putExtra("introduction", introduction);
                    startActivity(i);
                    break;
                case 2:// 有家族
                case 3:
                    int fid = (Integer) data.get("family_id");
                    Intent familyIntent = new Intent(context, MyFamilyActivity.class);
                    familyIntent.putExtra("family_id", fid);
                    startActivity(familyIntent);
                    break;
            }
        } else {
            String msg = (String) data.get(ApiEndpoints.messageKey);
            Utils.showMessage(context, msg);
        }
    }

    /**
     * Loads the four header button images by key from imageResolver. The chat room slot shows the
     * chat image only for a member of a family with status 1, matching FamilyButtonListener's
     * choice of target.
     */
    private void loadFamilyImages() {
        imageLoader.displayImage(imageResolver.getChatReplayContent(
                129, "family_today_rank"), todayRankImage, -1);
        if (memberFlag > 0 && familyStatus == 1) {
            imageLoader.displayImage(imageResolver.getChatReplayContent(
                    129, "family_chat_room"), chatRoomImage, -1);
        } else {
            imageLoader.displayImage(imageResolver.getChatReplayContent(
                    129, "join_family"), chatRoomImage, -1);
        }
        imageLoader.displayImage(imageResolver.getChatReplayContent(129,
                "family_total_rank"), totalRankImage, -1);
        imageLoader.displayImage(imageResolver.getChatReplayContent(129,
                "my_family"), myFamilyImage, -1);
    }

    /**
     * Rebuilds the banner from posters. posters must be non-empty, because the first indicator is
     * checked unconditionally; onTaskResult only calls this when the list has entries.
     */
    private void buildBanner() {
        // The old adapter and pages are detached before the page list is refilled.
        bannerPager.setAdapter((androidx.viewpager.widget.PagerAdapter) null);
        bannerPager.removeAllViews();
        if (bannerViews == null) {
            bannerViews = new ArrayList();
        }
        bannerViews.clear();
        Activity2 activity2;
        ImageView image;
        View view;
        int count = posters.size();
        for (int idx = 0; idx < count; idx++) {
            activity2 = (Activity2) posters.get(idx);
            view = View.inflate(this.context, R.layout.banner_item, null);
            image = (ImageView) view.findViewById(R.id.poster_image);
            imageLoader.displayImage(activity2.getImageUrl(), image, R.drawable.origin_pic);
            view.setTag(R.id.poster_tag, activity2);
            view.setOnClickListener(posterClickListener);
            bannerViews.add(view);
        }
        // with two or three posters the pages are added twice so the pager can loop
        if (bannerViews.size() == 2 || bannerViews.size() == 3) {
            for (Object poster : posters) {
                activity2 = (Activity2) poster;
                view = View.inflate(this.context, R.layout.banner_item, null);
                image = (ImageView) view.findViewById(R.id.poster_image);
                imageLoader.displayImage(activity2.getImageUrl(), image, R.drawable.origin_pic);
                view.setTag(R.id.poster_tag, activity2);
                view.setOnClickListener(posterClickListener);
                bannerViews.add(view);
            }
        }
        indicatorGroup.removeAllViews();
        if (indicatorParams == null) {
            indicatorParams = new FrameLayout.LayoutParams(DensityUtils.dipToPx(context, 10.0F),
                    DensityUtils.dipToPx(context, 10.0F));
        }
        // One indicator per poster, all sharing indicatorParams.
        int n = posters.size();
        for (int idx = 0; idx < n; idx++) {
            RadioButton radio = new RadioButton(context);
            radio.setButtonDrawable(new BitmapDrawable());
            radio.setBackgroundResource(R.drawable.point_bg);
            radio.setLayoutParams(indicatorParams);
            indicatorGroup.addView(radio);
        }
        ((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);
        bannerPager.setOnPageChangeListener(new BannerPageListener2(this));
        bannerAdapter.setItems(bannerViews);
        bannerPager.setAdapter(bannerAdapter);
        // Starts at a multiple of the poster count far from page 0, so the first poster shows and
        // the user can swipe backward. For example, 3 posters start at page 1500, and 1500 % 3 = 0
        // selects indicator 0.
        bannerPager.setCurrentItem(posters.size() * 500, 1);
        bannerPager.startAutoScroll();
        // The images are reloaded here because onTaskResult only calls loadFamilyImages directly
        // when there are no posters.
        loadFamilyImages();
    }

    /**
     * Sends request 10106 with no parameters and shows a progress dialog, which onTaskResult
     * dismisses. It is skipped while any request is outstanding.
     */
    final void requestFamilyStatus() {
        if (!requesting) {
            requesting = true;
            HashMap map = new HashMap();
            ServiceRequest task = new ServiceRequest(10106, map);
            activity.addTask(task, context, handler);
            Utils.showProgressDialog(activity);
        }
    }

    /**
     * Shows the message button only to a member of a family with status 1 whose myClass is 1 or 2.
     * The unread system count is shown when it is above 0. This runs after every task result and
     * at the end of initViews.
     */
    @Override
    public void updateData() {
        // show message button
        if (memberFlag > 0 && familyStatus == 1 && (myClass == 1 || myClass == 2)) {
            messageButton.setVisibility(View.VISIBLE);
            if (UnreadCounter.getInstance().getSystemCount() > 0) {
                messageCountText.setVisibility(View.VISIBLE);
                messageCountText.setText("" + UnreadCounter.getInstance().getSystemCount());
            } else {
                messageCountText.setVisibility(View.GONE);
            }
        } else {
            messageButton.setVisibility(View.GONE);
            messageCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (!requesting) {
            requesting = true;
            HashMap map = new HashMap();
            ServiceRequest task = new ServiceRequest(10098, map);
            activity.addTask(task, context, handler);
        }
    }

    /**
     * Receives (request code, response map, arg1) from FamilyHandler. The flag, header and dialog
     * are reset first, so a failed or null reply still allows new requests; updateData runs last
     * in every case.
     */
    public void onTaskResult(Object... params) {
        requesting = false;
        refreshView.resetHeader();
        Utils.dismissProgressDialog((Context) null);
        int method = (Integer) params[0];
        HashMap data = (HashMap) params[1];
        if (data != null) {
            Integer ret = (Integer) data.get(ApiEndpoints.statusCodeKey);
            String msg = (String) data.get(ApiEndpoints.messageKey);
            switch (method) {
                case 10098:
                    if (ret == 0) {
                        familyName = (String) data.get("family_name");
                        memberFlag = (Integer) data.get("is_family_member");
                        familyId = (Integer) data.get("family_id");
                        familyStatus = (Integer) data.get("family_status");
                        myClass = (Integer) data.get("my_class");
                        if (posters != null) {
                            posters.clear();
                        }
                        posters = (List) data.get("posters");
                        // With no posters the banner keeps its old pages and only the button
                        // images reload.
                        if (posters != null && posters.size() > 0) {
                            buildBanner();
                        } else {
                            loadFamilyImages();
                        }
                    } else {
                        Utils.showMessage(context, msg);
                    }
                    break;
                case 10106:
                    handleFamilyResponse(data);
                    break;
            }
        }
        updateData();
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.family_layout, null);
    }

    @Override
    protected void initViews() {
        clickListener = new FamilyButtonListener(this);
        messageButton = (Button) findView(R.id.message_button);
        messageCountText = (TextView) findView(R.id.message_count_text);
        messageButton.setBackgroundDrawable(null);
        messageButton.setOnClickListener(clickListener);
        closeButton = (Button) findView(R.id.close_button);
        refreshView = (PullToRefreshView) findView(R.id.family_layout_refresh_view);
        refreshView.setHeaderListener(this);
        ListView layout = (ListView) findView(R.id.list_view);
        headerView = View.inflate(context, R.layout.family_header, null);
        bannerContainer = (FrameLayout) headerView.findViewById(R.id.banner_container);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The banner height is half the screen width, for example 540 px on a 1080 px wide screen.
        bannerContainer.getLayoutParams().height = width / 2;
        bannerPager = (MyViewPager) headerView.findViewById(R.id.banner_pager);
        indicatorGroup = (RadioGroup) headerView.findViewById(R.id.radio_group);
        bannerAdapter = new BannerPagerAdapter2(context, bannerViews);
        bannerPager.setAdapter(bannerAdapter);
        todayRankImage = (ImageView) headerView.findViewById(R.id.today_rank_image);
        totalRankImage = (ImageView) headerView.findViewById(R.id.total_rank_image);
        chatRoomImage = (ImageView) headerView.findViewById(R.id.chat_room_image);
        myFamilyImage = (ImageView) headerView.findViewById(R.id.my_family_image);
        closeButton.setOnClickListener(clickListener);
        todayRankImage.setOnClickListener(clickListener);
        totalRankImage.setOnClickListener(clickListener);
        chatRoomImage.setOnClickListener(clickListener);
        myFamilyImage.setOnClickListener(clickListener);
        // The width minus one gap is split about 67 to 33 between the large left column and the
        // small right column. With a 1080 px screen and a 9 px gap, large is about 717 and small
        // about 353.
        int gap = DensityUtils.dipToPx(context, 3.0F);
        float largeWidth = (width - gap) * 0.66993463F;
        float smallWidth = (width - gap) * 0.33006537F;
        float myFamilyHeight = 1.4257426F * smallWidth;
        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) todayRankImage
                .getLayoutParams();
        p1.width = (int) largeWidth;
        // Heights are fixed ratios of the widths, chosen so both columns end level. On the left,
        // today rank is about 504 and chat room about 353; on the right, total rank is about 353
        // and my family about 504, each pair separated by the gap.
        p1.height = (int) (0.702439F * largeWidth);
        todayRankImage.setLayoutParams(p1);
        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) chatRoomImage.getLayoutParams();
        p2.width = (int) largeWidth;
        p2.height = (int) (0.49268293F * largeWidth);
        p2.topMargin = gap;
        chatRoomImage.setLayoutParams(p2);
        LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) totalRankImage
                .getLayoutParams();
        p3.width = (int) smallWidth;
        p3.height = (int) smallWidth;
        p3.leftMargin = gap;
        totalRankImage.setLayoutParams(p3);
        LinearLayout.LayoutParams p4 = (LinearLayout.LayoutParams) myFamilyImage.getLayoutParams();
        p4.width = (int) smallWidth;
        p4.height = (int) myFamilyHeight;
        p4.topMargin = gap;
        p4.leftMargin = gap;
        myFamilyImage.setLayoutParams(p4);
        imageResolver = FoxMessageDao.getInstance();
        layout.addHeaderView(headerView);
        layout.setAdapter(null);
        // The membership fields still hold 0 here, so this hides the message button until data
        // arrives.
        updateData();
    }

    /**
     * Request 522 is the message screen opened by FamilyButtonListener. On return the unread count
     * is cleared and the broadcast is sent again, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 522) {
            UnreadCounter.getInstance().setSystemCount(0);
            Intent intent = new Intent();
            intent.setAction(AppConstants.notificationAction);
            context.sendBroadcast(intent);
        }
    }

    /**
     * activity, context and imageLoader are set before super.onCreate, and createView and
     * initViews read them. context is the application context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        imageLoader = ImageLoader.getInstance(context);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Nulling the handler makes FamilyHandler ignore any result still in flight; auto scroll
        // is then stopped and posters dropped.
        handler = null;
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
        if (posters != null) {
            posters.clear();
            posters = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the pull view's refresh 200 ms after every resume.
        handler.postDelayed(new FamilyRefreshRunnable(this), 200);
    }

}
