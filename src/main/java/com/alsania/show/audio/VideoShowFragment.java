/*
 * Runs the overlay of the show screen. It inflates and wires the views, sizes them from the screen
 * width, and switches between a loading spinner and a flipper of downloaded photos as the host's
 * live state changes. Delayed UI steps go through a VideoShowHandler on the main thread, and a
 * PhotoDownloadHandler runs on a separate HandlerThread. The diamond progress bar is drawn from
 * two shared doubles, shortage and scoreUp, which the rank reply or onAudioEvent set and
 * onStateChange adjusts. Pause, stop and destroy all call stopAll to drop pending messages before
 * views go away.
 */
package com.alsania.show.audio;

import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.ItemListAdapter;
import com.alsania.adapter.PosterPagerAdapter;
import com.alsania.model.ActivityBanner;
import com.alsania.model.AnchorUpgradeInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.service.ServiceRequest;
import com.alsania.show.model.LiveStatus;
import com.alsania.show.model.PrivateMessage;
import com.alsania.show.model.RoomInfo;
import com.alsania.show.view.ScrollingTextView;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.GlobalMsgEffects;
import com.alsania.utils.Logger;
import com.alsania.utils.SmileyParser;
import com.alsania.utils.Utils;
import com.alsania.view.CustomArmyLvlView;
import com.alsania.view.LoveAnimLayout;
import com.alsania.view.ShowPosterViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VideoShowFragment extends AudioShowBaseFragment {
    /**
     * Started in onCreate and quit in onDestroy; its looper runs eventHandler, so eventHandler's
     * work happens off the main thread.
     */
    private HandlerThread eventThread;
    PhotoDownloadHandler eventHandler;

    private FrameLayout videoContainer;
    private RelativeLayout loadingLayout;
    private LinearLayout contentLayout;
    private ViewFlipper photoFlipper;
    private ScrollingTextView marqueeText;
    private ProgressBar progressBar;

    /**
     * Raw photo entries; releaseResources and onBack clear this list together with photoBitmaps.
     */
    List photoList = new ArrayList();
    /**
     * Decoded photos that showPhotos displays; showPhotos and releaseResources lock on this list
     * while reading or recycling it.
     */
    List<Bitmap> photoBitmaps = new ArrayList<>();

    private Handler uiHandler;
    /**
     * Passed to activity.addTask with the 1011 rank request; stopAll removes any queued 1011
     * messages from it.
     */
    private Handler networkHandler = new PhotosHandler(this);

    public ImageView backButton;
    public RelativeLayout anchorPanel;
    private TextView anchorNameText;
    private TextView timeText2;
    private ImageView anchorAvatar;
    private ImageView timeIcon;

    RelativeLayout tipLayout;
    RelativeLayout hintLayout;
    ImageLoader imageLoader;
    public RelativeLayout bottomBar;
    public TextView viewerCountText;
    public TextView progressText;
    public TextView progressTrack;
    public TextView diffText;

    RelativeLayout rankLayout;
    TextView countText;
    TextView rankNameText;
    private TextView rankTypeText;
    private RelativeLayout rankHeader;
    RelativeLayout rankPanel;
    private ListView rankList;
    private ItemListAdapter rankAdapter;
    private DurationTimer rankRefreshTimer;

    private ShowPosterViewPager posterPager;

    /**
     * shortage and scoreUp drive the progress bar: the text shows the gap scoreUp - shortage as an
     * int, and the bar fill uses the ratio shortage / scoreUp.
     */
    private double shortage;
    private double scoreUp;
    private List posterViews;
    ImageView closeButton;
    LinearLayout infoLayout;
    FrameLayout waitFrame;
    FrameLayout bottomFrame;
    /**
     * Holds the last positive audience count given to onModeChanged, so onResume can show it
     * again.
     */
    private int viewerCount;
    public boolean isActive = true;
    private LinearLayout bottomLayout;
    public LoveAnimLayout loveAnimLayout;
    private CountdownTimer tipCountdownTimer;
    public boolean isPhotoShowing = false;
    ImageView giftButton;
    /**
     * On handler, 1213 makes VideoShowHandler request the first five rank rows, and 1214 makes it
     * call showPhotos.
     */
    private final int MSG_LOAD_RANK = 1213;
    private final int MSG_SHOW_PHOTOS = 1214;
    public RelativeLayout progressLayout;
    LinearLayout tipPanel;
    /**
     * Posted 10 seconds after initViews; VideoShowHandler case 1 then slides the left panel back
     * out.
     */
    private final int MSG_PAGE_SWITCH = 1;
    private final int MSG_RANK_START = 1401;
    private final int MSG_RANK_END = 1402;

    GestureDetector gestureDetector;
    float startX = 0.0f;
    float startY = 0.0F;
    /**
     * Five drawable ids, love1 through love5 in that order.
     */
    int[] frameIds = new int[]{R.drawable.love1, R.drawable.love2, R.drawable.love3, R.drawable.love4, R.drawable.love5};
    private View.OnClickListener clickListener = new ShowClickListener(this);
    boolean isLoading = false;
    private View.OnClickListener posterClickListener = new TagClickListener(this);

    /**
     * Builds service request 1011 for up to max rank rows of the current anchor, starting at index
     * start, with type and gender both 0. VideoShowHandler calls it as (0, 5).
     */
    void requestRankList(int start, int max) {
        HashMap params = new HashMap();
        params.put("fuid", activity.anchorInfo.getUid());
        params.put("startindex", start);
        params.put("recordnum", max);
        params.put("type", 0);
        params.put("gender", 0);
        ServiceRequest request = new ServiceRequest(1011, params);
        activity.addTask(request, context, networkHandler);
    }

    /**
     * On the success status code (ApiEndpoints.unusedCounter) it loads shortage and score_up and
     * redraws the bar; on any other code it shows the reply's message as a toast. A null map is
     * ignored. Both values are cast to Integer before widening to double.
     */
    void onRankResponse(HashMap params) {
        if (params != null) {
            int code = (Integer) params.get(ApiEndpoints.statusCodeKey);
            String msg = (String) params.get(ApiEndpoints.messageKey);
            if (code == ApiEndpoints.unusedCounter) {
                shortage = (Integer) params.get("shortage");
                scoreUp = (Integer) params.get("score_up");
                refreshDiamondProgress();
            } else {
                Utils.showToast(ShowSelfApp.getInstance().getApplicationContext(), msg);
            }
        }
    }

    private void createHandler() {
        // handler is the base-class field; it must exist before initViews posts MSG_PAGE_SWITCH to
        // it, which is why onCreate calls this first.
        handler = new VideoShowHandler(this);
    }

    /**
     * Removes the pending message codes of each handler, each one null-checked: 1, 2, 13, 14, 1213
     * and 1214 on handler, 1 on eventHandler, 1011 on networkHandler, and 1401/1402 on uiHandler.
     * This keeps queued steps from touching views after pause, stop or destroy. Clearing
     * isPhotoShowing lets a later onHostChanged start the photos again.
     */
    private void stopAll() {
        Logger.debug("VideoShowFragment", "stop start");
        if (handler != null) {
            handler.removeMessages(MSG_PAGE_SWITCH);
            handler.removeMessages(2);
            handler.removeMessages(13);
            handler.removeMessages(14);
            handler.removeMessages(MSG_LOAD_RANK);
            handler.removeMessages(MSG_SHOW_PHOTOS);
        }

        if (eventHandler != null) {
            eventHandler.removeMessages(1);
        }

        if (networkHandler != null) {
            networkHandler.removeMessages(1011);
        }

        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_RANK_START);
            uiHandler.removeMessages(MSG_RANK_END);
        }
        activity.resetState();
        if (photoFlipper != null && photoFlipper.isFlipping()) {
            photoFlipper.stopFlipping();
        }
        isPhotoShowing = false;
        Logger.debug("VideoShowFragment", "stop end");
    }

    /**
     * Runs under the list lock, so releaseResources cannot recycle bitmaps while the loop is
     * adding them. With no bitmaps the flipper is left as it was. Photos slide in from the right
     * and out to the left.
     */
    final void showPhotos() {
        synchronized (photoBitmaps) {
            if (!photoBitmaps.isEmpty()) {
                if (photoFlipper.isFlipping()) {
                    photoFlipper.stopFlipping();
                }

                // Drops the views from any earlier call, so a repeated MSG_SHOW_PHOTOS does not
                // stack duplicate images.
                photoFlipper.removeAllViews();
                for (Object o : photoBitmaps) {
                    Bitmap bitmap = (Bitmap) o;
                    Logger.debug("11111", "displayPhotos");
                    ImageView iv = new ImageView(activity);
                    iv.setImageBitmap(bitmap);
                    iv.setBackgroundColor(Color.TRANSPARENT);
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Each photo fills the flipper in both directions.
                    iv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    photoFlipper.addView(iv);
                }

                Animation in = AnimationUtils.loadAnimation(activity, R.anim.publish_slide_in_from_right);
                Animation out = AnimationUtils.loadAnimation(activity, R.anim.finish_slide_out_to_left);
                // several photos rotate faster than a single one
                if (photoBitmaps.size() >= 2) {
                    photoFlipper.setFlipInterval(4000);
                } else {
                    photoFlipper.setFlipInterval(15000);
                }
                photoFlipper.setInAnimation(in);
                photoFlipper.setOutAnimation(out);
                photoFlipper.startFlipping();
            }
        }
    }

    /**
     * Stops flipping but keeps the flipper's views and the bitmaps, so a later showPhotos can
     * rebuild from the same list.
     */
    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (photoFlipper != null && photoFlipper.isFlipping()) {
            photoFlipper.stopFlipping();
        }

        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The reverse of showLoading. It also refreshes the marquee from the anchor's current
     * signature.
     */
    private void showContent() {
        activity.resetState();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }

        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }

        updateTitle();
    }

    /**
     * Views leave the flipper before their bitmaps are recycled, so no ImageView still holds a
     * recycled bitmap. Afterwards both lists are empty, and onHostChanged sees no cached photos.
     */
    private void releaseResources() {
        if (photoFlipper.isFlipping()) {
            photoFlipper.stopFlipping();
        }
        photoFlipper.removeAllViews();
        synchronized (photoBitmaps) {
            if (photoBitmaps != null) {
                for (Object o : photoBitmaps) {
                    Bitmap bitmap = (Bitmap) o;
                    bitmap.recycle();
                }
                photoBitmaps.clear();
            }
        }
        if (photoList != null) {
            photoList.clear();
        }
        isPhotoShowing = false;
    }

    /**
     * Uses the nickname plus a fixed greeting when the signature is null or only whitespace;
     * otherwise nickname, a space and the signature. Without an activity or anchor info the
     * marquee gets an empty string.
     */
    final void updateTitle() {
        if (marqueeText == null) {
            return;
        }
        String title = "";
        if (activity != null && activity.anchorInfo != null) {
            String intro = activity.anchorInfo.getSignature();
            if (intro == null || intro.trim().length() <= 0) {
                title = activity.anchorInfo.getNickname() + " 期待再次与您相遇哦~~";
            } else {
                title = activity.anchorInfo.getNickname() + " " + intro;
            }
        }
        marqueeText.setText(title);
    }

    @Override
    public void updateData() {
    }

    /**
     * Only a positive mode replaces viewerCount, so 0 or a negative value shows the last known
     * count again. For example, 25 followed by 0 leaves "25". onResume relies on this by passing
     * viewerCount back in.
     */
    @Override
    public void onModeChanged(int mode) {
        if (mode > 0) {
            viewerCount = mode;
        }

        if (viewerCount != 0) {
            viewerCountText.setText(viewerCount + "");
        } else {
            viewerCountText.setText("0");
        }
    }

    @Override
    public void onAudioEvent(int maxCount, int upMin, int currentCount) {
        scoreUp = upMin - maxCount;
        shortage = currentCount - maxCount;
        diffText.setText("还差" + (int) (scoreUp - shortage) + "秀钻");

        if (currentCount - maxCount == 0) {
            progressText.setVisibility(View.GONE);
        } else {
            progressText.setVisibility(View.VISIBLE);

            int padding = findView(R.id.progress_min_view).getWidth();
            int width = progressTrack.getWidth();
            double factor = shortage / scoreUp;
            progressText.setWidth((int) (padding + factor * (width - padding)));
        }
    }

    @Override
    public void onMessage(PrivateMessage message) {
    }

    public void setRankData(ArrayList data) {
        rankAdapter.replaceItems(data);
    }

    /**
     * Each banner becomes a FIT_XY image tagged with its link target and wired to
     * posterClickListener. Null or empty input yields an empty adapter at item 0. With 3 banners
     * there are 6 views and the pager starts at item 3000; a single banner is not doubled and
     * starts at item 500.
     */
    public void setPosterList(List posters, int startIndex) {

        posterViews = new ArrayList();
        // The old adapter and views are detached before the new set is attached.
        posterPager.setAdapter(null);
        posterPager.removeAllViews();

        int i;
        if (posters != null) {
            int count = posters.size();
            if (count > 0) {

                for (i = 0; i < count; ++i) {
                    ImageView v = new ImageView(activity);
                    v.setScaleType(ImageView.ScaleType.FIT_XY);
                    v.setOnClickListener(posterClickListener);
                    v.setTag(((ActivityBanner) posters.get(i)).getRefHtml());
                    imageLoader.displayImage(((ActivityBanner) posters.get(i)).getImage(), v);
                    posterViews.add(v);
                }

                // the list is doubled so the pager can scroll around endlessly
                if (posterViews.size() > 1) {
                    for (i = 0; i < count; ++i) {
                        ImageView v2 = new ImageView(activity);
                        v2.setScaleType(ImageView.ScaleType.FIT_XY);
                        v2.setOnClickListener(posterClickListener);
                        v2.setTag(((ActivityBanner) posters.get(i)).getRefHtml());
                        imageLoader.displayImage(((ActivityBanner) posters.get(i)).getImage(), v2);
                        posterViews.add(v2);
                    }
                }
            }
        }

        adapter = new PosterPagerAdapter(posterViews, activity);
        posterPager.setAdapter(adapter);
        posterPager.setCurrentItem(500 * posterViews.size(), true);
        posterPager.startAutoScroll();
    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.fragment_audioshow_video, null);
    }

    /**
     * If the tip panel is showing, it slides rankPanel 95.7 dp to the right and hides the tip. It
     * then cancels any running tip countdown and starts a new CountdownTimer for time with a 1000
     * ms step.
     */
    @Override
    public void onItemChanged(int time) {
        if (tipPanel.isShown()) {
            ObjectAnimator.ofFloat(rankPanel, "translationX", 0.0f, DensityUtils.dpToPx(context, 95.7f)).start();
            tipPanel.setVisibility(View.GONE);
        }
        if (tipCountdownTimer != null) {
            tipCountdownTimer.cancel();
        }
        tipCountdownTimer = new CountdownTimer(this, time, 1000L);
        tipCountdownTimer.start();
    }

    /**
     * rankType 0 picks the first label and any other value picks the second. The old refresh timer
     * is cancelled before a new one starts, so only one runs. The list height is 30 dp per row, so
     * 5 rows give 150 dp.
     */
    public void showRankMode(int time, int rankType, int rowCount) {
        if (rankType == 0) {
            rankTypeText.setText("普通场");
        } else {
            rankTypeText.setText("高级场");
        }
        if (rankRefreshTimer != null) {
            rankRefreshTimer.cancel();
            rankRefreshTimer = null;
        }
        rankList.getLayoutParams().height = DensityUtils.dpToPx(context, rowCount * 30);
        rankRefreshTimer = new DurationTimer(this, time, 1000L);
        rankRefreshTimer.start();
    }

    /**
     * Shows the anchor's name and avatar. The start time appears as HH:mm only when the live or
     * play state is 1. getStartTime() is in seconds, so it is multiplied by 1000 to get
     * milliseconds for Date. Both roomInfo and the activity's anchor info must be non-null.
     */
    public void updateAnchorInfo(RoomInfo roomInfo, LiveStatus liveStatus) {
        if (roomInfo != null && activity.anchorInfo != null) {
            try {
                anchorNameText.setText(activity.anchorInfo.getNickname());
                ImageLoader.getInstance(context).displayImage(activity.anchorInfo.getAvatarUrl(), anchorAvatar);
                if ((liveStatus.getLiveState() == 1) || (liveStatus.getPlayState() == 1)) {
                    timeIcon.setVisibility(View.VISIBLE);
                    timeText2.setVisibility(View.VISIBLE);
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    timeText2.setText(formatter.format(new Date(roomInfo.getStartTime() * 1000L)));
                } else {
                    timeIcon.setVisibility(View.GONE);
                    timeText2.setVisibility(View.GONE);
                }
            } catch (Exception err) {
            }
        }
    }

    public void setAnchorAvatar(String avatar) {
        ImageLoader.getInstance(context).displayImage(avatar, anchorAvatar);
    }

    /**
     * Sizes views from the screen width. At 1080 px the video area is 1080 * 3 / 4 = 810 px tall,
     * and the love animation strip is (int)(5.5 * 1080 / 27) = 220 px wide and 810 px tall. It
     * then reveals the left panel and posts MSG_PAGE_SWITCH to hide it after 10 s.
     */
    @Override
    protected void initViews() {
        if (activity.isPortrait()) {
            findView(R.id.empty_info_view).setVisibility(View.GONE);
        }
        waitFrame = (FrameLayout) findView(R.id.bottom_wait_frame);

        infoLayout = (LinearLayout) findView(R.id.anchor_layout);
        infoLayout.setVisibility(View.GONE);
        anchorNameText = (TextView) findView(R.id.anchor_name_text);
        anchorAvatar = (ImageView) findView(R.id.anchor_avatar);
        timeText2 = (TextView) findView(R.id.start_time_text);
        timeIcon = (ImageView) findView(R.id.alarm_image);

        closeButton = (ImageView) findView(R.id.close_button);
        closeButton.setOnClickListener(clickListener);

        backButton = ((ImageView) findView(R.id.back_button));
        backButton.setOnClickListener(clickListener);

        anchorPanel = ((RelativeLayout) findView(R.id.anchor_panel));
        anchorPanel.setOnClickListener(clickListener);
        videoContainer = (FrameLayout) findView(R.id.display_frame);
        videoContainer.getLayoutParams().height = activity.screenWidth * 3 / 4;

        bottomFrame = (FrameLayout) findView(R.id.bottom_frame);

        loveAnimLayout = (LoveAnimLayout) findView(R.id.love_anim_view2);
        loveAnimLayout.getLayoutParams().width = (int) (5.5 * activity.screenWidth / 27);
        loveAnimLayout.getLayoutParams().height = (activity.screenWidth * 3 / 4);

        contentLayout = (LinearLayout) findView(R.id.content_display_layout);
        photoFlipper = (ViewFlipper) findView(R.id.photo_flipper);
        marqueeText = (ScrollingTextView) findView(R.id.marquee_textview);

        bottomLayout = (LinearLayout) findView(R.id.bottom_layout);
        // 8 dp plus 3/26 of the width less 40 dp. At density 3 and width 1080 this is 24 + 960 * 3
        // / 26 = 24 + 110 = 134 px, with the integer division truncating.
        bottomLayout.getLayoutParams().height = DensityUtils.dpToPx(context, 8.0f) + (activity.screenWidth - DensityUtils.dpToPx(context, 40.0f)) * 3 / 26;

        leftContainer = (FrameLayout) findView(R.id.left_frame);
        leftContainer.setVisibility(View.GONE);
        loadingLayout = (RelativeLayout) findView(R.id.show_loading_layout);
        imageLoader = ImageLoader.getInstance(context);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        posterPager = (ShowPosterViewPager) findView(R.id.poster_view_pager);

        giftButton = (ImageView) findView(R.id.audio_gift_button);
        giftButton.setOnClickListener(clickListener);

        rightContainer = ((FrameLayout) findView(R.id.right_frame));
        chatHelper = new GlobalMsgEffects(activity, rightContainer);

        tipLayout = (RelativeLayout) findView(R.id.tip_panel2);
        tipLayout.setVisibility(View.GONE);
        hintLayout = (RelativeLayout) findView(R.id.hint_layout);
        hintLayout.setVisibility(View.GONE);
        avatarView = (ImageView) findView(R.id.avatar_image);
        avatarView.setOnClickListener(clickListener);

        backgroundView = (ImageView) findView(R.id.background_image);

        nameText = (TextView) findView(R.id.name_text);
        idText = (TextView) findView(R.id.id_text);
        levelIcon = (ImageView) findView(R.id.my_level_view);
        timeText = (TextView) findView(R.id.start_time_text2);

        findView(R.id.close_layout).setOnClickListener(clickListener);
        findView(R.id.avatar_root).setOnClickListener(clickListener);
        findView(R.id.close_button2).setOnClickListener(clickListener);
        findView(R.id.close_pannel).setOnClickListener(clickListener);
        findView(R.id.empty_info_view).setOnClickListener(clickListener);
        findView(R.id.bottom_button).setOnClickListener(clickListener);

        viewerCountText = (TextView) findView(R.id.audience_text);
        progressLayout = (RelativeLayout) findView(R.id.progress_layout);
        progressText = (TextView) findView(R.id.audio_progress_text);
        progressTrack = (TextView) findView(R.id.progress_view);
        diffText = (TextView) findView(R.id.audio_diff_diamond_text);

        countText = (TextView) findView(R.id.count_text2);

        rankLayout = (RelativeLayout) findView(R.id.rank_current_layout);
        rankLayout.setVisibility(View.GONE);
        rankPanel = (RelativeLayout) findView(R.id.rank_panel);
        bottomBar = (RelativeLayout) findView(R.id.bottom_panel);
        tipPanel = (LinearLayout) findView(R.id.tip_panel);
        rankHeader = (RelativeLayout) findView(R.id.rank_header);
        rankNameText = (TextView) findView(R.id.rank_name_text);
        rankTypeText = (TextView) findView(R.id.room_type_text);
        rankList = (ListView) findView(R.id.member_list);
        rankAdapter = new ItemListAdapter(context);
        rankList.setAdapter(rankAdapter);

        rankHeader.setOnClickListener(clickListener);

        armyContainer = (LinearLayout) findView(R.id.my_army_layout2);
        armyText = (TextView) findView(R.id.my_army_text);
        armyView = (CustomArmyLvlView) findView(R.id.my_army_level_view);
        armyContainer.setOnClickListener(clickListener);
        // leftContainer was set GONE just above, so isShown is false and this branch always runs.
        // It reveals the left panel, tip, info, gift button and progress bar.
        if (!leftContainer.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left);
            leftContainer.setAnimation(animation);
            animation.start();
            leftContainer.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            giftButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
        }

        handler.sendEmptyMessageDelayed(MSG_PAGE_SWITCH, 10000L);
    }

    /**
     * Picks the display for the host's state. Live state 1 shows the loading view. Otherwise, if
     * photos are not already showing, cached bitmaps are displayed through MSG_SHOW_PHOTOS. With
     * no cached bitmaps but a live event thread, the content view appears and MSG_LOAD_RANK is
     * posted, which VideoShowHandler turns into a rank request. isPhotoShowing then blocks repeats
     * until stopAll, stopPhotos, onBack or releaseResources clears it. Nothing happens without
     * roomInfo.
     */
    @Override
    public void onHostChanged() {
        if (activity.roomInfo != null) {
            if (activity.liveStatus.getLiveState() == 1) {
                showLoading();
            } else if (!isPhotoShowing) {
                boolean isEmpty = photoBitmaps.isEmpty();
                if (!isEmpty) {
                    showContent();
                    handler.sendEmptyMessage(MSG_SHOW_PHOTOS);
                    isPhotoShowing = true;
                } else if (eventThread.isAlive() && eventHandler != null) {
                    showContent();
                    handler.sendEmptyMessage(MSG_LOAD_RANK);
                    isPhotoShowing = true;
                }
            }
        }
    }

    /**
     * Adds diff to shortage, then redraws like refreshDiamondProgress. Once the gap reaches 0 or
     * below it calls requestUpgrade instead. For example, scoreUp 200, shortage 190 and diff 10
     * give a gap of 0.
     */
    @Override
    public void onStateChange(int diff) {
        shortage += diff;
        if (scoreUp - shortage > 0) {
            diffText.setText("还差" + (int) (scoreUp - shortage) + "秀钻");

            if (shortage == 0) {
                progressText.setVisibility(View.GONE);
            } else {
                progressText.setVisibility(View.VISIBLE);
                int width = findView(R.id.progress_min_view).getWidth();
                int width2 = progressTrack.getWidth();

                double factor = shortage / scoreUp;
                progressText.setWidth((int) (width + factor * (width2 - width)));
            }
        } else {
            requestUpgrade();
        }
    }

    /**
     * Resets playback state and empties both photo lists, so the next onHostChanged finds no
     * cached photos.
     */
    @Override
    public void onBack() {
        activity.resetState();
        if (photoFlipper.isFlipping()) {
            photoFlipper.stopFlipping();
        }
        photoFlipper.removeAllViews();
        if (photoBitmaps != null) {
            photoBitmaps.clear();
        }
        if (photoList != null) {
            photoList.clear();
        }
        isPhotoShowing = false;
    }

    /**
     * In portrait the video area fills the screen height less the status bar, and the bottom frame
     * is raised by what remains below a 4:3 video. With height 1920, width 1080 and a 60 px bar,
     * that gives 1860 and a margin of 1920 - 810 - 60 = 1050. Otherwise the video height equals
     * the width when activity.isPortrait(), or 3/4 of it, with zero margins.
     */
    public void updateLayoutForOrientation(int orientation) {
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) bottomFrame.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoContainer.getLayoutParams().height = activity.screenHeight - Utils.getStatusBarHeight();
            frameParams.bottomMargin = activity.screenHeight - activity.screenWidth * 3 / 4 - Utils.getStatusBarHeight();
            loveAnimLayout.getLayoutParams().height = (activity.screenHeight - Utils.getStatusBarHeight() - DensityUtils.dpToPx(context, 45f));
        } else {
            if (activity.isPortrait()) {
                videoContainer.getLayoutParams().height = activity.screenWidth;
                frameParams.setMargins(0, 0, 0, 0);
                loveAnimLayout.getLayoutParams().height = activity.screenWidth;
            } else {
                videoContainer.getLayoutParams().height = activity.screenWidth * 3 / 4;
                frameParams.setMargins(0, 0, 0, 0);
                loveAnimLayout.getLayoutParams().height = activity.screenWidth * 3 / 4;
            }
        }
    }

    /**
     * Repeats stopAll's last steps without removing queued messages.
     */
    public void stopPhotos() {
        activity.resetState();
        if (photoFlipper != null && photoFlipper.isFlipping()) {
            photoFlipper.stopFlipping();
        }
        isPhotoShowing = false;
    }

    public void setPhotoTime(int time) {
        posterPager.setTime(time);
    }

    /**
     * Sets the progress layout's margins to 7, 45, 0 and 3 dp (left, top, right, bottom) and swaps
     * the wait frame for the bottom frame.
     */
    public void showControls() {
        activity.playerPanel.refreshLayout();
        findView(R.id.option_frame).setVisibility(View.GONE);
        findView(R.id.empty_info_view).setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findView(R.id.progress_layout).getLayoutParams();
        layoutParams.setMargins(DensityUtils.dpToPx(activity, 7.0f), DensityUtils.dpToPx(activity, 45.0f), DensityUtils.dpToPx(activity, 0.0f), DensityUtils.dpToPx(activity, 3.0f));
        findView(R.id.progress_layout).setLayoutParams(layoutParams);
        armyContainer.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        idText.setVisibility(View.VISIBLE);
        findView(R.id.top_info_layout).setVisibility(View.VISIBLE);
        bottomFrame.setVisibility(View.VISIBLE);
        waitFrame.setVisibility(View.GONE);
    }

    /**
     * Does the same drawing as onStateChange without changing shortage, and is called after
     * onRankResponse loads both values. A gap of 0 or less calls requestUpgrade.
     */
    public void refreshDiamondProgress() {
        if (scoreUp - shortage > 0) {
            diffText.setText("还差" + (int) (scoreUp - shortage) + "秀钻");

            if (shortage == 0) {
                progressText.setVisibility(View.GONE);
            } else {
                progressText.setVisibility(View.VISIBLE);
                int width = findView(R.id.progress_min_view).getWidth();
                int width2 = progressTrack.getWidth();

                // Both operands are doubles, so 50 / 200 gives 0.25 instead of the 0 that integer
                // division would give.
                double factor = shortage / scoreUp;
                progressText.setWidth((int) (width + factor * (width2 - width)));
            }
        } else {
            requestUpgrade();
        }
    }

    /**
     * Sends the anchor's uid to serv_getanchor_upgrade.php, parsing into a new AnchorUpgradeInfo,
     * and passes a PhotoCallback to executeWithMainHandler.
     */
    public void requestUpgrade() {
        RequestParams params = new RequestParams();
        params.putParam("anchor_uid", activity.anchorInfo.getUid());
        String url = BaseHttpRequest.buildUrl("serv_getanchor_upgrade.php", 0);
        AnchorUpgradeInfo anchorUpgradeInfo = new AnchorUpgradeInfo();
        BaseHttpRequest request = new BaseHttpRequest(url, params, anchorUpgradeInfo, ShowSelfApp.getInstance().getApplicationContext());
        request.executeWithMainHandler(new PhotoCallback(this));
    }

    public void hidePoster() {
        if (hintLayout.isShown()) {
            hintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the hint only while it is hidden, the chat input is visible and the play state is not
     * 1; VideoShowHandler case 1 uses the same test.
     */
    public void showPoster() {
        if (!hintLayout.isShown() && activity.chatInput.inputLayout.isShown() && activity.liveStatus.getPlayState() != 1) {
            hintLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only in portrait; showGiftBar brings the info layout back only while the viewer count
     * is GONE.
     */
    public void hideGiftBar() {
        if (activity.isPortrait()) {
            findView(R.id.option_frame).setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            activity.currentFragment.findView(R.id.overlay_panel).setVisibility(View.GONE);
        }
    }

    public void showGiftBar() {
        if (activity.isPortrait()) {
            findView(R.id.option_frame).setVisibility(View.VISIBLE);
            if (viewerCountText.getVisibility() == View.GONE) {
                infoLayout.setVisibility(View.VISIBLE);
            }
            activity.currentFragment.findView(R.id.overlay_panel).setVisibility(View.VISIBLE);
        }
    }

    public void hideRankPanel() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.audioshow_slide_out_right);
        rankPanel.setAnimation(animation);
        animation.start();
        rankPanel.setVisibility(View.GONE);
    }

    /**
     * The handler and the event thread exist before super.onCreate runs. Priority 10 equals
     * Process.THREAD_PRIORITY_BACKGROUND, and eventHandler is bound to that thread's looper.
     */
    @Override
    public void onCreate(Bundle icicle) {
        createHandler();
        activity = (AudioShowActivity) getActivity();
        context = activity.getApplicationContext();
        formatter = new SmileyParser(context);
        eventThread = new HandlerThread("event handler thread", 10);
        eventThread.start();
        eventHandler = new PhotoDownloadHandler(this, eventThread.getLooper());
        super.onCreate(icicle);
    }

    /**
     * stopAll runs while the handlers are still set, so their pending messages are removed before
     * the references are dropped. The thread is quit before the flipper views and bitmaps are
     * released.
     */
    @Override
    public void onDestroy() {
        Logger.info("VideoShowFragment", "onDestroy start");
        super.onDestroy();
        stopAll();

        if (tipCountdownTimer != null) {
            tipCountdownTimer.cancel();
        }

        if (rankRefreshTimer != null) {
            rankRefreshTimer.cancel();
        }

        if (handler != null) {
            handler = null;
        }
        if (networkHandler != null) {
            networkHandler = null;
        }
        if (eventHandler != null) {
            eventHandler = null;
        }

        if (this.eventThread != null) {
            eventThread.quit();
        }

        releaseResources();
        Logger.info("VideoShowFragment", "onDestroy end");
    }

    @Override
    public void onPause() {
        Logger.debug("VideoShowFragment", "onPause start");
        super.onPause();
        stopAll();
        Logger.debug("VideoShowFragment", "onPause end");
    }

    /**
     * Shows the stored audience count again. The top shadow is hidden only when both notifications
     * and video are disabled.
     */
    @Override
    public void onResume() {
        Logger.debug("VideoShowFragment", "onResume start");
        super.onResume();
        onModeChanged(viewerCount);
        if (!ShowSelfApp.isNotifyEnabled() && !Utils.isVideoEnabled()) {
            findView(R.id.top_shadow).setVisibility(View.GONE);
        } else {
            findView(R.id.top_shadow).setVisibility(View.VISIBLE);
        }
        Logger.debug("VideoShowFragment", "onResume end");
    }

    /**
     * Sets up the touch listener on the video area and a new gestureDetector on each start.
     */
    @Override
    public void onStart() {
        Logger.debug("VideoShowFragment", "onStart start");
        super.onStart();
        videoContainer.setOnTouchListener(new TouchListener(this));
        gestureDetector = new GestureDetector(context, new ShowGestureListener(this));
        Logger.debug("VideoShowFragment", "onStart end");
    }

    @Override
    public void onStop() {
        Logger.debug("VideoShowFragment", "onStop start");
        super.onStop();
        // onPause already called stopAll, so this second pass finds little or nothing to remove.
        stopAll();
        Logger.debug("VideoShowFragment", "onStop end");
    }

    public void showRankPanel() {
        if (!rankPanel.isShown()) {
            rankPanel.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.audioshow_slide_in_right);
            rankPanel.setAnimation(animation);
            animation.start();
        }
    }
}
