/*
 * Shows one feed post in full: its author header, text, images or video cover, review state,
 * praise list, comment panel, and share, greeting and gift actions. init reads the post id from
 * the launching intent and asks for the post through addTask with the shared handler. The handler
 * passes each reply to refresh, which fills dynamicList and calls fillDetail to bind every view
 * from entry 0. Praise, follow, share and gift actions change that same entry in place and rebind
 * only the parts they touch. finish copies the entry's relation, praise and comment state back to
 * the caller when the screen was opened with enterType 1.
 */
package com.alsania.shortvideo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.DynamicPicInfo;
import com.alsania.domain.DynamicPraiseInfo;
import com.alsania.domain.DynamicSpaceInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ShareData;
import com.alsania.dynamicspace.links.TextLinkifier;
import com.alsania.dynamicspace.listeners.DynamicPraiseListeners;
import com.alsania.dynamicspace.presenters.DynamicSpacePresenter;
import com.alsania.dynamicspace.parsers.StrParser;
import com.alsania.dynamicspace.widgets.ImageDragActivity;
import com.alsania.dynamicspace.widgets.PraiseListView;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.service.ServiceTask;
import com.alsania.shortvideo.bean.TiktokBean;
import com.alsania.shortvideo.comment.CommentPanel;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.GiftSqureModel;
import com.alsania.show.emoji.EmojiSpanParser;
import com.alsania.show.utils.helper.ShareDelegate;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.IconImageListener;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.TextFormatUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.span.TextImageHelper;
import com.alsania.view.GifView;
import com.alsania.view.room.GiftDialog;
import com.alsania.view.room.RoomCallback;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also listens for praise results; every praise, unpraise and follow callback
 * indexes into dynamicList, so these callbacks only work after a detail reply has filled it.
 */
public class DynamicDetailActivity extends BaseActivity implements DynamicPraiseListeners.PraiseListener {
    public View rootView;
    public ImageView avatarIv;
    public ImageView headIv, headBackgroundIv;
    public RelativeLayout headRl;
    public LinearLayout topTimeLocationLl;
    public LinearLayout nickNameLl;
    public RelativeLayout headCardRl;
    public ImageView dynamicSettingIv;
    public LottieAnimationView praiseLav;
    public TextView nameTv;
    public ImageView authenticationIv;
    public ImageView yourFollowIv;
    public ImageView gradeIv;
    public TextView locationTv, myLocationTv, commentNumTv, praiseNumTv;
    public TextView myTimeTv;
    public TextView reviewStateTv;
    public CardView cardView;
    public GifView bigAvatarType1Gif, bigAvatarType21Gif, bigAvatarType22Gif,
            bigAvatarType31Gif, bigAvatarType32Gif, bigAvatarType33Gif,
            bigAvatarType41Gif, bigAvatarType42Gif, bigAvatarType43Gif, bigAvatarType44Gif;
    public ImageView locationIv;
    public ImageView myLocationIv;
    public LinearLayout bigAvatarType2Ll;
    public RelativeLayout bigAvatarType3Rl;
    public RelativeLayout bigAvatarType4Rl;
    public VideoPlayerView player;
    public ImageView coverIv;
    public ImageView playBtnIv;
    public LinearLayout sayHelloLl, myTopTimeLocationLl;
    public TextView contentTv;
    public TextView timeTv;
    public LinearLayout praiseLl, commentLl, shareLl, giftLl;
    public LinearLayout praiseContainerLl;
    public ImageView liveStatusIv;
    public ImageView anchorAvatar1Iv, anchorAvatar2Iv, anchorAvatar3Iv;
    public TextView praiseTipTv;
    public LottieAnimationView liveLav;
    public TextView relationTv;
    public PraiseListView praiseListView;
    public RelativeLayout praiseRl;
    public RelativeLayout itemContentRl;
    public LinearLayout digCommentBody;
    public LinearLayout dynamicTitleLl;
    public TextView yearTv, dayTv, monthTv;
    public ImageView praiseIv;
    public RelativeLayout dynamicStatusRl;
    public View divideView;
    public LinearLayout circleLevelLl;
    public LinearLayout giftLayoutLl;
    public TextView squreGiftNameTv;
    public ImageView squreGiftIv;
    public ImageView levelStatusIv;
    /**
     * Comment list and input area built in init; fillDetail points it at the loaded post and asks
     * it to load comments.
     */
    public CommentPanel commentController;
    private Context context;
    private DynamicSpacePresenter dynamicPresenter;
    /**
     * 2 hides the follow controls in fillDetail and bindRelation; any other value shows them. Read
     * from the intent, defaults to 1 and is returned unchanged by finish.
     */
    private int dynamicType = 1;
    /**
     * Set by requestFollow and cleared at the start of every refresh, so only one follow request
     * is sent at a time.
     */
    private boolean requesting = false;
    /**
     * Holds the posts from the last detail reply; only entry 0 is shown and returned by finish.
     */
    private List<DynamicSpaceInfo> dynamicList = new ArrayList<DynamicSpaceInfo>();
    private EmojiSpanParser wordFilter;
    private int rid;
    private int position;
    /**
     * 1 or 2, written by requestFollow and read when the follow reply arrives to decide the new
     * relation value.
     */
    private int followType;
    private LoginResultInfo loginInfo;
    /**
     * Comment to jump to, taken from the intent; handed to the comment panel once and then reset
     * to 0.
     */
    private int commentId;
    private LoginResultInfo myLoginInfo;
    private ShareDelegate mShareHelper;
    private RelativeLayout commentLayout;
    /**
     * 1 makes finish return the post's state to the caller through setResult.
     */
    private int enterType;
    /**
     * Post being shared, set by shareClickListener just before buildShareData reads it.
     */
    private DynamicSpaceInfo currentInfo;
    private Dialog shareDialog;
    private GiftDialog giftPanel;
    /**
     * Gift banners waiting to be shown while another banner is on screen, oldest first.
     */
    private ArrayList<GiftSqureModel> giftQueue = new ArrayList();
    /**
     * Created on the thread that builds the activity, so refresh runs on that thread's Looper; it
     * carries request replies from addTask.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Guards against running a reply when the field has no handler.
            if (handler == null)
                return;
            try {
                // what is the request code, obj the reply map and arg1 an extra int that refresh
                // ignores; any exception, such as a missing key in the reply, is only printed so
                // one bad reply cannot crash the screen.
                refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up the title bar and comment
        // container in it.
        setContentView(R.layout.dynamic_detail_layout);
        StatusBarUtils.getStatusBarHeight();
        StatusBarUtils.setStatusBar(this, true);
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void init() {
        context = this;
        // The presenter carries praise and follow clicks; its callbacks come back through the
        // PraiseListener methods below.
        dynamicPresenter = new DynamicSpacePresenter(this);
        wordFilter = new EmojiSpanParser(context);
        // The post id from the caller; 0 when the extra is missing, and it is sent to the server
        // as given.
        rid = getIntent().getIntExtra("rid", 0);
        dynamicType = getIntent().getIntExtra("dynamicType", 1);
        commentId = getIntent().getIntExtra("commentId", 0);
        position = getIntent().getIntExtra("position", 0);
        enterType = getIntent().getIntExtra("enterType", 0);
        // Login info is loaded here and again as myLoginInfo below; the own-post checks in this
        // class use myLoginInfo.
        loginInfo = PrefsStore.loadLoginInfo(this);
        // 顶部标题栏
        TextView title = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        RelativeLayout title_relative = (RelativeLayout) findViewById(com.sjmedia.R.id.btn_title_relative);
        title.setText("详情");
        // Fill-and-stroke with a one-pixel stroke draws the title text heavier than plain fill.
        title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        title.getPaint().setStrokeWidth(1);
        Button back = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        myLoginInfo = PrefsStore.loadLoginInfo(context);
        // Pushes the title bar down by the status bar height so it sits below the status bar area.
        int height = StatusBarUtils.getStatusBarHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title_relative.getLayoutParams();
        layoutParams.topMargin = height;
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The reply is handled by refresh, and fillDetail there uses commentController, so the
        // panel must exist before the reply is handled.
        requestDynamic(rid);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        commentController = new CommentPanel(this);
        // createView puts the panel's views into the container before init configures them.
        commentController.createView(commentLayout);
        commentController.init();
    }

    /**
     * Looks up views only inside rootView, so initView must set rootView before any lookup.
     */
    public View findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    /**
     * Binds every view field from the inflated item layout; fillDetail needs these fields set, or
     * its first view call fails.
     */
    public void initView(View inflate) {
        // The share helper is created here, so sharing and onActivityResult forwarding depend on
        // initView having run.
        mShareHelper = new ShareDelegate(this);
        rootView = inflate;
        avatarIv = (ImageView) findView(R.id.icon_iv);
        headIv = (ImageView) findView(R.id.headIv);
        headBackgroundIv = (ImageView) findView(R.id.headIvBackground);
        headRl = (RelativeLayout) findView(R.id.rl_head);
        topTimeLocationLl = (LinearLayout) findView(R.id.ll_top_time_location);
        nickNameLl = (LinearLayout) findView(R.id.NickNameLl);
        headCardRl = (RelativeLayout) findView(R.id.headCardRl);
        dynamicSettingIv = (ImageView) findView(R.id.iv_dynamic_setting);
        praiseLav = (LottieAnimationView) findView(R.id.lav_zan);
        nameTv = (TextView) findView(R.id.nameTv);
        authenticationIv = (ImageView) findView(R.id.authentication_image);
        yourFollowIv = (ImageView) findView(R.id.iv_your_follow);
        gradeIv = (ImageView) findView(R.id.gradeImgIv);
        locationTv = (TextView) findView(R.id.locationTv);
        myLocationTv = (TextView) findView(R.id.mylocationTv);
        myLocationIv = (ImageView) findView(R.id.mylocationIcon);
        locationIv = (ImageView) findView(R.id.locationIcon);
        commentNumTv = (TextView) findView(R.id.commentNumTv);
        praiseNumTv = (TextView) findView(R.id.praiseNumTv);
        cardView = (CardView) findView(R.id.card_view);
        bigAvatarType1Gif = (GifView) findView(R.id.iv_anchor_big_avatar_type_1);
        bigAvatarType2Ll = (LinearLayout) findView(R.id.ll_anchor_big_avatar_type_2);
        bigAvatarType21Gif = (GifView) findView(R.id.iv_anchor_big_avatar_type_2_1);
        bigAvatarType22Gif = (GifView) findView(R.id.iv_anchor_big_avatar_type_2_2);
        bigAvatarType31Gif = (GifView) findView(R.id.iv_anchor_big_avatar_type_3_1);
        bigAvatarType32Gif = (GifView) findView(R.id.iv_anchor_big_avatar_type_3_2);
        bigAvatarType33Gif = (GifView) findView(R.id.iv_anchor_big_avatar_type_3_3);
        bigAvatarType3Rl = (RelativeLayout) findView(R.id.rl_anchor_big_avatar_type_3);
        bigAvatarType4Rl = (RelativeLayout) findView(R.id.rl_anchor_big_avatar_type_4);
        bigAvatarType41Gif = (GifView) findView(R.id.iv_anchor_big_avatar_type_4_1);
        bigAvatarType42Gif = (GifView) findView(R.id.iv_anchor_big_avatar_type_4_2);
        bigAvatarType43Gif = (GifView) findView(R.id.iv_anchor_big_avatar_type_4_3);
        bigAvatarType44Gif = (GifView) findView(R.id.iv_anchor_big_avatar_type_4_4);
        player = (VideoPlayerView) findView(R.id.player);
        coverIv = (ImageView) findView(R.id.cover);
        playBtnIv = (ImageView) findView(R.id.play_btn);
        sayHelloLl = (LinearLayout) findView(R.id.ll_say_hello);
        myTopTimeLocationLl = (LinearLayout) findView(R.id.ll_my_top_time_location);
        contentTv = (TextView) findView(R.id.contentTv);
        timeTv = (TextView) findView(R.id.timeTv);
        myTimeTv = (TextView) findView(R.id.mytimeTv);
        reviewStateTv = (TextView) findView(R.id.review_state);
        praiseLl = (LinearLayout) findView(R.id.praiseLl);
        commentLl = (LinearLayout) findView(R.id.commentLl);
        shareLl = (LinearLayout) findView(R.id.shareLl);
        praiseContainerLl = (LinearLayout) findView(R.id.ll_praise);
        liveStatusIv = (ImageView) findView(R.id.iv_live_status);
        anchorAvatar1Iv = (ImageView) findView(R.id.iv_anchor_avatar1);
        anchorAvatar2Iv = (ImageView) findView(R.id.iv_anchor_avatar2);
        anchorAvatar3Iv = (ImageView) findView(R.id.iv_anchor_avatar3);
        praiseTipTv = (TextView) findView(R.id.tv_prais_tip);
        liveLav = (LottieAnimationView) findView(R.id.tv_live);
        relationTv = (TextView) findView(R.id.relationIv);
        praiseListView = (PraiseListView) findView(R.id.praiseListView);
        praiseRl = (RelativeLayout) findView(R.id.praiseRl);
        itemContentRl = (RelativeLayout) findView(R.id.itemContentRl);
        digCommentBody = (LinearLayout) findView(R.id.digCommentBody);
        dynamicTitleLl = (LinearLayout) findView(R.id.dynamicTitle);
        yearTv = (TextView) findView(R.id.tv_year);
        dayTv = (TextView) findView(R.id.tv_day);
        monthTv = (TextView) findView(R.id.tv_month);
        praiseIv = (ImageView) findView(R.id.praiseIv);
        dynamicStatusRl = (RelativeLayout) findView(R.id.dynamicStatus);
        divideView = findView(R.id.divideView);
        giftLl = (LinearLayout) findView(R.id.giftLl);
        circleLevelLl = (LinearLayout) findView(R.id.ll_circle_level);
        giftLayoutLl = (LinearLayout) findView(R.id.layout_gift);
        squreGiftNameTv = (TextView) findView(R.id.tv_squre_gift_name);
        squreGiftIv = (ImageView) findView(R.id.iv_squre_gift);
        levelStatusIv = (ImageView) findView(R.id.iv_level_status);
    }

