/*
 * Binds a list of DynamicSpaceInfo posts to RecyclerView rows that all come from one item layout.
 * Each row is drawn either as a dated personal timeline (types 3 and 6) or as a feed card with
 * avatar, follow and greeting controls. setDataList supplies the data and, for those two types,
 * precomputes day, month and year labels. bindItem does the full bind, while bindPayloads
 * refreshes only the follow state, praise state or comment count for integer payloads 1, 2 and 3.
 * Every clickable view carries its post under the R.id.relationIv tag and shares one
 * itemClickListener, which dispatches by view id to screens, dialogs, network calls or the
 * presenter.
 */
package com.alsania.dynamicspace.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.DynamicPicInfo;
import com.alsania.domain.DynamicPraiseInfo;
import com.alsania.domain.DynamicSpaceInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.eventbus.ShowSqureH5Item;
import com.alsania.domain.eventbus.SqureGiftEvent;
import com.alsania.dynamicspace.holder.DynamicViewHolder;
import com.alsania.dynamicspace.links.TextLinkifier;
import com.alsania.dynamicspace.parsers.StrParser;
import com.alsania.dynamicspace.presenters.DynamicSpacePresenter;
import com.alsania.dynamicspace.widgets.ImageDragActivity;
import com.alsania.dynamicspace.widgets.PraiseListView;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.shortvideo.activity.DynamicDetailActivity;
import com.alsania.shortvideo.activity.VideoPlayPreviewActivity;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.GiftSqureModel;
import com.alsania.show.emoji.EmojiSpanParser;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DateUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.IconImageListener;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.TextFormatUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.span.TextImageHelper;
import com.alsania.view.PopupDialog;
import com.alsania.view.room.GiftDialog;
import com.alsania.view.room.RoomCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * There is a single view type, so every row is the same layout reconfigured field by field. Any
 * visibility or listener set in one branch of a bind must be reset in the other branch, or a
 * recycled holder keeps the previous post's state.
 */