    /**
     * Binds entry 0 of dynamicList to every view; it throws if the list is empty, and inside
     * refresh that exception is caught and printed by the handler.
     */
    public void fillDetail() {
        DynamicSpaceInfo dsInfo = dynamicList.get(0);
        // A small TiktokBean carries the post id, comment count and author uid to the comment
        // panel.
        TiktokBean beans = new TiktokBean();
        beans.id = dsInfo.getRid();
        beans.commentCount = dsInfo.getCommentNum();
        beans.uid = dsInfo.getUserId();
        // Header reads like "12条评论" (12 comments) for a count of 12.
        commentController.commentTitle.setText(beans.commentCount + "条评论");
        // Resets paging and input so a refill starts the comment list from the first page.
        commentController.pageStart = 0;
        commentController.refreshLayout.setEnableLoadMore(true);
        commentController.commentAdapter.setAuthorUid(beans.uid);
        commentController.dynamic = beans;
        commentController.commentInput.setText("");
        commentController.emojiAnimating = false;
        // The panel gets the comment to jump to before loadComments, and the field is cleared
        // after, so a later refill does not jump to the same comment again.
        commentController.enterCommentId = commentId;
        commentController.loadComments();
        commentId = 0;

        String nickName = dsInfo.getNickName();
        int width = dsInfo.getWidth();
        int height = dsInfo.getHeight();
        String avatar = dsInfo.getAvatar();
        // Leading and trailing whitespace is dropped before the empty check below, so a note of
        // only spaces counts as empty.
        CharSequence note = dsInfo.getNote().trim();
        String gradeImage = dsInfo.getGradeImage();
        String address = dsInfo.getLocationCN();
        boolean havePraise = dsInfo.isHavePraise();
        List<DynamicPraiseInfo> praiseList = dsInfo.getPraiseList();
        List<?> commentList = dsInfo.getCommentList();
        // The have-praise and have-comment flags are only raised here, never cleared, so an empty
        // list leaves the server's value in place.
        if (praiseList != null && praiseList.size() > 0) {
            dsInfo.setHavePraise(true);
        }
        if (commentList != null && commentList.size() > 0) {
            dsInfo.setHaveComment(true);
        }
        if (praiseList != null && praiseList.size() > 0) {
            digCommentBody.setVisibility(View.VISIBLE);
        } else {
            digCommentBody.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams statusLayoutParams = (RelativeLayout.LayoutParams) dynamicStatusRl.getLayoutParams();
        // Top margin of 12 dp for the status row; the video branch below may also center it
        // vertically.
        statusLayoutParams.topMargin = DensityUtil.dpToPx(12);
        if (dsInfo.isShowYear && !TextUtils.isEmpty(dsInfo.year)) {
            yearTv.setVisibility(View.VISIBLE);
            yearTv.setText(dsInfo.year);
        } else {
            yearTv.setVisibility(View.GONE);
        }
        // For this one fixed user id the status row, live badge, follow button and grade icon are
        // hidden and taps on the avatar and name do nothing.
        if (dsInfo.getUserId() == 1000050) {
            dynamicStatusRl.setVisibility(View.GONE);
            liveLav.setVisibility(View.GONE);
            relationTv.setVisibility(View.GONE);
            headIv.setOnClickListener(null);
            nickNameLl.setOnClickListener(null);
            gradeIv.setVisibility(View.GONE);
        } else {
            dynamicStatusRl.setVisibility(View.VISIBLE);
            relationTv.setVisibility(View.INVISIBLE);
            liveLav.setVisibility(View.GONE);
            // The post is stored under the R.id.relationIv tag key; itemClickListener reads it
            // back and ignores views without it.
            headIv.setTag(R.id.relationIv, dsInfo);
            headIv.setOnClickListener(itemClickListener);
            nickNameLl.setTag(R.id.relationIv, dsInfo);
            nickNameLl.setOnClickListener(itemClickListener);
            dynamicSettingIv.setOnClickListener(null);
            gradeIv.setVisibility(View.VISIBLE);
        }
        headIv.setVisibility(View.VISIBLE);
        headBackgroundIv.setVisibility(View.VISIBLE);
        timeTv.setVisibility(View.VISIBLE);
        headCardRl.setVisibility(View.GONE);
        myTopTimeLocationLl.setVisibility(View.GONE);
        // No greeting button on the viewer's own post.
        if (dsInfo.getUserId() == myLoginInfo.getUserId()) {
            sayHelloLl.setVisibility(View.GONE);
        } else {
            sayHelloLl.setVisibility(View.VISIBLE);
        }
        nickNameLl.setVisibility(View.VISIBLE);
        topTimeLocationLl.setVisibility(View.VISIBLE);
        dynamicSettingIv.setVisibility(View.GONE);
        headRl.setVisibility(View.VISIBLE);
        // The dateline is in seconds; multiplying by 1000L does the math in long, so large times
        // do not overflow int.
        timeTv.setText(Utils.formatRelativeTime(dsInfo.getDateline() * 1000L));
        if (!TextUtils.isEmpty(address)) {
            locationTv.setVisibility(View.VISIBLE);
            locationIv.setVisibility(View.VISIBLE);
            locationTv.setText(address);
        } else {
            locationIv.setVisibility(View.GONE);
            locationTv.setVisibility(View.GONE);
        }

        // Live status 1 plays a looping live animation; the tag 1 or 0 records which state the
        // badge was last bound to.
        if (dsInfo.getLiveStatus() == 1) {
            liveLav.setVisibility(View.VISIBLE);
            liveLav.setAnimation("lottie/live.json");
            liveLav.playAnimation();
            liveLav.setTag(1);
            liveLav.loop(true);
        } else {
            liveLav.setTag(0);
            liveLav.cancelAnimation();
            liveLav.setVisibility(View.GONE);
        }

        commentNumTv.setText(formatCount(dsInfo.getCommentNum()));
//            头像显示绑定
        if (dsInfo.getRoomId() > 0) {
            authenticationIv.setVisibility(View.VISIBLE);
            gradeIv.setVisibility(View.GONE);
        } else {
            authenticationIv.setVisibility(View.GONE);
            gradeIv.setVisibility(View.VISIBLE);
            ImageLoader instance = ImageLoader.getInstance(context);
            instance.displayImage(gradeImage, gradeIv,
                    new IconImageListener(gradeIv, context));
        }
        // Nickname is truncated to 8 units before display.
        nameTv.setText(TextFormatUtils.truncate(nickName, 8));
        // Emoji notes are restored from escapes and turned into spans; the text set in this branch
        // is replaced below whenever the content view is shown.
        if (!TextUtils.isEmpty(note) && wordFilter.containsEmoji(note)) {
            note = wordFilter.toSpannable(wordFilter.restoreEscapes(note.toString()));
            TextImageHelper.setText(contentTv, note);
        } else {
            contentTv.setText(note);
        }
        // The content view is hidden only when both the note and the topic are empty.
        if (TextUtils.isEmpty(note) && TextUtils.isEmpty(dsInfo.getTopicNote())) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(dsInfo.getTopicNote())) {
                contentTv.setText(TextLinkifier.linkify(note));
            } else {
                // The topic comes first and is tinted pink over its own length, then the linkified
                // note follows; for a topic of length 7 characters 0 to 7 are colored.
                SpannableStringBuilder ssb = new SpannableStringBuilder(dsInfo.getTopicNote()).append(TextLinkifier.linkify(note));
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF92A3")), 0, dsInfo.getTopicNote().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                contentTv.setText(ssb);
            }
        }

        // Relation is bound before the dynamicType check, so type 2 can hide the relation button
        // afterwards.
        bindRelation(dsInfo, 0);
        if (dynamicType == 2) {
            relationTv.setVisibility(View.GONE);
        }

//        恢复复用控件
        ImageLoader2.loadCircle(context, avatar, headIv);
        // All picture slots are hidden first, so a post with fewer pictures never shows slots left
        // over from an earlier bind.
        bigAvatarType1Gif.setVisibility(View.GONE);
        bigAvatarType2Ll.setVisibility(View.GONE);
        bigAvatarType3Rl.setVisibility(View.GONE);
        bigAvatarType21Gif.setVisibility(View.GONE);
        bigAvatarType22Gif.setVisibility(View.GONE);
        bigAvatarType31Gif.setVisibility(View.GONE);
        bigAvatarType32Gif.setVisibility(View.GONE);
        bigAvatarType33Gif.setVisibility(View.GONE);
        bigAvatarType4Rl.setVisibility(View.GONE);
        bigAvatarType41Gif.setVisibility(View.GONE);
        bigAvatarType42Gif.setVisibility(View.GONE);
        bigAvatarType43Gif.setVisibility(View.GONE);
        bigAvatarType44Gif.setVisibility(View.GONE);
//        填充图片
        if (dsInfo.filetype == 1) {
            switch (dsInfo.picList.size()) {
                case 1:
                    // A single picture is sized by computeImageSize from its own width and height,
                    // keeping its aspect ratio.
                    double[] imgSize = computeImageSize(+dsInfo.picList.get(0).width, dsInfo.picList.get(0).height);
                    int imageWidth = (int) imgSize[0];
                    int imageHeight = (int) imgSize[1];
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigAvatarType1Gif.getLayoutParams();
                    layoutParams.width = imageWidth;
                    layoutParams.height = imageHeight;
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    bigAvatarType1Gif.setLayoutParams(layoutParams);
                    bigAvatarType1Gif.setVisibility(View.VISIBLE);
                    // A single picture with an empty URL keeps its slot sized and visible but
                    // loads nothing into it.
                    if (!TextUtils.isEmpty(dsInfo.picList.get(0).ridUrl)) {
                        ImageLoader2.load(context, dsInfo.picList.get(0).ridUrl, bigAvatarType1Gif);
                    }
                    bigAvatarType1Gif.setTag(R.id.relationIv, dsInfo);
                    bigAvatarType1Gif.setOnClickListener(itemClickListener);
                    break;
                case 2:
                    bigAvatarType2Ll.setVisibility(View.VISIBLE);
                    bigAvatarType21Gif.setVisibility(View.VISIBLE);
                    bigAvatarType22Gif.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) bigAvatarType21Gif.getLayoutParams();
                    // Two square tiles share the screen width less 40 dp; on a 1080 px screen at 3
                    // px per dp that is (1080 − 120) / 2 = 480 px each.
                    layoutParams2.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) / 2;
                    layoutParams2.height = layoutParams2.width;
                    bigAvatarType21Gif.setLayoutParams(layoutParams2);
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) bigAvatarType22Gif.getLayoutParams();
                    layoutParams3.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) / 2;
                    // The second tile's height is taken from the first tile's width, which is the
                    // same value.
                    layoutParams3.height = layoutParams2.width;
                    bigAvatarType22Gif.setLayoutParams(layoutParams3);
                    ImageLoader2.load(context, dsInfo.picList.get(0).ridUrl, bigAvatarType21Gif);
                    ImageLoader2.load(context, dsInfo.picList.get(1).ridUrl, bigAvatarType22Gif);
                    bigAvatarType21Gif.setTag(R.id.relationIv, dsInfo);
                    bigAvatarType21Gif.setOnClickListener(itemClickListener);
                    bigAvatarType22Gif.setTag(R.id.relationIv, dsInfo);
                    bigAvatarType22Gif.setOnClickListener(itemClickListener);
                    break;
                case 3:
                    bigAvatarType3Rl.setVisibility(View.VISIBLE);
                    bigAvatarType31Gif.setVisibility(View.VISIBLE);
                    bigAvatarType32Gif.setVisibility(View.VISIBLE);
                    bigAvatarType33Gif.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams bigAvatarType31Layout = (RelativeLayout.LayoutParams) bigAvatarType31Gif.getLayoutParams();
                    // The large tile gets 235/335 of the usable width, multiplied before dividing
                    // so int math keeps precision: with 960 px usable, 235 × 960 / 335 = 673 px
                    // wide and 208 × 673 / 235 = 595 px high.
                    bigAvatarType31Layout.width = 235 * (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) / 335;
                    bigAvatarType31Layout.height = 208 * bigAvatarType31Layout.width / 235;
                    bigAvatarType31Gif.setLayoutParams(bigAvatarType31Layout);
                    RelativeLayout.LayoutParams bigAvatarType32Layout = (RelativeLayout.LayoutParams) bigAvatarType32Gif.getLayoutParams();
                    // Each small square tile gets 100/335 of the usable width, so 960 px usable
                    // gives 286 px.
                    bigAvatarType32Layout.width = 100 * (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) / 335;
                    bigAvatarType32Layout.height = bigAvatarType32Layout.width;
                    bigAvatarType32Gif.setLayoutParams(bigAvatarType32Layout);
                    RelativeLayout.LayoutParams bigAvatarType33Layout = (RelativeLayout.LayoutParams) bigAvatarType33Gif.getLayoutParams();
                    bigAvatarType33Layout.width = 100 * (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) / 335;
                    bigAvatarType33Layout.height = bigAvatarType33Layout.width;
                    bigAvatarType33Gif.setLayoutParams(bigAvatarType33Layout);
                    ImageLoader2.load(context, dsInfo.picList.get(0).ridUrl, bigAvatarType31Gif);
                    ImageLoader2.load(context, dsInfo.picList.get(1).ridUrl, bigAvatarType32Gif);
                    ImageLoader2.load(context, dsInfo.picList.get(2).ridUrl, bigAvatarType33Gif);
                    bigAvatarType31Gif.setTag(R.id.relationIv, dsInfo);
                    bigAvatarType31Gif.setOnClickListener(itemClickListener);
                    bigAvatarType32Gif.setTag(R.id.relationIv, dsInfo);
                    bigAvatarType32Gif.setOnClickListener(itemClickListener);
                    bigAvatarType33Gif.setTag(R.id.relationIv, dsInfo);
                    bigAvatarType33Gif.setOnClickListener(itemClickListener);
                    break;
                case 4:
                    bigAvatarType4Rl.setVisibility(View.VISIBLE);
                    bigAvatarType41Gif.setVisibility(View.VISIBLE);
                    bigAvatarType42Gif.setVisibility(View.VISIBLE);
                    bigAvatarType43Gif.setVisibility(View.VISIBLE);
                    bigAvatarType44Gif.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams bigAvatarType41Layout = (RelativeLayout.LayoutParams) bigAvatarType41Gif.getLayoutParams();
                    // Four square tiles, each half the usable width, placed by the layout's own
                    // rules.
                    bigAvatarType41Layout.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) / 2;
                    bigAvatarType41Layout.height = bigAvatarType41Layout.width;
                    bigAvatarType41Gif.setLayoutParams(bigAvatarType41Layout);
                    RelativeLayout.LayoutParams bigAvatarType42Layout = (RelativeLayout.LayoutParams) bigAvatarType42Gif.getLayoutParams();
                    bigAvatarType42Layout.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) / 2;
                    bigAvatarType42Layout.height = bigAvatarType42Layout.width;
                    bigAvatarType42Gif.setLayoutParams(bigAvatarType42Layout);
                    RelativeLayout.LayoutParams bigAvatarType43Layout = (RelativeLayout.LayoutParams) bigAvatarType43Gif.getLayoutParams();
                    bigAvatarType43Layout.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) / 2;
                    bigAvatarType43Layout.height = bigAvatarType43Layout.width;
                    bigAvatarType43Gif.setLayoutParams(bigAvatarType43Layout);
                    RelativeLayout.LayoutParams bigAvatarType44Layout = (RelativeLayout.LayoutParams) bigAvatarType44Gif.getLayoutParams();
                    bigAvatarType44Layout.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) / 2;
                    bigAvatarType44Layout.height = bigAvatarType44Layout.width;
                    bigAvatarType44Gif.setLayoutParams(bigAvatarType44Layout);
                    ImageLoader2.load(context, dsInfo.picList.get(0).ridUrl, bigAvatarType41Gif);
                    ImageLoader2.load(context, dsInfo.picList.get(1).ridUrl, bigAvatarType42Gif);
                    ImageLoader2.load(context, dsInfo.picList.get(2).ridUrl, bigAvatarType43Gif);
                    ImageLoader2.load(context, dsInfo.picList.get(3).ridUrl, bigAvatarType44Gif);
                    bigAvatarType41Gif.setTag(R.id.relationIv, dsInfo);
                    bigAvatarType41Gif.setOnClickListener(itemClickListener);
                    bigAvatarType42Gif.setTag(R.id.relationIv, dsInfo);
                    bigAvatarType42Gif.setOnClickListener(itemClickListener);
                    bigAvatarType43Gif.setTag(R.id.relationIv, dsInfo);
                    bigAvatarType43Gif.setOnClickListener(itemClickListener);
                    bigAvatarType44Gif.setTag(R.id.relationIv, dsInfo);
                    bigAvatarType44Gif.setOnClickListener(itemClickListener);
                    break;
                default:
                    break;
            }
        }