public class DynamicSpaceAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * setDataList stores the caller's list itself rather than a copy, and fillDateFields writes
     * year, month and day straight into its items.
     */
    protected List<DynamicSpaceInfo> dataList = new ArrayList();
    private Context context;
    /**
     * May be null; every click handler that calls it checks for null first.
     */
    private DynamicSpacePresenter presenter;
    /**
     * Read once at construction and compared with post authors to hide the greeting and follow
     * controls on the user's own posts; refreshLoginInfo must be called after the login changes or
     * those checks use the old user.
     */
    private LoginResultInfo loginInfo;
    private EmojiSpanParser emojiHelper;
    /**
     * Created lazily on the first gift click and reused for later posts; showGiftDialog retargets
     * it with the new receiver and post each time.
     */
    private GiftDialog giftPanel;
    /**
     * Supplied through setShareListener and attached to every share target in showShareDialog;
     * while it is unset the share icons react to nothing.
     */
    private View.OnClickListener shareListener;
    /**
     * Selects the row style: 3 and 6 use the dated timeline layout, and 3 adds the settings menu
     * and level badge. Type 1 records its first row for the praise guide. Type 2 hides the
     * relation text and follow icon.
     */
    private int dynamicType;
    /**
     * Kept in a field because the share, delete and cancel buttons inside it are routed through
     * itemClickListener, which has to dismiss it from there.
     */
    private PopupDialog bottomDialog;
    /**
     * Same form as the keys fillDateFields builds (four-digit year followed by 年), so a plain
     * equals test can tell posts of the current year apart.
     */
    private String currentYear;
    /**
     * Each is replaced by a new Dialog every time it is shown; the click handlers read the field
     * to dismiss the one currently on screen.
     */
    private Dialog shareDialog, commentDialog, praiseDialog;
    public final int requestCode = 666;   //跳转到详情页回来
    /**
     * These four fields are filled by bindItem for row 0 when dynamicType is 1 and read by
     * showPraiseGuide. firstPraiseView stays null until such a bind happens, which is what
     * showPraiseGuide tests.
     */
    public View firstPraiseView = null;
    public View firstPraiseAnim = null;
    public DynamicSpaceInfo firstInfo = null;
    public int firstPosition = 0;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DynamicViewHolder dynamicViewHolder = (DynamicViewHolder) holder;
        bindItem(dynamicViewHolder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        DynamicViewHolder dynamicViewHolder = (DynamicViewHolder) holder;
        bindPayloads(dynamicViewHolder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * The context is later cast to BaseActivity and HomeActivity by the click handlers, so it must
     * be an activity of those kinds for the detail and gift paths to work.
     */
    public DynamicSpaceAdapter(Context context, DynamicSpacePresenter presenter, int dynamicType) {
        this.context = context;
        this.presenter = presenter;
        this.loginInfo = PrefsStore.loadLoginInfo(context);
        this.emojiHelper = new EmojiSpanParser(this.context);
        this.dynamicType = dynamicType;
        // currentYear is only needed by fillDateFields, which setDataList runs only for these two
        // types, so other types leave it null.
        if (dynamicType == 3 || dynamicType == 6) {
            Calendar mCalendar = Calendar.getInstance();
            currentYear = mCalendar.get(Calendar.YEAR) + "年";
        }
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reloads the login snapshot used for the own-post checks in bindItem, updateFollowState and
     * the tracking calls.
     */
    public void refreshLoginInfo() {
        this.loginInfo = PrefsStore.loadLoginInfo(context);
    }

    /**
     * Replaces a null list with an empty one so callers can always add to the result.
     */
    public List<DynamicSpaceInfo> getDataList() {
        if (dataList == null)
            dataList = new ArrayList<>();
        return dataList;
    }

    /**
     * For types 3 and 6 the date labels are computed once here rather than on every bind. Items
     * added to the list later therefore get no labels unless fillDateFields is run again.
     */
    public void setDataList(List<DynamicSpaceInfo> dataList) {
        this.dataList = dataList;
        if (dynamicType == 3 || dynamicType == 6) {
            fillDateFields(this.dataList);
        }
    }


    /**
     * Payloads must be Integer codes, since the loop casts each one. With an empty list the base
     * implementation forwards to the two-argument onBindViewHolder, which means a full bindItem.
     * When several changes are coalesced, each code is applied in order; codes other than 1, 2 and
     * 3 are ignored.
     */
    public void bindPayloads(DynamicViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
           // The post is read from dataList by position, so the list must already hold the changed
           // data when the payload notification arrives.
           DynamicSpaceInfo info = dataList.get(position);
            for (Integer payload : (List<Integer>) payloads) {
                switch (payload) {
                    case 1:
                        updateFollowState(info, holder, position);
                        break;
                    case 2:
                        // true plays the like animation for the post's new state instead of only
                        // swapping the static icon.
                        bindPraiseState(info, holder, position, true);
                        break;
                    case 3:
                        refreshCommentCount(info, holder, position);
                        break;
                }
            }
        }
    }

    /**
     * Resets and fills every part of a recycled row for one post: header (dated or feed style),
     * text with topic prefix, follow state, up to four images or a video cover, review status,
     * praise block, and the click tags and listeners. The order matters in places: the
     * review-status block runs after the header and overrides the status layout's visibility, and
     * the video block runs after the image grid and hides it again.
     */
    public void bindItem(DynamicViewHolder holder, int position) {
        final DynamicSpaceInfo info = dataList.get(position);
        final String nickName = info.getNickName();
        final int width = info.getWidth();
        final int height = info.getHeight();
        final String headImage = info.getAvatar();
        // getNote must be non-null because it is trimmed immediately; a note of only spaces
        // therefore counts as empty further down.
        CharSequence content = info.getNote().trim();
        final String gradeImage = info.getGradeImage();
        final String location = info.getLocationCN();
        List<DynamicPraiseInfo> praiseInfoList = info.getPraiseList();
        List<?> commentInfoList = info.getCommentList();
        // These flags are only ever set to true here, never cleared, so a post that once had
        // praises or comments keeps the flag.
        if (praiseInfoList != null && praiseInfoList.size() > 0) {
            info.setHavePraise(true);
        }
        if (commentInfoList != null && commentInfoList.size() > 0) {
            info.setHaveComment(true);
        }
        // The praise area is hidden on every bind and nothing else in the adapter shows it again.
        holder.praiseArea.setVisibility(View.GONE);
        RelativeLayout.LayoutParams dongtaiStatusLp = (RelativeLayout.LayoutParams) holder.dynamicStatusLayout.getLayoutParams();
        LogUtil.info("dynamicType", "dynamicType:" + dynamicType);
        // Dated timeline layout: a day/month/year column and a small time and location line
        // replace the avatar, nickname and greeting controls, and the gift and share buttons are
        // hidden.
        if (dynamicType == 3 || dynamicType == 6) {
            dongtaiStatusLp.topMargin = DensityUtil.dpToPx(1);
            holder.nickNameLayout.setVisibility(View.GONE);
            holder.sayHelloLayout.setVisibility(View.INVISIBLE);
            holder.topTimeLocationLayout.setVisibility(View.GONE);
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.headCardLayout.setVisibility(View.VISIBLE);
            holder.myTopTimeLocationLayout.setVisibility(View.VISIBLE);
            // Only type 3 gets the settings icon, which opens showActionDialog through
            // itemClickListener.
            if (dynamicType == 3) {
                holder.settingImage.setVisibility(View.VISIBLE);
                holder.settingImage.setTag(R.id.relationIv, info);
                holder.settingImage.setOnClickListener(itemClickListener);
            } else {
                holder.settingImage.setVisibility(View.GONE);
            }
            holder.liveAnimation.setVisibility(View.GONE);
            holder.relationText.setVisibility(View.GONE);
            holder.dayText.setText(info.day);
            holder.monthText.setText(info.month + "月");
            // isShowYear and year come from fillDateFields; the year label appears only on the
            // first post of each year other than the current one.
            if (info.isShowYear && !TextUtils.isEmpty(info.year)) {
                holder.yearText.setVisibility(View.VISIBLE);
                holder.yearText.setText(info.year);
            } else {
                holder.yearText.setVisibility(View.GONE);
            }
            holder.headImage.setVisibility(View.GONE);
            holder.headBackgroundImage.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(location)) {
                holder.myLocationText.setVisibility(View.VISIBLE);
                holder.myLocationIcon.setVisibility(View.VISIBLE);
                holder.myLocationText.setText(location);
            } else {
                holder.myLocationIcon.setVisibility(View.GONE);
                holder.myLocationText.setVisibility(View.GONE);
            }
            holder.myTimeText.setText(DateUtil.formatTime(info.getDateline()));
            holder.giftLayout.setVisibility(View.GONE);
            holder.shareLayout.setVisibility(View.GONE);
        } else {
            // Feed layout. Every view hidden by the timeline branch is made visible again here,
            // because holders are reused across both cases only in name; each branch must fully
            // set what it uses.
            dongtaiStatusLp.topMargin = DensityUtil.dpToPx(12);
            if (info.isShowYear && !TextUtils.isEmpty(info.year)) {
                holder.yearText.setVisibility(View.VISIBLE);
                holder.yearText.setText(info.year);
            } else {
                holder.yearText.setVisibility(View.GONE);
            }
            // Posts from this one fixed user ID get no status bar or grade icon, and their avatar,
            // nickname and time area lose their click listeners, so a recycled holder cannot keep
            // another post's handlers.
            if (info.getUserId() == 1000050) {
                holder.dynamicStatusLayout.setVisibility(View.GONE);
                holder.liveAnimation.setVisibility(View.GONE);
                holder.relationText.setVisibility(View.GONE);
                holder.headImage.setOnClickListener(null);
                holder.nickNameLayout.setOnClickListener(null);
                holder.topTimeLocationLayout.setOnClickListener(null);
                holder.gradeImage.setVisibility(View.GONE);
            } else {
                holder.dynamicStatusLayout.setVisibility(View.VISIBLE);
                holder.liveAnimation.setVisibility(View.GONE);
                holder.relationText.setVisibility(View.INVISIBLE);
                holder.headImage.setTag(R.id.relationIv, info);
                holder.headImage.setOnClickListener(itemClickListener);
                holder.nickNameLayout.setTag(R.id.relationIv, info);
                holder.nickNameLayout.setOnClickListener(itemClickListener);
                holder.topTimeLocationLayout.setTag(R.id.relationIv, info);
                holder.topTimeLocationLayout.setOnClickListener(itemClickListener);
                // Cleared so a holder reused from a type 3 row no longer opens the settings
                // dialog.
                holder.settingImage.setOnClickListener(null);
                holder.gradeImage.setVisibility(View.VISIBLE);
            }
            holder.headImage.setVisibility(View.VISIBLE);
            holder.headBackgroundImage.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.headCardLayout.setVisibility(View.GONE);
            holder.myTopTimeLocationLayout.setVisibility(View.GONE);
            holder.commentLayout.setOnClickListener(itemClickListener);
            // The greeting button is hidden only on the logged-in user's own posts.
            if (info.getUserId() == loginInfo.getUserId()) {
                holder.sayHelloLayout.setVisibility(View.GONE);
            } else {
                holder.sayHelloLayout.setVisibility(View.VISIBLE);
            }
            holder.nickNameLayout.setVisibility(View.VISIBLE);
            holder.topTimeLocationLayout.setVisibility(View.VISIBLE);
            holder.settingImage.setVisibility(View.GONE);
            holder.headLayout.setVisibility(View.VISIBLE);
            // The dateline is in seconds and is scaled to milliseconds for the relative-time
            // formatter; the long literal makes the product a long.
            holder.timeText.setText(Utils.formatRelativeTime(info.getDateline() * 1000L));
            if (!TextUtils.isEmpty(location)) {
                holder.locationText.setVisibility(View.VISIBLE);
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.locationText.setText(location);
            } else {
                holder.locationIcon.setVisibility(View.GONE);
                holder.locationText.setVisibility(View.GONE);
            }
            // Live posts loop the live animation. The tag stores 1 or 0 so other code can read the
            // animation's state from the view.
            if (info.getLiveStatus() == 1) {
                holder.liveAnimation.setVisibility(View.VISIBLE);
                holder.liveAnimation.setAnimation("lottie/live.json");
                holder.liveAnimation.playAnimation();
                holder.liveAnimation.setTag(1);
                holder.liveAnimation.loop(true);
            } else {
                holder.liveAnimation.setTag(0);
                holder.liveAnimation.cancelAnimation();
                holder.liveAnimation.setVisibility(View.GONE);
            }
            // Remembers row 0's praise icon and animation view so showPraiseGuide can anchor its
            // popup there; this is updated each time row 0 is rebound in a type 1 feed.
            if (position == 0 && dynamicType == 1) {
                firstPraiseView = holder.praiseImage;
                firstPraiseAnim = holder.zanAnimation;
                firstPosition = 0;
                firstInfo = info;
            }
        }
        // formatCount shortens large numbers, for example 1234 comments show as 1.2k.
        holder.commentNumText.setText(formatCount(info.getCommentNum()));
        // A positive room ID shows the authentication badge in place of the grade icon. Otherwise
        // the grade icon is reloaded from gradeImage.
        if (info.getRoomId() > 0) {
            holder.authenticationImage.setVisibility(View.VISIBLE);
            holder.gradeImage.setVisibility(View.GONE);
        } else {
            holder.authenticationImage.setVisibility(View.GONE);
            holder.gradeImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayImage(gradeImage, holder.gradeImage, new IconImageListener(holder.gradeImage, context));
        }
        // The nickname is cut to at most 8 characters by TextFormatUtils.truncate.
        holder.nameText.setText(TextFormatUtils.truncate(nickName, 8));
        // When the note contains emoji codes, content is reassigned to the emoji-spanned text, so
        // the linkify step below works on that converted text rather than the raw note.
        if (!TextUtils.isEmpty(content) && emojiHelper.containsEmoji(content)) {
            content = emojiHelper.toSpannable(emojiHelper.restoreEscapes(content.toString()));
            TextImageHelper.setText((holder.contentText), content);
        } else {
            holder.contentText.setText(content);
        }
        // The text view is hidden only when both the note and the topic note are empty. Otherwise
        // the text set just above is replaced by a linkified version.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(info.getTopicNote())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(info.getTopicNote())) {
                CharSequence spannableString = TextLinkifier.linkify(content);
                holder.contentText.setText(spannableString);
            } else {
                // The topic note is prepended to the linkified content and coloured only over its
                // own length. For a 5-character topic the colour span covers indexes 0 to 5, and
                // the rest keeps the default colour.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(info.getTopicNote()).append(TextLinkifier.linkify(content));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF92A3"));
                spannableStringBuilder.setSpan(colorSpan, 0, info.getTopicNote().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.contentText.setText(spannableStringBuilder);
            }
        }
        // For type 2 the relation text is hidden after updateFollowState, overriding whatever
        // state that method chose.
        updateFollowState(info, holder, position);
        if (dynamicType == 2) {
            holder.relationText.setVisibility(View.GONE);
        }
        ImageLoader2.loadCircle(context, headImage, holder.headImage);
        // All image slots are hidden first so a recycled row never shows another post's pictures;
        // the switch below turns on only the slots it fills.
        holder.bigAvatarType1.setVisibility(View.GONE);
        holder.bigAvatarType2Layout.setVisibility(View.GONE);
        holder.bigAvatarType3Layout.setVisibility(View.GONE);
        holder.bigAvatarType21.setVisibility(View.GONE);
        holder.bigAvatarType22.setVisibility(View.GONE);
        holder.bigAvatarType31.setVisibility(View.GONE);
        holder.bigAvatarType32.setVisibility(View.GONE);
        holder.bigAvatarType33.setVisibility(View.GONE);
        holder.bigAvatarType4Layout.setVisibility(View.GONE);
        holder.bigAvatarType41.setVisibility(View.GONE);
        holder.bigAvatarType42.setVisibility(View.GONE);
        holder.bigAvatarType43.setVisibility(View.GONE);
        holder.bigAvatarType44.setVisibility(View.GONE);
        // Only image posts (filetype 1) with exactly 1 to 4 pictures get a grid. Any other count
        // matches no case and leaves every slot hidden.
        if (info.filetype == 1) {
            int picNum = info.picList.size();
            switch (picNum) {
                case 1:
                    // A single picture keeps its own aspect ratio through computeImageSize, which
                    // receives that picture's width and height rather than the post's.
                    double[] result = computeImageSize(info.picList.get(0).width, info.picList.get(0).height);
                    int w = (int) result[0];
                    int h = (int) result[1];
                    RelativeLayout.LayoutParams imageLp1 = (RelativeLayout.LayoutParams) holder.bigAvatarType1.getLayoutParams();
                    imageLp1.width = w;
                    imageLp1.height = h;
                    imageLp1.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.bigAvatarType1.setLayoutParams(imageLp1);
                    holder.bigAvatarType1.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(info.picList.get(0).thumbUrl)){
                        ImageLoader2.load(context, info.picList.get(0).thumbUrl, holder.bigAvatarType1);
                    }
                    holder.bigAvatarType1.setTag(R.id.relationIv, info);
                    holder.bigAvatarType1.setOnClickListener(itemClickListener);
                    break;
                case 2:
                    holder.bigAvatarType2Layout.setVisibility(View.VISIBLE);
                    holder.bigAvatarType21.setVisibility(View.VISIBLE);
                    holder.bigAvatarType22.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams imageLp2 = (LinearLayout.LayoutParams) holder.bigAvatarType21.getLayoutParams();
                    // Two pictures share the screen width minus 40dp, as squares. Example: a
                    // 1080px screen at density 3 gives 1080 − 120 = 960, so each square is 480px.
                    imageLp2.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40 )) / 2;
                    imageLp2.height = imageLp2.width;
                    holder.bigAvatarType21.setLayoutParams(imageLp2);
                    LinearLayout.LayoutParams imageLp3 = (LinearLayout.LayoutParams) holder.bigAvatarType22.getLayoutParams();
                    imageLp3.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) / 2;
                    // imageLp2.width is the same value just computed for imageLp3.width, so both
                    // cells stay equal squares.
                    imageLp3.height = imageLp2.width;
                    holder.bigAvatarType22.setLayoutParams(imageLp3);
                    ImageLoader2.load(context, info.picList.get(0).thumbUrl, holder.bigAvatarType21);
                    ImageLoader2.load(context, info.picList.get(1).thumbUrl, holder.bigAvatarType22);
                    holder.bigAvatarType21.setTag(R.id.relationIv, info);
                    holder.bigAvatarType21.setOnClickListener(itemClickListener);
                    holder.bigAvatarType22.setTag(R.id.relationIv, info);
                    holder.bigAvatarType22.setOnClickListener(itemClickListener);
                    break;
                case 3:
                    holder.bigAvatarType3Layout.setVisibility(View.VISIBLE);
                    holder.bigAvatarType31.setVisibility(View.VISIBLE);
                    holder.bigAvatarType32.setVisibility(View.VISIBLE);
                    holder.bigAvatarType33.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams bigAvatarType31 = (RelativeLayout.LayoutParams) holder.bigAvatarType31.getLayoutParams();
                    // Three pictures use one large cell and two small squares in a 235:100 width
                    // split of 335 units. Example with 960px available: large width 960 × 235 /
                    // 335 = 673 and height 673 × 208 / 235 = 595; each small square is 960 × 100 /
                    // 335 = 286. Integer division truncates each step.
                    bigAvatarType31.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) * 235/335;
                    bigAvatarType31.height = bigAvatarType31.width * 208/235;
                    holder.bigAvatarType31.setLayoutParams(bigAvatarType31);
                    RelativeLayout.LayoutParams bigAvatarType32 = (RelativeLayout.LayoutParams) holder.bigAvatarType32.getLayoutParams();
                    bigAvatarType32.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) * 100/335;
                    bigAvatarType32.height = bigAvatarType32.width;
                    holder.bigAvatarType32.setLayoutParams(bigAvatarType32);
                    RelativeLayout.LayoutParams bigAvatarType33 = (RelativeLayout.LayoutParams) holder.bigAvatarType33.getLayoutParams();
                    bigAvatarType33.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) * 100/335;
                    bigAvatarType33.height = bigAvatarType33.width;
                    holder.bigAvatarType33.setLayoutParams(bigAvatarType33);
                    ImageLoader2.load(context, info.picList.get(0).thumbUrl, holder.bigAvatarType31);
                    ImageLoader2.load(context, info.picList.get(1).thumbUrl, holder.bigAvatarType32);
                    ImageLoader2.load(context, info.picList.get(2).thumbUrl, holder.bigAvatarType33);
                    holder.bigAvatarType31.setTag(R.id.relationIv, info);
                    holder.bigAvatarType31.setOnClickListener(itemClickListener);
                    holder.bigAvatarType32.setTag(R.id.relationIv, info);
                    holder.bigAvatarType32.setOnClickListener(itemClickListener);
                    holder.bigAvatarType33.setTag(R.id.relationIv, info);
                    holder.bigAvatarType33.setOnClickListener(itemClickListener);
                    break;
                case 4:
                    holder.bigAvatarType4Layout.setVisibility(View.VISIBLE);
                    holder.bigAvatarType41.setVisibility(View.VISIBLE);
                    holder.bigAvatarType42.setVisibility(View.VISIBLE);
                    holder.bigAvatarType43.setVisibility(View.VISIBLE);
                    holder.bigAvatarType44.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams bigAvatarType41 = (RelativeLayout.LayoutParams) holder.bigAvatarType41.getLayoutParams();
                    // Four pictures form a 2 × 2 grid of squares, each half of the screen width
                    // minus 40dp, so 480px in the 960px example.
                    bigAvatarType41.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) / 2;
                    bigAvatarType41.height = bigAvatarType41.width;
                    holder.bigAvatarType41.setLayoutParams(bigAvatarType41);
                    RelativeLayout.LayoutParams bigAvatarType42 = (RelativeLayout.LayoutParams) holder.bigAvatarType42.getLayoutParams();
                    bigAvatarType42.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40))/2;
                    bigAvatarType42.height = bigAvatarType42.width;
                    holder.bigAvatarType42.setLayoutParams(bigAvatarType42);
                    RelativeLayout.LayoutParams bigAvatarType43 = (RelativeLayout.LayoutParams) holder.bigAvatarType43.getLayoutParams();
                    bigAvatarType43.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) /2;
                    bigAvatarType43.height = bigAvatarType43.width;
                    holder.bigAvatarType43.setLayoutParams(bigAvatarType43);
                    RelativeLayout.LayoutParams bigAvatarType44 = (RelativeLayout.LayoutParams) holder.bigAvatarType44.getLayoutParams();
                    bigAvatarType44.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(40)) /2;
                    bigAvatarType44.height = bigAvatarType44.width;
                    holder.bigAvatarType44.setLayoutParams(bigAvatarType44);
                    ImageLoader2.load(context, info.picList.get(0).thumbUrl, holder.bigAvatarType41);
                    ImageLoader2.load(context, info.picList.get(1).thumbUrl, holder.bigAvatarType42);
                    ImageLoader2.load(context, info.picList.get(2).thumbUrl, holder.bigAvatarType43);
                    ImageLoader2.load(context, info.picList.get(3).thumbUrl, holder.bigAvatarType44);
                    holder.bigAvatarType41.setTag(R.id.relationIv, info);
                    holder.bigAvatarType41.setOnClickListener(itemClickListener);
                    holder.bigAvatarType42.setTag(R.id.relationIv, info);
                    holder.bigAvatarType42.setOnClickListener(itemClickListener);
                    holder.bigAvatarType43.setTag(R.id.relationIv, info);
                    holder.bigAvatarType43.setOnClickListener(itemClickListener);
                    holder.bigAvatarType44.setTag(R.id.relationIv, info);
                    holder.bigAvatarType44.setOnClickListener(itemClickListener);
                    break;
            }
        }
        // Review status picks what the row shows. Status 0 shows 处理中, status 1 shows 审核中 and
        // status 3 shows 审核不通过, and all three hide the status bar. Status 2 hides the label and
        // shows the status bar, plus the level badge for type 3. Any other value also hides the
        // label and shows the bar. This block overrides the status bar visibility set earlier in
        // the header section.
        holder.reviewStateText.setVisibility(View.VISIBLE);
        holder.dynamicStatusLayout.setVisibility(View.GONE);
        holder.circleLevelLayout.setVisibility(View.GONE);
        if (info.status == 0) {
            holder.reviewStateText.setText("处理中");
        } else if (info.status == 1) {
            holder.reviewStateText.setText("审核中");
        } else if (info.status == 2) {
            holder.reviewStateText.setVisibility(View.GONE);
            holder.dynamicStatusLayout.setVisibility(View.VISIBLE);
            if (dynamicType == 3) {
                holder.circleLevelLayout.setVisibility(View.VISIBLE);
                // setLevelIcon maps levels 1 to 4 to badges and uses the level-1 badge for any
                // other value.
                setLevelIcon(info.getLevel(), holder.levelStatusImage);
            }
        } else if (info.status == 3) {
            holder.reviewStateText.setText("审核不通过");
        } else {
            holder.reviewStateText.setVisibility(View.GONE);
            holder.dynamicStatusLayout.setVisibility(View.VISIBLE);
        }
        //视频类型
        if (!TextUtils.isEmpty(info.getThumbUrl()) && info.filetype == 3) {
            holder.bigAvatarType1.setVisibility(View.GONE);
            holder.bigAvatarType2Layout.setVisibility(View.GONE);
            holder.bigAvatarType3Layout.setVisibility(View.GONE);
            holder.bigAvatarType21.setVisibility(View.GONE);
            holder.bigAvatarType22.setVisibility(View.GONE);
            holder.bigAvatarType31.setVisibility(View.GONE);
            holder.bigAvatarType32.setVisibility(View.GONE);
            holder.bigAvatarType33.setVisibility(View.GONE);
            holder.bigAvatarType4Layout.setVisibility(View.GONE);
            holder.bigAvatarType41.setVisibility(View.GONE);
            holder.bigAvatarType42.setVisibility(View.GONE);
            holder.bigAvatarType43.setVisibility(View.GONE);
            holder.bigAvatarType44.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);
            holder.cardView.setTag(R.id.relationIv, info);
            holder.cardView.setOnClickListener(itemClickListener);
            final double[] result = computeImageSize(width, height);
            final int w = (int) result[0];
            final int h = (int) result[1];
            RelativeLayout.LayoutParams cardImageLp = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
            RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) holder.videoPlayer.getLayoutParams();
            RelativeLayout.LayoutParams cardCoverLp = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
            cardImageLp.width = w;
            cardImageLp.height = h;
            videoLp.width = w;
            videoLp.height = h;
            cardCoverLp.width = w;
            cardCoverLp.height = h;
            cardImageLp.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.cardView.setLayoutParams(cardImageLp);
            holder.videoPlayer.setLayoutParams(videoLp);
            holder.coverImage.setLayoutParams(cardCoverLp);
            ImageLoader2.load(context, info.getThumbUrl(), holder.coverImage);
            // When this post is the one marked as playing and the holder's player already has its
            // URL, the player's mPath is cleared. The cover and play button are still shown below.
            if (!TextUtils.isEmpty(info.ridUrl) && info.isPlaying && info.ridUrl.equals(holder.videoPlayer.getVideoUrlDataSource())) {
                holder.videoPlayer.mPath = "";
            }
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            holder.cardView.setVisibility(View.GONE);
        }
        // false means a full bind: the static praise icon is shown and the praise click listener
        // is set.
        bindPraiseState(info, holder, position, false);
        holder.sayHelloLayout.setTag(R.id.relationIv, info);
        holder.sayHelloLayout.setOnClickListener(itemClickListener);
        // The row position is stored on the post so the detail screen can be told which row to
        // update when it returns.
        info.positon = position;
        holder.praiseCountLayout.setTag(R.id.relationIv, info);
        holder.praiseCountLayout.setOnClickListener(itemClickListener);
        holder.shareLayout.setTag(R.id.relationIv, info);
        holder.shareLayout.setOnClickListener(itemClickListener);
        // The gift button appears only when the stored gift setting is on, and never in the
        // timeline layouts.
        if (LoginInfoPrefs.getInstance().getDynamicGiftState()) {
            if (dynamicType == 3 || dynamicType == 6) {
                holder.giftLayout.setVisibility(View.GONE);
            } else {
                holder.giftLayout.setTag(R.id.relationIv, info);
                holder.giftLayout.setOnClickListener(itemClickListener);
                holder.giftLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.giftLayout.setVisibility(View.GONE);
        }

        // Tapping anywhere else on the row goes through the same listener and opens the detail
        // screen.
        holder.rootView.setTag(R.id.relationIv, info);
        holder.rootView.setOnClickListener(itemClickListener);
    }

    /**
     * Shared by full binds (reverse false) and payload 2 updates (reverse true). A full bind shows
     * the static icon and sets the click listener. An update hides the icon and plays like1 when
     * the post is now praised, or like2 when it is not.
     */
    private void bindPraiseState(DynamicSpaceInfo info, DynamicViewHolder holder, int position, boolean reverse) {
        bindPraiseAvatars(info, holder);
        holder.praiseNumText.setText(formatCount(info.getPraiseNum()));
        if (reverse) {
            holder.zanAnimation.cancelAnimation();
            holder.zanAnimation.setVisibility(View.VISIBLE);
            holder.praiseImage.setVisibility(View.GONE);
        } else {
            holder.zanAnimation.setVisibility(View.GONE);
            holder.praiseImage.setVisibility(View.VISIBLE);
        }
        // isPraised values −1 and 0 both count as not praised; only 1 counts as praised. Any other
        // value leaves the icon as it was.
        if (info.getIsPraised() == -1 || info.getIsPraised() == 0) {
            if (reverse) {
                holder.zanAnimation.setAnimation("lottie/like2.json");
                holder.zanAnimation.playAnimation();
            }
            // The bitmap is cleared because the icon is drawn through the background resource.
            holder.praiseImage.setImageBitmap(null);
            holder.praiseImage.setBackgroundResource(R.drawable.icon_space_no_praise);
        } else if (info.getIsPraised() == 1) {
            if (reverse) {
                holder.zanAnimation.setAnimation("lottie/like1.json");
                holder.zanAnimation.playAnimation();
            }
            holder.praiseImage.setImageBitmap(null);
            holder.praiseImage.setBackgroundResource(R.drawable.icon_space_praise);
        }
        // The listener is not reset on payload updates. A payload rebind therefore keeps the
        // listener, and the position, captured at the last full bind.
        if (!reverse) {
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.zanAnimation.setVisibility(View.VISIBLE);
                    if (presenter != null) {
                        // Toggles the praise: the third argument is true when the post is not yet
                        // praised, asking the presenter to add a praise, and false to remove it.
                        // The final false marks this as not coming from the guide popup.
                        presenter.praiseDynamic(info.getRid(), position, info.getIsPraised() != 1, false);
                    }
                }
            });
        }
        // The praise list is wired only when the post has praises; without them this method
        // neither fills nor hides praiseRelativeLayout.
        if (info.isHavePraise()) {
            List<DynamicPraiseInfo> praiseInfoList = info.getPraiseList();
            holder.praiseListView.setOnItemClickListener(new PraiseListView.OnPraiseClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Here position is the index within the praise list from PraiseListView, not
                    // the adapter row. A praiser with a non-zero room ID opens that room;
                    // otherwise their profile card opens.
                    DynamicPraiseInfo praiseInfo = praiseInfoList.get(position);
                    if (praiseInfo.getRoomId() != 0) {
                        ActivityLauncher.openPullStreamOnRoute(context, praiseInfo.getRoomId(),
                                AudioShowActivityUtil.UserRoute.MOMENTS_PRAISE_LIST.getValue());
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, CardActivity.class);
                        intent.putExtra("id", praiseInfo.getPuid());
                        context.startActivity(intent);
                    }
                }
            });
            holder.praiseRelativeLayout.setVisibility(View.VISIBLE);
            holder.praiseListView.setData(praiseInfoList);
        }
    }

    /**
     * One listener for every clickable view in rows and in the adapter's dialogs. The post comes
     * from the R.id.relationIv tag, and a view without that tag is ignored, which is why the
     * dialog buttons are tagged too. The action is chosen by the view's id.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DynamicSpaceInfo info = (DynamicSpaceInfo) v.getTag(R.id.relationIv);
            if (info != null) {
                Intent intent;
                switch (v.getId()) {
                    // The video card opens the preview player only when the post has a video URL.
                    case R.id.card_view:
                        if (!TextUtils.isEmpty(info.ridUrl)) {
                            intent = new Intent(context, VideoPlayPreviewActivity.class);
                            intent.putExtra("path", info.ridUrl);
                            context.startActivity(intent);
                        }
                        break;
                    case R.id.NickNameLl:
                    case R.id.headIv:
                    case R.id.ll_top_time_location:
                    case R.id.tv_live:
                    case R.id.view_live:
                        // Avatar, nickname and time taps go to the live room when the author is
                        // live with a valid room ID, and to the author's profile card otherwise.
                        // Each path records its own tracking event.
                        if (info.getLiveStatus() == 1 && info.getRoomId() > 0) {
                            ActivityLauncher.openPullStreamOnRoute(context, info.getRoomId(), AudioShowActivityUtil.UserRoute.MOMENTS_AVATAR.getValue());
                            Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("Square")
                                    .withPage("Dynamic")
                                    .withAction("EnterRoom")
                                    .withType(EventType.Click)
                                    .withParam("roomId", info.getRoomId())
                                    .build());
                        } else {
                            intent = new Intent(context, CardActivity.class);
                            intent.putExtra("id", info.getUserId());
                            context.startActivity(intent);
                            Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("Square")
                                    .withPage("Dynamic")
                                    .withAction("EnterPersonalPage")
                                    .withType(EventType.Click)
                                    .withParam("uid", info.getUserId())
                                    .build());
                        }
                        break;
                    // The greeting is tracked first, then a greeting request is sent for the
                    // author. The chat opens only if the response map's status code equals
                    // ApiEndpoints.pendingCount; then the text under "str" is passed as the
                    // greeting.
                    case R.id.ll_say_hello:
                        trackGift(loginInfo.getUserId(), info.getUserId(), "sayHello");
                        RequestParams params = new RequestParams();
                        // Locale.CHINA is given so %d formats the user ID with a fixed locale.
                        String url = ApiClient.getInstance().buildUrl(String.format(Locale.CHINA, "dynspacemsg/greet/%d", info.getUserId()));
                        StrParser strParser = new StrParser();
                        BaseHttpRequest saySayRequest = new BaseHttpRequest(url, params, strParser, ShowSelfApp.getContext());
                        saySayRequest.sendJson(new RequestListener() {
                            @Override
                            public void onRequestFinish(BaseHttpRequest httpRequest, Object object) {
                                HashMap<String, Object> resultMap = (HashMap<String, Object>) object;
                                if (resultMap != null) {
                                    // The status value is cast to int, so the response must always
                                    // contain that key with a numeric value.
                                    int stateCode = (int) resultMap.get(ApiEndpoints.statusCodeKey);
                                    if (stateCode == ApiEndpoints.pendingCount) {
                                        String greeting = (String) resultMap.get("str");
                                        ActivityLauncher.openChatWithGreeting(context, info.getUserId() + "", greeting);
                                        Tracker.getInstance().track(TrackEventBuilder.create()
                                                .withCategory("Square")
                                                .withPage("Dynamic")
                                                .withAction("Hello")
                                                .withType(EventType.Click)
                                                .withParam("uid", info.getUserId())
                                                .build());
                                    }
                                }
                            }
                        });
                        break;
                    case R.id.giftLl:
                        trackGift(loginInfo.getUserId(), info.getUserId(), "giftBtnAction");
                        showGiftDialog(info.getUserId(), info.getRid());
                        break;
                    case R.id.rl_root_view:
                    case R.id.commentLl:
                        // Posts in status 0, 1 or 3 (processing, under review, rejected) cannot
                        // open the detail screen from the row or the comment button.
                        if (info.status == 0 || info.status == 1 || info.status == 3) {
                            return;
                        }
                        // The detail screen is started for result with requestCode, and the
                        // context is cast to BaseActivity for that. It receives the post ID, row
                        // position and feed type so the caller can update this row when it
                        // returns.
                        intent = new Intent(context, DynamicDetailActivity.class);
                        intent.putExtra("rid", info.getRid());
                        intent.putExtra("position", info.positon);
                        intent.putExtra("dynamicType", dynamicType);
                        intent.putExtra("enterType", 1);
                        ((BaseActivity) context).startActivityForResult(intent, requestCode);
                        break;
                    case R.id.shareLl:
                        showShareDialog(info);
                        break;
                    case R.id.iv_dynamic_setting:
                        showActionDialog(info);
                        break;
                    // The three buttons of showActionDialog: each first dismisses bottomDialog,
                    // then share or delete continues with its own dialog.
                    case R.id.tv_share_confirm:
                        bottomDialog.dismiss();
                        showShareDialog(info);
                        break;
                    case R.id.tv_delete_confirm:
                        bottomDialog.dismiss();
                        showDeleteDialog(info);
                        break;
                    case R.id.tv_delete_cancle:
                        bottomDialog.dismiss();
                        break;
                    // The three praise avatars map to praise-list indexes 0, 1 and 2;
                    // bindPraiseAvatars only shows a slot when that index exists.
                    case R.id.iv_anchor_avatar1:
                        openPraiseUser(info, 0);
                        break;
                    case R.id.iv_anchor_avatar2:
                        openPraiseUser(info, 1);
                        break;
                    case R.id.iv_anchor_avatar3:
                        openPraiseUser(info, 2);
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
                        // Opens the image viewer with the full-size URLs of every picture in the
                        // post and the index of the tapped one. Example: tapping the second cell
                        // of a three-picture grid sends index 1, and the viewer receives all three
                        // URLs. The first-cell branch is empty because index already starts at 0.
                        intent = new Intent();
                        intent.setClass(context, ImageDragActivity.class);
                        ArrayList<String> list = new ArrayList<>();
                        for (DynamicPicInfo picInfo : info.picList) {
                            list.add(picInfo.ridUrl);
                        }
                        intent.putExtra("photoinfos", list);
                        int index = 0;
                        if (v.getId() == R.id.iv_anchor_big_avatar_type_1 || v.getId() == R.id.iv_anchor_big_avatar_type_2_1
                                || v.getId() == R.id.iv_anchor_big_avatar_type_3_1 || v.getId() == R.id.iv_anchor_big_avatar_type_4_1) {//第1张图

                        } else if (v.getId() == R.id.iv_anchor_big_avatar_type_2_2 || v.getId() == R.id.iv_anchor_big_avatar_type_3_2 ||
                                v.getId() == R.id.iv_anchor_big_avatar_type_4_2) {//第2张图
                            index = 1;
                        } else if (v.getId() == R.id.iv_anchor_big_avatar_type_3_3 || v.getId() == R.id.iv_anchor_big_avatar_type_4_3) {//第3张图
                            index = 2;
                        } else if (v.getId() == R.id.iv_anchor_big_avatar_type_4_4) {//第4张图
                            index = 3;
                        }
                        intent.putExtra("index", index);
                        context.startActivity(intent);
                        break;

                }
            }
        }
    };

    /**
     * Opens the gift panel for a post's author. The context is cast to HomeActivity, so this only
     * works when the adapter is hosted there. loadGifts is given a callback that, once the gift
     * list arrives, re-shows the panel aimed at this user. A sent gift is tracked and broadcast on
     * EventBus as a SqureGiftEvent.
     */
    private void showGiftDialog(final int userId, final int rid) {
        // Login info is read fresh here for the sender ID rather than using the loginInfo field.
        LoginResultInfo loginInfo = PrefsStore.loadLoginInfo((HomeActivity) context);
        final int loginid = loginInfo.getUserId();
        // The panel is created only once; later calls only retarget it with setReceiverId and
        // setDynamicInfo.
        if (giftPanel == null)
            giftPanel = new GiftDialog((HomeActivity) context, 2);
        giftPanel.setReceiverId(userId);
        giftPanel.setDynamicInfo(rid, loginInfo.getUserId());
        giftPanel.loadGifts(loginid, userId, new RoomCallback() {
            @Override
            public void onOpen() {
                // The recharge screen opens only when the restriction dialog helper does not step
                // in; when it returns true, nothing else happens.
                if (DialogHelper.showPatriarchalRestrictionIfNeeded(context)) {
                    return;
                }
                //点击充值
                ActivityLauncher.openRechargeDefault(context);
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onUserSelected(long userId) {
                giftPanel.selectUser(userId);
            }

            @Override
            public void onUserDeselected(long userId) {
                giftPanel.deselectUser(userId);
            }

            @Override
            public void onGiftSent(int giftId, int num, String user, String target, int price, View anim_out, String deadpool) {

            }

            // Called when the gift list has been loaded; resetGiftPanel then shows the panel
            // section for this receiver.
            @Override
            public void onGiftListLoaded(ArrayList<GiftBean> gifts) {
                resetGiftPanel(userId);
            }

            // After a gift message is sent, the gift image, its width and the params are packed
            // into an event for subscribers elsewhere on the square screen.
            @Override
            public void onMessageSent(String params, String imgUrl, int width) {
                trackGift(DynamicSpaceAdapter.this.loginInfo.getUserId(), userId, "sendGift");
                GiftSqureModel mInfo = new GiftSqureModel(width, imgUrl, params);
                SqureGiftEvent mEvent = new SqureGiftEvent(mInfo);
                org.greenrobot.eventbus.EventBus.getDefault().post(mEvent);
            }

        });
        // The panel is shown right away, before the gift list finishes loading.
        giftPanel.show();
    }

    /**
     * Dismisses the panel if it is already on screen before asking it to show the section for
     * userId; giftPanel must already exist, which showGiftDialog ensures.
     */
    private void resetGiftPanel(int userId) {
        // 在显示新的面板之前，先关闭可能已经显示的面板
        if (giftPanel != null && giftPanel.isShowing()) {
            giftPanel.dismiss();
        }
        giftPanel.showPanel(userId);
    }

    /**
     * Payload 3: only the comment count text changes. The row position is accepted but not used.
     */
    private void refreshCommentCount(DynamicSpaceInfo info, DynamicViewHolder holder, int positon) {
        holder.commentNumText.setText(formatCount(info.getCommentNum()));
    }

    /**
     * Sets up the relation text and follow icon from the post's relation value. In every branch
     * the relation text ends up INVISIBLE or GONE, so its label and listener are prepared while it
     * stays hidden. Relation values other than 0, 1 and 10 leave both views as they were.
     */
    private void updateFollowState(DynamicSpaceInfo info, DynamicViewHolder holder, int positon) {
        LogUtil.info("updateFollowState", "updateFollowState:" + info.getRelation());
        // Relation 0: INVISIBLE keeps the text's space in the feed, while type 6 removes it with
        // GONE. The follow icon is hidden either way.
        if (info.getRelation() == 0) {
            // 未关注
            if (dynamicType == 6) {
                holder.relationText.setVisibility(View.GONE);
                holder.followImage.setVisibility(View.GONE);
            } else {
                holder.relationText.setVisibility(View.INVISIBLE);
                holder.followImage.setVisibility(View.GONE);
            }
            holder.relationText.setBackgroundResource(R.drawable.dynamic_unfollow_bg);
            holder.relationText.setText("关注");
            holder.relationText.setTextColor(context.getResources().getColor(R.color.dynamic_focus));
            holder.relationText.setEnabled(true);
            holder.relationText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        Tracker.getInstance().track(TrackEventBuilder.create()
                                .withCategory("Square")
                                .withPage("Dynamic")
                                .withAction("Follow")
                                .withType(EventType.Click)
                                .withParam("uid", info.getUserId())
                                .build());
                        // After logging a Follow event, the row position is passed to
                        // presenter.notifyDeleteFailed; only when a presenter is set.
                        presenter.notifyDeleteFailed(positon);
                    }
                }
            });
        } else if (info.getRelation() == 1) {
            // Relation 1 with a live author labels the text 进直播间 and sets it up to open the room.
            // Otherwise the text is hidden.
            if (info.getLiveStatus() == 1 && info.getRoomId() > 0) {
                holder.relationText.setVisibility(View.INVISIBLE);
                holder.relationText.setBackgroundResource(R.drawable.dynamic_unfollow_bg);
                holder.relationText.setText("进直播间");
                holder.relationText.setTextColor(context.getResources().getColor(R.color.dynamic_focus));
                holder.relationText.setEnabled(true);
                holder.relationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            ActivityLauncher.openPullStreamOnRoute(context, info.getRoomId(), AudioShowActivityUtil.UserRoute.MOMENTS_AVATAR.getValue());
                            Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("Square")
                                    .withPage("Dynamic")
                                    .withAction("EnterRoom")
                                    .withType(EventType.Click)
                                    .withParam("roomId", info.getRoomId())
                                    .build());
                        }
                    }
                });
            } else {
                holder.relationText.setVisibility(View.GONE);
            }
            // The follow icon is shown for relation 1 except in type 2 feeds and on the user's own
            // posts.
            if (dynamicType == 2 || info.getUserId() == loginInfo.getUserId()) {
                holder.followImage.setVisibility(View.GONE);
            } else {
                holder.followImage.setVisibility(View.VISIBLE);
            }
        } else if (info.getRelation() == 10) {
            // Relation 10 prepares the same live-room label, but both views are set to GONE right
            // after, so the branch finishes with everything hidden.
            if (info.getLiveStatus() == 1 && info.getRoomId() > 0) {
                holder.relationText.setVisibility(View.INVISIBLE);
                holder.relationText.setBackgroundResource(R.drawable.dynamic_unfollow_bg);
                holder.relationText.setText("进直播间");
                holder.relationText.setTextColor(context.getResources().getColor(R.color.dynamic_focus));
                holder.relationText.setEnabled(true);
                holder.relationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            ActivityLauncher.openPullStreamOnRoute(context, info.getRoomId(), AudioShowActivityUtil.UserRoute.MOMENTS_AVATAR.getValue());
                            Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("Square")
                                    .withPage("Dynamic")
                                    .withAction("EnterRoom")
                                    .withType(EventType.Click)
                                    .withParam("roomId", info.getRoomId())
                                    .build());
                        }
                    }
                });
            } else {
                holder.relationText.setVisibility(View.GONE);
            }
            holder.relationText.setVisibility(View.GONE);
            holder.followImage.setVisibility(View.GONE);
        }
    }

    /**
     * Returns {width, height} in pixels for a single image or video card, keeping the source
     * aspect ratio. Wide media up to 16:9 gets a fixed height of 193dp. Wider media gets the
     * screen width minus 62dp. Tall media up to 9:16 gets a fixed width of 146dp, and taller media
     * gets a fixed height of 260dp. Exactly square media is treated as wide.
     */
    private double[] computeImageSize(int width, int height) {
        double result[] = new double[2];
        double w = 0, h = 0;
        // Landscape example at density 3 on a 1080px screen: 1920×1080 has a ratio of exactly
        // 16/9, so w = 1080 − 186 = 894 and h = 1080 × 894 / 1920 ≈ 503. 1000×1000 falls below
        // 16/9, so h = 579 (193dp) and w = 579.
        if (width >= height) {//横向
            if (((double) width / height) >= (16 / 9.0)) {
                w = Utils.getScreenWidth() - DensityUtil.dpToPx(62);
                h = height * w / width;
            } else {
                h = DensityUtil.dpToPx(193);
                w = width * h / height;
            }
        } else {//竖向
            // Portrait example at density 3: 1080×1920 reaches 16/9, so h = 780 (260dp) and w =
            // 1080 × 780 / 1920 = 438.75. 900×1200 is below 16/9, so w = 438 (146dp) and h = 438 ×
            // 1200 / 900 = 584.
            if (((double) height / width) >= 16 / 9.0) {
                h = DensityUtil.dpToPx(260);
                w = width * h / height;
            } else {
                w = DensityUtil.dpToPx(146);
                h = w * height / width;
            }
        }
        result[0] = w;
        result[1] = h;
        return result;

    }

    /**
     * Bottom menu with share, delete and cancel for the user's own post (type 3 settings icon).
     * Outside taps and back do not close it, so one of its buttons must be pressed. The buttons
     * carry the post tag so itemClickListener accepts them.
     */
    private void showActionDialog(DynamicSpaceInfo info) {
        bottomDialog = new PopupDialog();
        bottomDialog.setDismissOnTouchOutside(false);
        bottomDialog.setCancelable(false);
        View view = View.inflate(context, R.layout.my_comment_dialog_layout, null);
        // The dialog is shown before the buttons are looked up; the lookups use the inflated view
        // directly, so they work either way.
        bottomDialog.show(this.context, view, 1, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, com.sjmedia.R.style.animationStyle);
        TextView tv_delete_confirm = view.findViewById(R.id.tv_delete_confirm);
        TextView tv_delete_cancle = view.findViewById(R.id.tv_delete_cancle);
        TextView tv_share_confirm = view.findViewById(R.id.tv_share_confirm);
        tv_delete_confirm.setTag(R.id.relationIv, info);
        tv_delete_cancle.setTag(R.id.relationIv, info);
        tv_share_confirm.setTag(R.id.relationIv, info);
        tv_share_confirm.setOnClickListener(itemClickListener);
        tv_delete_confirm.setOnClickListener(itemClickListener);
        tv_delete_cancle.setOnClickListener(itemClickListener);
    }

    /**
     * Confirmation dialog: the left button only closes it, and the right button closes it and asks
     * the presenter to delete the post by its ID. Back does not cancel it.
     */
    private void showDeleteDialog(DynamicSpaceInfo info) {
        final PopupDialog dialog = new PopupDialog();
        View view = View.inflate(context, R.layout.layout_comment_delete, null);
        TextView leftTv = view.findViewById(R.id.btn_custom_notice_dialog_left);
        TextView rightTv = view.findViewById(R.id.btn_custom_notice_dialog_right);
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (presenter != null) {
                    presenter.deleteDynamic(info.getRid());
                }
            }
        });
        dialog.setCancelable(false);
        dialog.showWithTheme(this.context, view, 1, Gravity.CENTER, DensityUtil.dpToPx(255), DensityUtil.dpToPx(130), 0, R.style.upload_dialog);
    }

    /**
     * 绑定点赞用户的头像列表
     *
     * @param info 动态的信息
     */
    private void bindPraiseAvatars(DynamicSpaceInfo info, DynamicViewHolder holder) {
        // Avatar images and slots are cleared first so a recycled row shows no stale praisers when
        // the list is now empty.
        List<DynamicPraiseInfo> praiseInfoList = info.getPraiseList();
        holder.anchorAvatar1.setImageResource(0);
        holder.anchorAvatar2.setImageResource(0);
        holder.anchorAvatar3.setImageResource(0);
        holder.anchorAvatar1.setVisibility(View.GONE);
        holder.anchorAvatar2.setVisibility(View.GONE);
        holder.anchorAvatar3.setVisibility(View.GONE);
        holder.praiseTipText.setVisibility(View.GONE);
        if (praiseInfoList != null && praiseInfoList.size() > 0) {
            info.setHavePraise(true);
            // The loop runs over the whole list, but only indexes 0 to 2 have a slot; longer lists
            // show the first three avatars.
            for (int i = 0; i < praiseInfoList.size(); i++) {
                if (i == 0) {
                    ImageLoader2.loadCircleFromView(praiseInfoList.get(0).getPavatar(), holder.anchorAvatar1);
                    holder.anchorAvatar1.setTag(R.id.relationIv, info);
                    holder.anchorAvatar1.setOnClickListener(itemClickListener);
                    holder.anchorAvatar1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    ImageLoader2.loadCircleFromView(praiseInfoList.get(1).getPavatar(), holder.anchorAvatar2);
                    holder.anchorAvatar2.setTag(R.id.relationIv, info);
                    holder.anchorAvatar2.setOnClickListener(itemClickListener);
                    holder.anchorAvatar2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    ImageLoader2.loadCircleFromView(praiseInfoList.get(2).getPavatar(), holder.anchorAvatar3);
                    holder.anchorAvatar3.setTag(R.id.relationIv, info);
                    holder.anchorAvatar3.setOnClickListener(itemClickListener);
                    holder.anchorAvatar3.setVisibility(View.VISIBLE);
                }
            }
            holder.praiseTipText.setVisibility(View.VISIBLE);
            // Up to 3 praises read "N人赞过"; more get a 等 prefix. Example: 12 praises show 等12人赞过,
            // and 2500 show 等2.5k人赞过.
            if (info.getPraiseNum() <= 3) {
                holder.praiseTipText.setText(formatCount(info.getPraiseNum()) + "人赞过");
            } else {
                holder.praiseTipText.setText("等" + formatCount(info.getPraiseNum()) + "人赞过");
            }
        }
    }

    /**
     * Counts up to 999 are shown as plain numbers. Larger counts are divided by 1000 and shown
     * with one decimal and a k suffix, for example 1000 → 1.0k and 15678 → 15.7k. String.format
     * uses the default locale, so the decimal separator follows the device.
     */
    private String formatCount(int count) {
        return count > 999 ? String.format("%.1f", count / 1000.0) + "k" : count + "";
    }

    /**
     * Index i comes from the tapped avatar slot. The praise list must have that many entries,
     * which holds because bindPraiseAvatars only shows slots for existing indexes. A praiser with
     * a room ID opens the room; otherwise their profile card opens.
     */
    private void openPraiseUser(DynamicSpaceInfo info, int i) {
        DynamicPraiseInfo praiseInfo = info.getPraiseList().get(i);
        if (praiseInfo != null && praiseInfo.getRoomId() != 0) {
            ActivityLauncher.openPullStreamOnRoute(context, praiseInfo.getRoomId(),
                    AudioShowActivityUtil.UserRoute.MOMENTS_PRAISE_LIST.getValue());
        } else if (praiseInfo != null) {
            Intent intent = new Intent();
            intent.setClass(context, CardActivity.class);
            intent.putExtra("id", praiseInfo.getPuid());
            context.startActivity(intent);
        }
    }

    /**
     * Writes year, month and day labels into each post and decides which posts head a year. The
     * list is walked in order; the first post seen for a year other than currentYear gets
     * isShowYear true and its year is recorded. Later posts of a recorded year get false. Posts of
     * the current year are left with whatever isShowYear they already had.
     */
    public void fillDateFields(List<DynamicSpaceInfo> dataList) {
        HashMap<String, Integer> mIndexMaps = new HashMap<>();
        for (int i = 0; i < dataList.size(); i++) {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            // The dateline is treated as seconds. The formatted string has the fixed shape
            // yyyy年MM月dd日, which the substring offsets below rely on; a year of other than four
            // digits would shift them.
            String dateStr = sdf.format(new java.util.Date(dataList.get(i).getDateline() * 1000L));
            // Characters 8–9 are the day (leading zero kept), and 5–6 are the month, for example
            // "07", which is then shortened to "7" because the layout appends 月 itself.
            String sDay = dateStr.substring(8, 10);
            String sMonth = dateStr.substring(5, 7);
            if (sMonth.startsWith("0")) {
                sMonth = sMonth.substring(1, 2);
            }
            // The first five characters, the year plus 年, serve both as the displayed year label
            // and as the grouping key compared against currentYear.
            String key = dateStr.substring(0, 5);
            dataList.get(i).year = key;
            dataList.get(i).month = sMonth;
            dataList.get(i).day = sDay;
            // Order matters: a year already seen suppresses the label before the current-year test
            // is reached, so only the first post of each past year shows it.
            if (!(TextUtils.isEmpty(key)) && mIndexMaps.containsKey(key)) {
                dataList.get(i).isShowYear = false;
            } else if (!TextUtils.isEmpty(key) && !key.equals(currentYear)) {
                dataList.get(i).isShowYear = true;
                mIndexMaps.put(key, i);
            }
        }
    }

    /**
     * Chooses the level badge background; level 1 and any value outside 1 to 4 get the same badge.
     */
    private void setLevelIcon(int level, ImageView imageView) {
        switch (level) {
            case 1:
                imageView.setBackgroundResource(R.drawable.squre_level_c);
                break;
            case 2:
                imageView.setBackgroundResource(R.drawable.squre_level_b);
                break;
            case 3:
                imageView.setBackgroundResource(R.drawable.squre_level_a);
                break;
            case 4:
                imageView.setBackgroundResource(R.drawable.squre_level_s);
                break;
            default:
                imageView.setBackgroundResource(R.drawable.squre_level_c);
                break;

        }
    }

    /**
     * 显示分享面板
     */
    private void showShareDialog(DynamicSpaceInfo info) {
        // Builds a new bottom share dialog on each call. Every share icon is tagged with the post
        // and given shareListener, so the share action itself is decided outside this adapter.
        // Tapping outside closes the dialog.
        trackShare();
        shareDialog = new Dialog(context, com.sjmedia.R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        ImageView dialogWx = contentView.findViewById(R.id.iv_share_wx_space);
        ImageView dialogWxp = contentView.findViewById(R.id.iv_share_wx_friend);
        ImageView dialogQzone = contentView.findViewById(R.id.iv_share_qzone);
        ImageView dialogQQ = contentView.findViewById(R.id.iv_share_qq);
        ImageView dialogWeibo = contentView.findViewById(R.id.iv_share_sina);
        LinearLayout dialogWeiboll = contentView.findViewById(R.id.ll_share_sina);
        LinearLayout dialogQQll = contentView.findViewById(R.id.ll_qq);
        LinearLayout dialogQzonell = contentView.findViewById(R.id.ll_qq_zone);
        dialogWx.setTag(R.id.relationIv, info);
        dialogWx.setOnClickListener(shareListener);
        dialogWxp.setTag(R.id.relationIv, info);
        dialogWxp.setOnClickListener(shareListener);
        dialogQzone.setTag(R.id.relationIv, info);
        dialogQzone.setOnClickListener(shareListener);
        dialogQQ.setTag(R.id.relationIv, info);
        dialogQQ.setOnClickListener(shareListener);
        dialogWeibo.setTag(R.id.relationIv, info);
        dialogWeibo.setOnClickListener(shareListener);
        shareDialog.setContentView(contentView);
        // Full width and wrap-content height, pinned to the bottom with the slide animation style;
        // these window settings only apply after setContentView.
        shareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.getWindow().setWindowAnimations(com.sjmedia.R.style.animationStyle);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Shows a one-time guide popup beside the first feed row's praise icon. It does nothing until
     * bindItem has recorded that row, which happens only for dynamicType 1. Tapping the guide
     * praises the first post when it is not yet praised, passing true to mark it as coming from
     * the guide. If it is already praised, presenter.fetchFirstPairse is called instead.
     */
    public void showPraiseGuide() {
        if (firstPraiseView == null)
            return;
        commentDialog = new Dialog(context, com.sjmedia.R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.comment_dialog, null);
        ImageView dialogButton = contentView.findViewById(R.id.dialog_iv_comment);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("guide_like");
                commentDialog.dismiss();
                firstPraiseAnim.setVisibility(View.VISIBLE);
                if (presenter != null) {
                    if (firstInfo.getIsPraised() != 1) {
                        presenter.praiseDynamic(firstInfo.getRid(), firstPosition, firstInfo.getIsPraised() != 1, true);
                    } else {
                        presenter.fetchFirstPairse();
                    }
                }
            }
        });
        commentDialog.setContentView(contentView);
        Window dialogWindow = commentDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        final int[] location = new int[2];
        // Positioning waits for a post to the praise view, so the view has been laid out and
        // getLocationInWindow and its size are valid.
        firstPraiseView.post(new Runnable() {
            @Override
            public void run() {
                firstPraiseView.getLocationInWindow(location);
                // The popup's top-left is placed 200dp plus half the icon's width to the left of
                // the icon and 155dp plus its height above it. Example: icon at (900, 1500),
                // 60×60px, density 3: x = 900 − 600 − 30 = 270 and y = 1500 − 465 − 60 = 975.
                lp.x = location[0] - DensityUtil.dpToPx(200) - firstPraiseView.getWidth() / 2;
                lp.y = location[1] - DensityUtil.dpToPx(155) - firstPraiseView.getHeight();
                LogUtil.info("currentView", "currentView:" + lp.x + "y:" + lp.y);
                LogUtil.info("currentView", "currentView11:" + location[0] + "y:" + location[1] + "widht" + firstPraiseView.getWidth() + "height:"
                        + firstPraiseView.getHeight());
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.TOP);
                commentDialog.setCanceledOnTouchOutside(true);
                commentDialog.show();
                // The guide is marked as shown only after the dialog actually appears inside the
                // posted runnable.
                LoginInfoPrefs.getInstance().setFirstPraiseState(true);
            }
        });
    }

    /**
     * Shows a centred follow-up dialog; tapping its button closes it and posts ShowSqureH5Item on
     * EventBus for whichever screen subscribes.
     */
    public void showPraiseDialog() {
        praiseDialog = new Dialog(context, com.sjmedia.R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.priase_dialog, null);
        ImageView dialogButton = contentView.findViewById(R.id.dialog_iv_comment);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("guide_like_more");
                praiseDialog.dismiss();
                org.greenrobot.eventbus.EventBus.getDefault().post(new ShowSqureH5Item());
            }
        });
        praiseDialog.setContentView(contentView);
        praiseDialog.setCanceledOnTouchOutside(true);
        praiseDialog.show();
    }

    /**
     * Records a click under category Square and page Dynamic, using id as the action name.
     */
    private void trackClick(String id) {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Square")
                .withPage("Dynamic")
                .withAction(id)
                .withType(EventType.Click)
                .build());
    }

    /**
     * Like trackClick, but adds the sender and receiver user IDs; used for greeting, gift button
     * and gift sent events.
     */
    private void trackGift(int uid, int sendToId, String action) {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Square")
                .withPage("Dynamic")
                .withAction(action)
                .withType(EventType.Click)
                .withParam("fromId", uid)
                .withParam("toSendId", sendToId)
                .build());
    }

    /**
     * Logged each time showShareDialog opens, before the dialog is built.
     */
    private void trackShare() {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Square")
                .withPage("Dynamic")
                .withAction("share")
                .withType(EventType.Click)
                .build());
    }

    /**
     * Must be set before any share dialog opens; listeners are read at the moment showShareDialog
     * runs.
     */
    public void setShareListener(View.OnClickListener listener) {
        this.shareListener = listener;
    }

    /**
     * The holder is also stored as the item view's tag, so code holding only the row view can get
     * back to its holder.
     */
    public DynamicViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_space_item, parent, false);
        DynamicViewHolder holder = new DynamicViewHolder(itemView);
        itemView.setTag(holder);
        return holder;
    }

    /**
     * The count comes straight from dataList; unlike getDataList, nothing here replaces a null
     * list.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