//        审核状态
        reviewStateTv.setVisibility(View.VISIBLE);
        dynamicStatusRl.setVisibility(View.GONE);
        circleLevelLl.setVisibility(View.GONE);
        if (dsInfo.status == 0) {
            reviewStateTv.setText("处理中");
        } else if (dsInfo.status == 1) {
            reviewStateTv.setText("审核中");
        } else if (dsInfo.status == 2) {
            reviewStateTv.setVisibility(View.GONE);
            dynamicStatusRl.setVisibility(View.VISIBLE);
            // Under status 2 the level badge appears only on the viewer's own post.
            if (dsInfo.getUserId() == myLoginInfo.getUserId()) {
                circleLevelLl.setVisibility(View.VISIBLE);
                setLevelBackground(dsInfo.getLevel(), levelStatusIv);
            }
        } else if (dsInfo.status == 3) {
            reviewStateTv.setText("审核不通过");
        } else {
            reviewStateTv.setVisibility(View.GONE);
            dynamicStatusRl.setVisibility(View.VISIBLE);
        }


        // File type 3 with a thumbnail is a video post; picture slots are hidden again and the
        // card, player and cover all get the same computed size.
        if (!TextUtils.isEmpty(dsInfo.getThumbUrl()) && dsInfo.filetype == 3) {
            bigAvatarType1Gif.setVisibility(View.GONE);
            bigAvatarType2Ll.setVisibility(View.GONE);
            bigAvatarType3Rl.setVisibility(View.GONE);
            bigAvatarType21Gif.setVisibility(View.GONE);
            bigAvatarType22Gif.setVisibility(View.GONE);
            bigAvatarType31Gif.setVisibility(View.GONE);
            bigAvatarType32Gif.setVisibility(View.GONE);
            bigAvatarType33Gif.setVisibility(View.GONE);
            bigAvatarType4Rl.setVisibility(View.GONE);
            bigAvatarType41Gif.setVisibility(View.GONE);
            bigAvatarType42Gif.setVisibility(View.GONE);
            bigAvatarType43Gif.setVisibility(View.GONE);
            bigAvatarType44Gif.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            cardView.setTag(R.id.relationIv, dsInfo);
            cardView.setOnClickListener(itemClickListener);
            double[] imgSize = computeImageSize(width, height);
            int imageWidth = (int) imgSize[0];
            int imageHeight = (int) imgSize[1];
            RelativeLayout.LayoutParams cardLayoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
            RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) coverIv.getLayoutParams();
            cardLayoutParams.width = imageWidth;
            cardLayoutParams.height = imageHeight;
            videoLayoutParams.width = imageWidth;
            videoLayoutParams.height = imageHeight;
            coverLayoutParams.width = imageWidth;
            coverLayoutParams.height = imageHeight;
            // Centers the status row vertically inside its parent when a video is shown.
            statusLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            cardView.setLayoutParams(cardLayoutParams);
            player.setLayoutParams(videoLayoutParams);
            coverIv.setLayoutParams(coverLayoutParams);
            ImageLoader2.load(context, dsInfo.getThumbUrl(), coverIv);
            // When the player already holds this post's URL and the post is marked playing, the
            // player's path is cleared.
            if (!TextUtils.isEmpty(dsInfo.ridUrl) && dsInfo.isPlaying && dsInfo.ridUrl.equals(player.getVideoUrlDataSource())) {
                player.mPath = "";
            }
            coverIv.setVisibility(View.VISIBLE);
            playBtnIv.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
        }


        // Binds praise without animation, which also attaches the praise button's click listener.
        bindPraise(dsInfo, 0, false);
        sayHelloLl.setTag(R.id.relationIv, dsInfo);
        sayHelloLl.setOnClickListener(itemClickListener);
        commentLl.setTag(R.id.relationIv, dsInfo);
        commentLl.setOnClickListener(itemClickListener);
        shareLl.setTag(R.id.relationIv, dsInfo);
        shareLl.setOnClickListener(itemClickListener);

        // A stored flag decides whether the gift button is shown and clickable.
        if (LoginInfoPrefs.getInstance().getDynamicGiftState()) {
            giftLl.setTag(R.id.relationIv, dsInfo);
            giftLl.setOnClickListener(itemClickListener);
            giftLl.setVisibility(View.VISIBLE);
        } else {
            giftLl.setVisibility(View.GONE);
        }
    }

    /**
     * Level 2, 3 and 4 map to b, a and s badges; 0, 1 and any other value get the c badge.
     */
    private void setLevelBackground(int level, ImageView levelIv) {
        switch (level) {
            case 0:
                levelIv.setBackgroundResource(R.drawable.squre_level_c);
                break;
            case 2:
                levelIv.setBackgroundResource(R.drawable.squre_level_b);
                break;
            case 3:
                levelIv.setBackgroundResource(R.drawable.squre_level_a);
                break;
            case 4:
                levelIv.setBackgroundResource(R.drawable.squre_level_s);
                break;
            default:
                levelIv.setBackgroundResource(R.drawable.squre_level_c);
                break;
        }
    }

    /**
     * 更新评论数显示
     *
     * @param num
     */
    public void updateCommentNum(int num) {
        commentNumTv.setText(formatCount(num));
        // Assumes a post has been loaded; it throws on an empty list.
        DynamicSpaceInfo spaceInfo = dynamicList.get(0);
        spaceInfo.setCommentNum(num);
    }

    private String formatCount(int count) {
        // Counts above 999 are shown in thousands with one decimal, using the default locale's
        // number format: 1500 becomes "1.5k", 999 stays "999".
        return count > 999 ? String.format("%.1f", (double) count / 1000) + "k" : count + "";
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareHelper != null) {
            // The share helper may be null when initView never ran.
            mShareHelper.release();
        }
        // Drops pending banners; a banner runnable that is already posted can still run
        // afterwards.
        giftQueue.clear();
    }

    /**
     * 点赞绑定
     */
    private void bindPraise(final DynamicSpaceInfo spaceInfo, final int position, final boolean haveAnimator) {
        praiseNumTv.setText(formatCount(spaceInfo.getPraiseNum()));

        // The animated view replaces the static icon only for a change the user just made; a plain
        // bind shows the static icon.
        if (haveAnimator) {
            praiseLav.cancelAnimation();
            praiseLav.setVisibility(View.VISIBLE);
            praiseIv.setVisibility(View.GONE);
        } else {
            praiseLav.setVisibility(View.GONE);
            praiseIv.setVisibility(View.VISIBLE);
        }
        // -1 and 0 both mean not praised; after an unpraise isPraised is 0, so the like2 animation
        // plays, and after a praise it is 1, so like1 plays.
        if (spaceInfo.getIsPraised() == -1 || spaceInfo.getIsPraised() == 0) {
            if (haveAnimator) {
                praiseLav.setAnimation("lottie/like2.json");
                praiseLav.playAnimation();
            }
            // The bitmap is cleared so only the background drawable shows the state.
            praiseIv.setImageBitmap(null);
            praiseIv.setBackgroundResource(R.drawable.icon_space_no_praise);
        } else if (spaceInfo.getIsPraised() == 1) {
            if (haveAnimator) {
                praiseLav.setAnimation("lottie/like1.json");
                praiseLav.playAnimation();
            }
            praiseIv.setImageBitmap(null);
            praiseIv.setBackgroundResource(R.drawable.icon_space_praise);
        }

        // The listener is set only on a plain bind; because it reads getIsPraised at tap time, it
        // still toggles correctly after later animated rebinds.
        if (!haveAnimator) {
            praiseLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseLav.setVisibility(View.VISIBLE);
                    if (dynamicPresenter != null)
                        dynamicPresenter.praiseDynamic(spaceInfo.getRid(), position, spaceInfo.getIsPraised() == 1 ? false : true, false);
                }
            });
        }
        final List<DynamicPraiseInfo> praiseList = spaceInfo.getPraiseList();
        if (praiseList != null && praiseList.size() > 0) {
            praiseListView.setOnItemClickListener(new PraiseListView.OnPraiseClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    DynamicPraiseInfo praiseInfo = praiseList.get(position);
                    // A praising user with a room id opens that live room; otherwise their profile
                    // card opens with their puid.
                    if (praiseInfo.getRoomId() != 0) {
                        ActivityLauncher.openPullStreamOnRoute(context, praiseInfo.getRoomId(), AudioShowActivityUtil.UserRoute.MOMENTS_PRAISE_LIST.getValue());
                        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Square").withPage("DynamicDetail").withAction("EnterRoom").withType(EventType.Click).withParam("roomId", praiseInfo.getRoomId()).build());
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, CardActivity.class);
                        intent.putExtra("id", praiseInfo.getPuid());
                        context.startActivity(intent);
                        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Square").withPage("DynamicDetail").withAction("EnterPersonalPage").withType(EventType.Click).withParam("uid", praiseInfo.getPuid()).build());
                    }
                }
            });
            // The praise area is shown only when the list has entries; an empty list hides the
            // whole praise and comment block.
            praiseRl.setVisibility(View.VISIBLE);
            praiseListView.setData(praiseList);
            digCommentBody.setVisibility(View.VISIBLE);
        } else {
            digCommentBody.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back here and are passed to the share helper.
        if (mShareHelper != null) {
            mShareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 之间关系的处理
     *
     * @param spaceInfo
     */
    private void bindRelation(final DynamicSpaceInfo spaceInfo, final int position) {
        if (spaceInfo.getRelation() == 0) {
            // The follow button is set up but left invisible, so it keeps its space without being
            // seen.
            relationTv.setVisibility(View.INVISIBLE);
            yourFollowIv.setVisibility(View.GONE);
            relationTv.setBackgroundResource(R.drawable.dynamic_unfollow_bg);
            relationTv.setText("关注");
            relationTv.setTextColor(context.getResources().getColor(R.color.dynamic_focus));
            relationTv.setEnabled(true);
            relationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dynamicPresenter != null) {
                        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Square").withPage("Dynamic").withAction("Follow").withType(EventType.Click).withParam("uid", spaceInfo.getUserId()).build());
                        // The tap is reported to the presenter's notifyDeleteFailed with the post
                        // position; onDeleteFailed in this class turns a position into a follow
                        // request.
                        dynamicPresenter.notifyDeleteFailed(position);
                    }
                }
            });
        } else if (spaceInfo.getRelation() == 1) {
            // A followed author who is live with a room gets an enter-room action; otherwise the
            // button is removed from the layout.
            if (spaceInfo.getLiveStatus() == 1 && spaceInfo.getRoomId() > 0) {
                relationTv.setVisibility(View.INVISIBLE);
                relationTv.setBackgroundResource(R.drawable.dynamic_unfollow_bg);
                relationTv.setText("进直播间");
                relationTv.setTextColor(context.getResources().getColor(R.color.dynamic_focus));
                relationTv.setEnabled(true);
                relationTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dynamicPresenter != null) {
                            ActivityLauncher.openPullStreamOnRoute(context, spaceInfo.getRoomId(), AudioShowActivityUtil.UserRoute.MOMENTS_AVATAR.getValue());
                            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Square").withPage("Dynamic").withAction("EnterRoom").withType(EventType.Click).withParam("roomId", spaceInfo.getRoomId()).build());
                        }
                    }
                });
            } else {
                relationTv.setVisibility(View.GONE);
            }
            // The "you follow" icon is hidden for type 2 lists and on the viewer's own post.
            if (dynamicType == 2 || spaceInfo.getUserId() == myLoginInfo.getUserId()) {
                yourFollowIv.setVisibility(View.GONE);
            } else {
                yourFollowIv.setVisibility(View.VISIBLE);
            }

        } else if (spaceInfo.getRelation() == 10) {
            if (spaceInfo.getLiveStatus() == 1 && spaceInfo.getRoomId() > 0) {
                relationTv.setVisibility(View.INVISIBLE);
                relationTv.setBackgroundResource(R.drawable.dynamic_unfollow_bg);
                relationTv.setText("进直播间");
                relationTv.setTextColor(context.getResources().getColor(R.color.dynamic_focus));
                relationTv.setEnabled(true);
                relationTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dynamicPresenter != null) {
                            ActivityLauncher.openPullStreamOnRoute(context, spaceInfo.getRoomId(), AudioShowActivityUtil.UserRoute.MOMENTS_AVATAR.getValue());
                            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Square").withPage("Dynamic").withAction("EnterRoom").withType(EventType.Click).withParam("roomId", spaceInfo.getRoomId()).build());
                        }
                    }
                });
            } else {
                relationTv.setVisibility(View.GONE);
            }
            // Relation 10 never shows the "you follow" icon.
            yourFollowIv.setVisibility(View.GONE);
        }
    }


    /**
     * 计算显示的图片大小
     *
     * @param width
     * @param height
     * @return
     */
    private double[] computeImageSize(int width, int height) {
        double[] sizesArray = new double[2];
        double shownWidth = 0;
        double shownHeight = 0;
        // Example: 1000×500 is at least 16:9, so width = screen − 62 dp and height is half of it;
        // 800×600 gets height 193 dp and width 193 × 800 / 600 ≈ 257 dp; 600×800 gets width 146 dp
        // and height ≈ 195 dp.
        if (width >= height) {
            // A zero height with a positive width gives an infinite ratio, so the first branch
            // runs with a height of 0; with both sides 0 the result is NaN, which the callers' int
            // casts turn into 0.
            if ((double) width / height >= 16.0 / 9.0) {
                shownWidth = Utils.getScreenWidth() - DensityUtil.dpToPx(62);
                shownHeight = shownWidth * height / width;
            } else {
                shownHeight = DensityUtil.dpToPx(193);
                shownWidth = shownHeight * width / height;
            }
        } else {
            if ((double) height / width >= 16.0 / 9.0) {
                shownHeight = DensityUtil.dpToPx(260);
                shownWidth = shownHeight * width / height;
            } else {
                shownWidth = DensityUtil.dpToPx(146);
                shownHeight = shownWidth * height / width;
            }
        }
        sizesArray[0] = shownWidth;
        sizesArray[1] = shownHeight;
        return sizesArray;
    }

    /**
     * 用于配置分享的内容
     *
     * @return
     */
    private ShareData buildShareData() {
        String watch = PrefsStore.getMyWatch();
        if (TextUtils.isEmpty(watch)) {
            // When called on a thread without a Looper it prepares one so the progress dismiss and
            // toast calls can run, then enters Looper.loop().
            boolean needLooper = Looper.myLooper() == null;
            if (needLooper) Looper.prepare();
            Utils.dismissProgress(context);
            Utils.showToast(context, "分享失败");
            if (needLooper) Looper.loop();
            return null;
        }
        ShareData shareData = null;
        try {
            // The stored value is a JSON array whose first object holds the link templates.
            JSONObject myWatch = new JSONArray(watch).optJSONObject(0);
            shareData = new ShareData();
            shareData.content = currentInfo.getNote().trim();
            shareData.title = currentInfo.getNickName();
            // Posts tied to a room use the "url" template with {roomId} replaced by the room id;
            // other posts use "userUrl" unchanged.
            if (currentInfo.getRoomId() != 0) {
                shareData.hyperLink = myWatch.optString("url").replace("{roomId}", "" + currentInfo.getRoomId());
            } else {
                shareData.hyperLink = myWatch.optString("userUrl");
            }
            shareData.imageUrl = currentInfo.getThumbUrl();
            // Type 2 is passed to the share helper as the share data type.
            shareData.shareDataType = 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shareData;
    }

    /**
     * 显示分享弹框
     *
     * @param spaceInfo
     */
    private void showShareDialog(final DynamicSpaceInfo spaceInfo) {
        shareDialog = new Dialog(context, com.sjmedia.R.style.dialog);
        View shareView = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        ImageView shareWxSpace = (ImageView) shareView.findViewById(R.id.iv_share_wx_space);
        ImageView shareWxFriend = (ImageView) shareView.findViewById(R.id.iv_share_wx_friend);
        ImageView shareQzone = (ImageView) shareView.findViewById(R.id.iv_share_qzone);
        ImageView shareQq = (ImageView) shareView.findViewById(R.id.iv_share_qq);
        ImageView shareSina = (ImageView) shareView.findViewById(R.id.iv_share_sina);
        LinearLayout shareSinaLl = (LinearLayout) shareView.findViewById(R.id.ll_share_sina);
        LinearLayout shareQqLl = (LinearLayout) shareView.findViewById(R.id.ll_qq);
        LinearLayout shareQzoneLl = (LinearLayout) shareView.findViewById(R.id.ll_qq_zone);

        shareWxSpace.setTag(R.id.relationIv, spaceInfo);
        shareWxSpace.setOnClickListener(shareClickListener);

        shareWxFriend.setTag(R.id.relationIv, spaceInfo);
        shareWxFriend.setOnClickListener(shareClickListener);

        shareQzone.setTag(R.id.relationIv, spaceInfo);
        shareQzone.setOnClickListener(shareClickListener);

        shareQq.setTag(R.id.relationIv, spaceInfo);
        shareQq.setOnClickListener(shareClickListener);

        shareSina.setTag(R.id.relationIv, spaceInfo);
        shareSina.setOnClickListener(shareClickListener);
        shareDialog.setContentView(shareView);
        shareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.getWindow().setWindowAnimations(com.sjmedia.R.style.animationStyle);
        // A tap outside the sheet closes it.
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * 打开点赞用户
     *
     * @param spaceInfo
     * @param position
     */
    private void openPraiseUser(DynamicSpaceInfo spaceInfo, int position) {
        DynamicPraiseInfo dynamicPraiseInfo = spaceInfo.getPraiseList().get(position);
        if (dynamicPraiseInfo != null && dynamicPraiseInfo.getRoomId() != 0) {
            ActivityLauncher.openPullStreamOnRoute(context, dynamicPraiseInfo.getRoomId(), AudioShowActivityUtil.UserRoute.MOMENTS_PRAISE_LIST.getValue());
        } else if (dynamicPraiseInfo != null) {
            Intent intent = new Intent();
            intent.setClass(context, CardActivity.class);
            intent.putExtra("id", dynamicPraiseInfo.getPuid());
            context.startActivity(intent);
        }
    }

    /**
     * 获取详情
     */
    private void requestDynamic(int rid) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("rid", rid);
        addTask(new ServiceTask(2000046, params), context, handler);
    }

    /**
     * Handles request replies: params[0] is the request code and params[1] the reply map, and any
     * missing status key or wrong type throws into the handler's catch.
     */
    @Override
    public void refresh(Object... params) {
        // Cleared on every reply, whatever the code, so the next follow tap can send again.
        requesting = false;
        int requestCode = (Integer) params[0];
        HashMap<String, Object> getdatas = (HashMap<String, Object>) params[1];
        if (getdatas == null)
            return;

        int result = (Integer) getdatas.get(ApiEndpoints.statusCodeKey);
        String msg = (String) getdatas.get(ApiEndpoints.messageKey);

        switch (requestCode) {
            case 10052:
                // On a success status (pendingCount, or -770) every entry by the same author takes
                // the relation matching followType: 2 sets 0 (not following), 1 sets 1
                // (following).
                if (result == ApiEndpoints.pendingCount || result == -770) {
                    if (dynamicList != null) {
                        // Starts from entry 0's relation, so a followType other than 1 or 2 leaves
                        // it unchanged.
                        int relation = dynamicList.get(0).getRelation();
                        int fuid = dynamicList.get(0).getUserId();
                        for (int i = 0; i < dynamicList.size(); i++) {
                            if (fuid == dynamicList.get(i).getUserId()) {
                                if (followType == 2) {
                                    relation = 0;
                                } else if (followType == 1) {
                                    relation = 1;
                                }
                                dynamicList.get(i).setRelation(relation);
                                // Only entry 0 is shown, so the rebind always uses it.
                                bindRelation(dynamicList.get(0), 0);
                            }

                        }
                    }
                }
                // The server message is shown as a toast whether the follow succeeded or not.
                Utils.showToast(context, msg);
                break;
            case 2000046:
                if (result == 0) {
                    // A reply without a list is ignored; otherwise the list is replaced, never
                    // merged, before the views are rebound.
                    List<DynamicSpaceInfo> dsInfos = (ArrayList<DynamicSpaceInfo>) getdatas.get("dynamicList");
                    if (dsInfos == null) {
                        return;
                    }
                    dynamicList.clear();
                    dynamicList.addAll(dsInfos);
                    fillDetail();
                } else {
                    // On a failed detail request an empty string is written to the allDynamicCache
                    // file.
                    PrefsStore.writeTextFile(context, "", "allDynamicCache");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPraised(int position, DynamicPraiseInfo praiseInfo, boolean isWangYi) {
        if (praiseInfo != null) {
            // Position indexes dynamicList, so it must be a valid index into it.
            DynamicSpaceInfo dynamicSpaceInfo = dynamicList.get(position);
            dynamicSpaceInfo.setPraiseNum(dynamicSpaceInfo.getPraiseNum() + 1);
            dynamicSpaceInfo.setIsPraised(1);
            dynamicSpaceInfo.getPraiseList().add(0, praiseInfo);
            bindPraise(dynamicSpaceInfo, 0, true);
        }
    }

    @Override
    public void onUnpraised(int position, int puid) {
        DynamicSpaceInfo dynamicSpaceInfo = dynamicList.get(position);
        // The count is clamped at 0, so unpraising a post with a count of 0 leaves it at 0.
        dynamicSpaceInfo.setPraiseNum(dynamicSpaceInfo.getPraiseNum() - 1 >= 0 ? dynamicSpaceInfo.getPraiseNum() - 1 : 0);
        dynamicSpaceInfo.setIsPraised(0);
        List<DynamicPraiseInfo> praiseInfo = dynamicSpaceInfo.getPraiseList();
        // Removes only the first entry with this puid and rebinds only when one was found, so the
        // icon keeps its old look if the user is missing from the list.
        for (int i = 0; i < praiseInfo.size(); i++) {
            if (puid == praiseInfo.get(i).getPuid()) {
                praiseInfo.remove(i);
                bindPraise(dynamicSpaceInfo, 0, true);
                break;
            }
        }
    }

    @Override
    public void onDeleteFailed(int position) {
        DynamicSpaceInfo dynamicSpaceInfo = dynamicList.get(position);
        int type = 0;
        if (dynamicSpaceInfo.getRelation() == 0) {
            type = 1;
        } else {
            type = 0;
        }
        requestFollow(type, dynamicSpaceInfo.getUserId(), position);
    }


    @Override
    public void onDeleted(int position) {
    }

    @Override
    public void onPairseStatus(int position, String status) {
    }

    /**
     * Maps type 0 to followType 2 and any other type to followType 1; followType is set even when
     * a request is already in flight and nothing is sent.
     */
    public void requestFollow(int type, int fuid, final int position) {
        if (type == 0) {
            followType = 2;
        } else {
            followType = 1;
        }
        if (!requesting) {
            requesting = true;
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("fuid", fuid);
            params.put("type", followType);
            // The reply comes back to refresh under the same code 10052.
            addTask(new ServiceTask(10052, params), context, handler);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finish so the result intent is set before the screen closes.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared click handler for the post views; it reads the post from the R.id.relationIv tag,
     * ignores untagged views, and picks the action by view id.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            final DynamicSpaceInfo spaceInfo = (DynamicSpaceInfo) view.getTag(R.id.relationIv);
            if (spaceInfo == null)
                return;
            switch (view.getId()) {
                case R.id.tv_live:
                case R.id.headIv:
                case R.id.NickNameLl:
                    // A live author with a room opens the room; otherwise the author's profile
                    // card opens.
                    if (spaceInfo.getLiveStatus() == 1 && spaceInfo.getRoomId() > 0) {
                        ActivityLauncher.openPullStreamOnRoute(context, spaceInfo.getRoomId(), AudioShowActivityUtil.UserRoute.MOMENTS_AVATAR.getValue());
                        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Square").withPage("Dynamic").withAction("EnterRoom").withType(EventType.Click).withParam("roomId", spaceInfo.getRoomId()).build());
                    } else {
                        Intent intent = new Intent(context, CardActivity.class);
                        intent.putExtra("id", spaceInfo.getUserId());
                        context.startActivity(intent);
                        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Square").withPage("Dynamic").withAction("EnterPersonalPage").withType(EventType.Click).withParam("uid", spaceInfo.getUserId()).build());
                    }
                    break;
                case R.id.ll_say_hello:
                    RequestParams greetParams = new RequestParams();
                    // The greeting URL puts the author's user id in the path, for example
                    // dynspacemsg/greet/42 for user 42.
                    final String greetUrl = ApiClient.getInstance().buildUrl(String.format(Locale.CHINA, "dynspacemsg/greet/%d", spaceInfo.getUserId()));
                    StrParser greetParser = new StrParser();
                    BaseHttpRequest greetRequest = new BaseHttpRequest(greetUrl, greetParams, greetParser, ShowSelfApp.getContext());
                    greetRequest.sendJson(new RequestListener() {
                        @Override
                        public void onRequestFinish(BaseHttpRequest request, Object result) {
                            HashMap<String, Object> params = (HashMap<String, Object>) result;
                            if (params == null)
                                return;
                            // Only on a pendingCount status does the chat open, prefilled with the
                            // greeting the server returned in "str"; any other status does
                            // nothing.
                            if ((Integer) params.get(ApiEndpoints.statusCodeKey) == ApiEndpoints.pendingCount) {
                                String greeting = (String) params.get("str");
                                ActivityLauncher.openChatWithGreeting(context, spaceInfo.getUserId() + "", greeting);
                                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Square").withPage("Dynamic").withAction("Hello").withType(EventType.Click).withParam("uid", spaceInfo.getUserId()).build());
                            }
                        }

                    });
                    break;
                case R.id.shareLl:
                    showShareDialog(spaceInfo);
                    break;
                case R.id.commentLl:
                    commentController.focusInput();
                    break;
                case R.id.iv_anchor_big_avatar_type_1:
                case R.id.iv_anchor_big_avatar_type_2_1:
                case R.id.iv_anchor_big_avatar_type_2_2:
                case R.id.iv_anchor_big_avatar_type_3_1:
                case R.id.iv_anchor_big_avatar_type_3_2:
                case R.id.iv_anchor_big_avatar_type_3_3:
                case R.id.iv_anchor_big_avatar_type_4_1:
                case R.id.iv_anchor_big_avatar_type_4_2:
                case R.id.iv_anchor_big_avatar_type_4_3:
                case R.id.iv_anchor_big_avatar_type_4_4:
                    // Opens the image viewer with every picture URL of the post and the index of
                    // the tapped tile.
                    Intent intent = new Intent();
                    intent.setClass(context, ImageDragActivity.class);
                    ArrayList<String> pics = new ArrayList<>();
                    for (DynamicPicInfo dynamicPicInfo : spaceInfo.picList) {
                        pics.add(dynamicPicInfo.ridUrl);
                    }
                    intent.putExtra("photoinfos", pics);
                    int position = 0;
                    // The first tile of each layout maps to 0, the second to 1, and so on; tapping
                    // tile 3_2 opens the viewer at index 1.
                    if (view.getId() == R.id.iv_anchor_big_avatar_type_1 || view.getId() == R.id.iv_anchor_big_avatar_type_2_1
                            || view.getId() == R.id.iv_anchor_big_avatar_type_3_1 || view.getId() == R.id.iv_anchor_big_avatar_type_4_1) {
                        position = 0;
                    } else if (view.getId() == R.id.iv_anchor_big_avatar_type_2_2 || view.getId() == R.id.iv_anchor_big_avatar_type_3_2
                            || view.getId() == R.id.iv_anchor_big_avatar_type_4_2) {
                        position = 1;
                    } else if (view.getId() == R.id.iv_anchor_big_avatar_type_3_3 || view.getId() == R.id.iv_anchor_big_avatar_type_4_3) {
                        position = 2;
                    } else if (view.getId() == R.id.iv_anchor_big_avatar_type_4_4) {
                        position = 3;
                    }
                    intent.putExtra("index", position);
                    context.startActivity(intent);
                    break;
                // Praise avatars 1 to 3 open the first three praising users.
                case R.id.iv_anchor_avatar1:
                    openPraiseUser(spaceInfo, 0);
                    break;
                case R.id.iv_anchor_avatar2:
                    openPraiseUser(spaceInfo, 1);
                    break;
                case R.id.iv_anchor_avatar3:
                    openPraiseUser(spaceInfo, 2);
                    break;
                case R.id.card_view:
                    // The video preview opens only when the post has a video URL.
                    if (!TextUtils.isEmpty(spaceInfo.ridUrl)) {
                        Intent intentIv = new Intent(context, VideoPlayPreviewActivity.class);
                        intentIv.putExtra("path", spaceInfo.ridUrl);
                        context.startActivity(intentIv);
                    }
                    break;
                case R.id.giftLl:
                    showGiftPanel(spaceInfo.getUserId(), spaceInfo.getRid());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets up and opens the gift dialog for the author; one dialog instance is created on first
     * use and reused afterwards.
     */
    private void showGiftPanel(int anchorId, int rid) {
        LoginResultInfo login = PrefsStore.loadLoginInfo(this);
        int uid = login.getUserId();
        if (null == giftPanel) {
            giftPanel = new GiftDialog(this, 2);
        }
        // setCount takes the author id as its argument.
        giftPanel.setCount(anchorId);
        giftPanel.setBonus(rid, login.getUserId());
        giftPanel.setReceiver(uid, anchorId, new RoomCallback() {
            @Override
            public void onOpen() {
                // When the restriction check shows its dialog, the recharge screen is not opened.
                if (DialogHelper.showPatriarchalRestrictionIfNeeded(context)) {
                    return;
                }
                ActivityLauncher.openRechargeDefault(context);
            }

            @Override
            public void onUserSelected(long userId) {

                giftPanel.setBalance(userId);
            }

            @Override
            public void onUserDeselected(long userId) {

                giftPanel.loadGifts(userId);
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onGiftListLoaded(ArrayList<GiftBean> list) {

                // Once the gift list has loaded, the dialog is shown for the author.
                sendGift(anchorId);
            }

            @Override
            public void onGiftSent(int sid, int counter, String userNameString,
                                   String uidHtml, int uid, View stat, String host) {

            }

            @Override
            public void onMessageSent(String context, String icon, int count) {
                // Each sent message becomes a banner, queued when one is already showing.
                GiftSqureModel giftSqureModel = new GiftSqureModel(count, icon, context);
                showGiftBanner(giftSqureModel);
            }
        });
        // initPresenter runs after the receiver callback is set, so gift-list loading can report
        // back through it.
        giftPanel.initPresenter();
    }

    /**
     * Shows one gift banner for 2 seconds at a time; banners arriving meanwhile wait in giftQueue
     * and are shown in order.
     */
    private void showGiftBanner(GiftSqureModel giftSqureModel) {
        if (giftLayoutLl.getVisibility() == View.GONE) {
            giftLayoutLl.setVisibility(View.VISIBLE);
            ImageLoader2.loadFromView(giftSqureModel.getGiftImage(), squreGiftIv);
            squreGiftNameTv.setText(giftSqureModel.getGiftName());
            giftLayoutLl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The banner is hidden before the next one is shown, so the recursive call
                    // finds it gone and displays the next banner instead of queueing it again;
                    // that banner is removed from the queue only after the call.
                    giftLayoutLl.setVisibility(View.GONE);
                    if (giftQueue.size() > 0) {
                        showGiftBanner(giftQueue.get(0));
                        giftQueue.remove(0);
                    }
                }
            }, 2 * 1000);
        } else {
            giftQueue.add(giftSqureModel);
        }
    }

    /**
     * A showing dialog is dismissed first so showDialog opens it fresh for this author; the dialog
     * must already exist here.
     */
    private void sendGift(int anchorId) {
        if (giftPanel != null && giftPanel.isShowing()) {
            giftPanel.dismiss();
        }
        giftPanel.showDialog(anchorId);

    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // currentInfo must be set before buildShareData runs, since the share data is built
            // from it.
            currentInfo = (DynamicSpaceInfo) view.getTag(R.id.relationIv);
            if (null != mShareHelper && null != currentInfo) {
                mShareHelper.setAnchorUid(currentInfo.getUserId());
                mShareHelper.setSource(currentInfo.getRid());
            }
            switch (view.getId()) {
                case R.id.iv_share_wx_space:
                    if (null != mShareHelper) {
                        // Each target passes its own numeric channel id to the share helper along
                        // with the same share data.
                        mShareHelper.share(buildShareData(), 22);
                    }
                    break;
                case R.id.iv_share_wx_friend:
                    if (null != mShareHelper) {
                        mShareHelper.share(buildShareData(), 2);
                    }
                    break;
                case R.id.iv_share_qzone:
                    if (null != mShareHelper) {
                        mShareHelper.share(buildShareData(), 11);
                    }
                    break;
                case R.id.iv_share_qq:
                    if (null != mShareHelper) {
                        mShareHelper.share(buildShareData(), 1);
                    }
                    break;
                case R.id.iv_share_sina:
                    if (null != mShareHelper) {
                        mShareHelper.share(buildShareData(), 3);
                    }
                    break;
            }
        }
    };


    @Override
    public void finish() {
        // When opened with enterType 1 and a post loaded, returns the post's type, relation, list
        // position, praise state, counts and newest praiser, so the caller can update its own
        // list.
        if (enterType == 1 && dynamicList.size() > 0) {
            DynamicSpaceInfo dynamicSpaceInfo = dynamicList.get(0);
            Intent intent = new Intent();
            intent.putExtra("dynamicType", dynamicType);
            intent.putExtra("relation", dynamicSpaceInfo.getRelation());
            intent.putExtra("position", position);
            intent.putExtra("isPraised", dynamicSpaceInfo.getIsPraised());
            intent.putExtra("praiseNum", dynamicSpaceInfo.getPraiseNum());
            intent.putExtra("commentNum", dynamicSpaceInfo.getCommentNum());
            if (dynamicSpaceInfo.getPraiseList() != null && dynamicSpaceInfo.getPraiseList().size() > 0) {
                // The newest praiser is added only when the list is non-empty; it is sent as a
                // Serializable extra.
                intent.putExtra("dynamicPraiseInfo", (Serializable) dynamicSpaceInfo.getPraiseList().get(0));
            }
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }


}
