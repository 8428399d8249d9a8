/*
 * Turns a list of chat messages into rows for an AdapterView, picking the received or sent layout
 * by comparing each message's sender with the logged-in user id. getView reuses recycled rows
 * through data binding, so each binding step resets the visibility, text and listeners it touches
 * before it applies the content for the message type: text, HTML, image, video, gift, activity
 * card or system tip. Official HTML text is parsed on a background HandlerThread that starts on
 * first use, then posted to a main-thread handler, which applies it only if the row still shows
 * the same message; releaseHandlers() shuts this pair down. One shared click listener and one
 * shared long-click listener switch on view id and read the MessageInfo stored as a tag under that
 * same id. A long click opens a bottom popup whose copy, delete and resend actions go to the
 * MessageActionListener passed to the constructor.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.airbnb.lottie.LottieDrawable;
import com.android.volley.toolbox.ImageLoader;
import com.huantansheng.easyphotos.ui.VideoPlayActivity;
import com.previewlibrary.GPreviewBuilder;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.db.MessageAnchorInfo;
import com.alsania.domain.db.MessageInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.binding.ChatAnchorInfoLayoutBinding;
import com.alsania.ui.binding.ChatMessageBinding;
import com.alsania.ui.friend.BigPhotoDialog;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppSettings;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CenteredImageSpan;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.HeightScaledDefaultListener;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;
import com.alsania.utils.WidthScaledImageListener;
import com.alsania.utils.drawable.ImageViewInfo;
import com.alsania.utils.drawable.PaintDrawableUtil;
import com.alsania.utils.span.TextImageHelper;
import com.alsania.utils.span.UrlClickSpan;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ImageLoader2;
import com.alsania.provider.ConfigProvider;
import com.alsania.show.emoji.EmojiSpanParser;
import com.alsania.dynamicspace.spans.ClickableMovementMethod;
import com.alsania.view.PopupDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
    /**
     * The adapter keeps its own list; the constructor and setMessages copy entries into it, so
     * later changes to the caller's list are not seen until setMessages is called again.
     */
    private List<MessageInfo> messages = new ArrayList<>();
    private LayoutInflater inflater;
    private boolean hasMore = true;
    //我的id为固定值
    private int myUserId;
    //我的头像为固定值
    private String myAvatar;
    /**
     * Used as the Context for inflating, loading images and starting activities, and as a
     * FragmentManager host for the photo dialog.
     */
    private BaseActivity activity;
    private ItemClickListener clickListener;
    private EmojiSpanParser emojiParser;
    private ImageLoader imageLoader;
    private ConfigProvider messageProvider;
    private LoginInfoPrefs userInfoHelper;
    private ItemLongClickListener longClickListener;
    private LoginResultInfo loginInfo;
    /**
     * When non-null, received messages are rewritten to carry this anchor's room id and avatar,
     * and the live or rest badge is hidden.
     */
    private MessageAnchorInfo anchorInfo;
    private int mode;
    private String keyword;
    /**
     * Default text colors of the received-message text view, captured from the first freshly
     * inflated row, so recycled rows can be restored after bindVipButton turns the text grey.
     */
    private ColorStateList youTextColors;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public ChatMessageAdapter(BaseActivity activity, List<MessageInfo> msgList, MessageActionListener actionListener) {
        // The user id and avatar are read once here and never refreshed, so a change of login
        // needs a new adapter.
        loginInfo = PrefsStore.loadLoginInfo(activity);
        myUserId = loginInfo.getUserId();
        myAvatar = loginInfo.getAvatar();

        this.activity = activity;

        // A null list leaves the adapter empty instead of failing.
        if (msgList != null) {
            messages.addAll(msgList);
        }
        emojiParser = new EmojiSpanParser(this.activity);
        // The Volley-style image loader serves avatars, level icons and thumbnails; ImageLoader2
        // serves gift icons, activity images and video covers.
        imageLoader = ImageLoader.getInstance(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        messageProvider = ConfigProvider.getInstance();
        userInfoHelper = LoginInfoPrefs.getInstance();

        // One instance of each listener is shared by every row; they work out which message was
        // touched from the view tag, not from the position.
        clickListener = new ItemClickListener();
        longClickListener = new ItemLongClickListener();
        // May be null; each action checks for null before calling it.
        this.actionListener = actionListener;
    }

    /**
     * Replaces the whole list and redraws; passing null clears the adapter.
     */
    public void setMessages(List<MessageInfo> msgList, boolean hasMore) {
        messages.clear();

        if (msgList != null) {
            messages.addAll(msgList);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public void setAnchorInfo(MessageAnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
        // Redraws because received rows read anchorInfo while binding, both for their room and
        // avatar and for the live badge.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row is added for the anchor header only when hasAnchorHeader() reports it.
        int count = messages == null ? 0 : messages.size();
        return count + (hasAnchorHeader() ? 1 : 0);
    }

    // 主播信息头部当前不显示
    private boolean hasAnchorHeader() {
        // With this returning false, getCount equals the message count and each position maps
        // straight to messages.get(position).
        return false;
    }

    @Override
    public Object getItem(int position) {
        // With a header the positions shift by one: position 0 is the anchor, and position 3 maps
        // to messages.get(2).
        return (position == 0 && hasAnchorHeader()) ? anchorInfo : messages.get(hasAnchorHeader() ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setMessages calls.
        return position;
    }


    @Override
    public int getViewTypeCount() {
        // Must cover both values returned by getItemViewType (0 for messages, 1 for the anchor
        // header) so that recycled views are only reused for the same type.
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        return (position == 0 && hasAnchorHeader()) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Type 1 is the anchor header row; type 0 is an ordinary message row.
        int type = getItemViewType(position);
        //主播信息
        if (type == 1) {
            ChatAnchorInfoLayoutBinding binding;
            if (convertView == null) {
                // Backgrounds are painted once, at inflation; recycled views keep them.
                binding = DataBindingUtil.inflate(inflater, R.layout.chat_anchor_info_layout, null, false);
                binding.c.setBackground(PaintDrawableUtil.getDrawable("#ffffff", 10.0F));
                binding.e.setBackground(PaintDrawableUtil.getDrawable("#eeeeee", 8.0F));

                view = binding.getRoot();
            } else {
                view = convertView;
                binding = DataBindingUtil.getBinding(view);
            }

            // Status 1 loops the online animation; any other status stops it, which also stops an
            // animation left running on a recycled header.
            if (anchorInfo.getStatus() == 1) {
                binding.j.setAnimation("lottie/chat/chat_anchor_online_animation.json");
                binding.j.setRepeatCount(LottieDrawable.INFINITE);
                binding.j.playAnimation();
            } else {
                binding.j.cancelAnimation();
            }

            // The avatar is scaled to the view's layout height with 8dp rounded corners.
            imageLoader.displayImage(anchorInfo.getBigAvatar(), binding.e, new ScaledImageListener(binding.e, binding.e.getLayoutParams().height, DensityUtil.dpToPx(8.0F), true));
            binding.m.setText(anchorInfo.getNickname());
            String intro = anchorInfo.getIntro();
            // An empty or null intro falls back to a fixed placeholder sentence.
            if (TextUtils.isEmpty(intro)) {
                intro = "相隔万里，不过是字与字之间的距离！";
            }
            binding.l.setText(intro);
            imageLoader.displayImage(anchorInfo.getLevelUrl(), binding.f, new HeightScaledDefaultListener(binding.f, DensityUtil.dpToPx(13.0F)));
            // Both the avatar and the header container open the anchor's room.
            binding.e.setOnClickListener(v -> {
                onAnchorClicked(v);
            });
            binding.a.setOnClickListener(v -> {
                onAnchorClicked(v);
            });
            // The album strip is hidden when the list is null or empty, so a recycled header never
            // shows a previous anchor's photos.
            if(anchorInfo.getRecommendAlbum() != null && anchorInfo.getRecommendAlbum().size() > 0) {
                binding.k.setVisibility(View.VISIBLE);
                bindRecommendAlbum(binding, anchorInfo.getRecommendAlbum());
            }else{
                binding.k.setVisibility(View.GONE);
            }

            //消息
        } else {
            ChatMessageBinding binding;

            //绑定布局
            if (convertView == null) {
                binding = DataBindingUtil.inflate(inflater, R.layout.chat_list_item, null, false);

                view = binding.getRoot();
                binding.c.setBackground(PaintDrawableUtil.getDrawable("#eeeeee", 8.0F));
                binding.f.setBackground(PaintDrawableUtil.getDrawable("#eeeeee", 8.0F));
                // Captured before any binding changes the color, so it holds the layout's default
                // colors.
                youTextColors = binding.L.getTextColors();
            } else {
                view = convertView;
                binding = DataBindingUtil.getBinding(view);
            }

            // A null entry in the list renders as an empty row; only the trailing view is updated
            // before returning.
            MessageInfo message = (MessageInfo) getItem(position);
            if (message == null) {
                binding.q.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
                return view;
            }
            // The first row always shows a time separator; a later row shows one when the gap from
            // the previous message exceeds 5*60 units of dateline. For example, previous 1000 and
            // current 1301 gives 301, which is shown; current 1300 gives 300, which is hidden.
            boolean toShowDate;
            if (position == 0) {
                toShowDate = true;
            } else {
                MessageInfo preMsg = (MessageInfo) getItem(position - 1);
                toShowDate = preMsg == null || (message.getDateline() - preMsg.getDateline()) > 5 * 60;
            }
            binding.J.setVisibility(toShowDate ? View.VISIBLE : View.GONE);
            // Text is cleared when hidden, so a recycled row never keeps an old time.
            binding.J.setText(toShowDate ? Utils.formatTimestamp(message.getDateline()) : "");

            //默认隐藏系统提示
            binding.K.setVisibility(View.GONE);
            // Any sender other than the logged-in user counts as received, including system and
            // official messages.
            if (myUserId != message.getFrom()) {    //别人的消息，是接收的消息
                binding.w.setVisibility(View.VISIBLE);
                binding.x.setVisibility(View.VISIBLE);
                binding.s.setVisibility(View.GONE);
                binding.y.setVisibility(View.GONE);
                binding.p.setVisibility(View.VISIBLE);
                binding.b.setVisibility(View.VISIBLE);

                // Restores the default colors and removes the listeners that bindVipButton and
                // bindSubscribeInfo may have left on this recycled row.
                binding.L.setTextColor(youTextColors);
                binding.L.setOnClickListener(null);
                binding.x.setOnClickListener(null);
                LogUtil.info("mAnchorInfo", "mAnchorInfo:" + anchorInfo);
                // Changes the shared MessageInfo itself, so the live status, room and avatar stay
                // on the object in the adapter's list and are what bindLevelIcon and openUserCard
                // read later.
                if (anchorInfo != null && !message.isOfficial() && message.getType() != 5) {
                    message.setLiveStatus(1);
                    message.setRoomId(anchorInfo.getRoomId());
                    message.setAvatar(anchorInfo.getBigAvatar());
                }

                //显示系统提示信息
                if (message != null && message.getType() == 14) {
                    binding.w.setVisibility(View.GONE);
                    binding.s.setVisibility(View.GONE);
                    binding.u.setVisibility(View.GONE);
                    binding.K.setVisibility(View.VISIBLE);
                    binding.K.setText(message.getMessage());
                    //礼物消息
                } else if (message != null && message.getType() == 52) {
                    binding.y.setVisibility(View.VISIBLE);
                    binding.x.setVisibility(View.GONE);
                    binding.N.setText("送出" + message.getGiftNote().split("\\|\\|")[1]);
                    binding.O.setText("x" + message.getGiftNote().split("\\|\\|")[3]);
                    ImageLoader2.load(activity, message.getGiftNote().split("\\|\\|")[0], binding.h);


                    binding.b.setVisibility(View.GONE);
                    binding.p.setVisibility(View.GONE);
                }

                //绑定头像
                loadAvatar(message, (String) null, binding.f);
                binding.S.setText(message.getNickname());
                // Also decides whether the live or rest badge appears, from the room id and
                // anchorInfo.
                bindLevelIcon(message, binding.k, binding.i);

                //绑定军团标识
                bindArmyIcons(message, binding);

                //vip
                boolean toShowLevelIcon = bindVipButton(message, binding);
                // Gift rows skip the text, image and activity binding; their own views were filled
                // above.
                if (toShowLevelIcon && message.getType() != 52) {
                    binding.B.setVisibility(View.GONE);
                    // Padding is restored here because bindSubscribeInfo sets it to zero for
                    // activity cards on this view.
                    binding.x.setPadding(7, 7, 7, 7);
                    binding.b.setVisibility(View.VISIBLE);
                    //绑定消息
                    bindTextMessage(message, true, binding.L, binding.g, binding.U);
                    bindImageMessage(message, binding.L, binding.g, binding.U);
                    // Runs last so that, for type 10, it can hide the text and picture views that
                    // the two calls before it may have shown.
                    bindSubscribeInfo(message, binding);
                }
            } else {    //自己的消息
                binding.w.setVisibility(View.GONE);
                binding.s.setVisibility(View.VISIBLE);
                // Sent gifts use the same "||" field layout as received ones: icon at 0, name at
                // 1, count at 3.
                if (message != null && message.getType() == 52) {
                    binding.u.setVisibility(View.VISIBLE);
                    binding.t.setVisibility(View.GONE);
                    binding.P.setText("送出" + message.getGiftNote().split("\\|\\|")[1]);
                    binding.Q.setText("x" + message.getGiftNote().split("\\|\\|")[3]);
                    ImageLoader2.load(activity, message.getGiftNote().split("\\|\\|")[0], binding.e);
                    binding.a.setVisibility(View.GONE);
                }else {

                    binding.u.setVisibility(View.GONE);
                    binding.t.setVisibility(View.VISIBLE);
                    binding.a.setVisibility(View.GONE);
                }

                // Interactive points are stored in hundredths; see formatInteractive.
                if(message != null && message.getInteractive() > 0){
                    binding.I.setVisibility(View.VISIBLE);
                    binding.I.setText("+" + formatInteractive(message.getInteractive()) + "互动分");
                }else{
                    binding.I.setVisibility(View.GONE);
                }
                //绑定发送状态
                bindSendStatus(message.getState(), binding.r, binding.V);

                //绑定头像
                bindLevelIcon(message, (ImageView) null, (ImageView)null);
                // Passing myAvatar makes sent rows always show the current user's avatar, whatever
                // the message carries.
                loadAvatar(message, myAvatar, binding.c);

                //绑定消息
                bindTextMessage(message, false, binding.H, binding.d, binding.T);
                bindImageMessage(message, binding.H, binding.d, binding.T);
            }


            // The view q is shown only on the last row, whether or not a header is present.
            binding.q.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    private void onAnchorClicked(View v) {
        // Clicks that arrive before any anchor is set do nothing.
        if (anchorInfo == null) {
            return;
        }

        // If the current screen is already the audio room with this room id, only a toast is shown
        // instead of reopening it.
        if (activity instanceof AudioShowActivity && ((AudioShowActivity) activity).getRoomId() == anchorInfo.getRoomId()) {
            Utils.showShortToast("您已在此房间");
        } else {
            ActivityLauncher.openPullStreamOnRoute(activity, anchorInfo.getRoomId(), AudioShowActivityUtil.UserRoute.CHAT_ANCHOR_DETAIL.getValue());
        }
    }

    private String formatInteractive(int interactive){
        LogUtil.info("getInterFen", "getInterFen:" + interactive);
        // Divides by 100 and keeps one decimal: 250 gives "2.5" and 1234 gives "12.3".
        return new DecimalFormat("######0.0").format((double) interactive / (double) 100);
    }
    /**
     * 绑定军团信息
     */
    private void bindArmyIcons(MessageInfo message, ChatMessageBinding binding) {
        // Both views are hidden for every message; the message argument is not read.
        binding.m.setVisibility(View.GONE);
        binding.l.setVisibility(View.GONE);
    }

    /**
     * 绑定vip信息
     */
    private boolean bindVipButton(final MessageInfo info, ChatMessageBinding binding) {
        // State 6 replaces the message with a grey prompt and removes the picture and bar views;
        // tapping it only asks ConfigProvider whether operation "5" is allowed from this user to
        // the sender, and shows the alert when it is not.
        if (info.getState() == 6) {
            binding.g.setVisibility(View.GONE);
            binding.U.setVisibility(View.GONE);
            String text = activity.getString(R.string.chat_get_vip);
            binding.L.setText(text);
            binding.L.setTextColor(Color.parseColor("#919191"));
            binding.L.setOnLongClickListener(null);
            // Tagged like normal text so that tag-based lookups still find the message.
            binding.L.setTag(binding.L.getId(), info);
            binding.L.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Evaluated at tap time, not bind time, so the check uses the latest
                    // permission data.
                    boolean canSend = messageProvider
                            .isOperationAllowed("5", myUserId, info.getUid());
                    if (!canSend) {
                        // Tip 117 is built from the sender's gender, the user's gender and the
                        // current VIP level as a string.
                        Utils.showAlertDialog(activity,
                                messageProvider.getTipMessage(117,
                                        info.getGender(), loginInfo.getGender(), userInfoHelper.getVip() + ""),AppSettings.POSITIVE_BUTTON_TEXT,
                                activity.getString(R.string.negative));
                    }
                }
            });
            return false;
        }
        // true means the normal content binding should proceed.
        return true;
    }

    /**
     * 加载头像
     */
    private void loadAvatar(MessageInfo info, String avatarUrl, ImageView avatarView) {

        LogUtil.info("setAvatar", "setAvatar:" + info.getAvatar());
        // A null avatarUrl means use the message's own avatar; sent rows pass the fixed user
        // avatar instead.
        avatarUrl = avatarUrl == null ? info.getAvatar() : avatarUrl;

        imageLoader.displayImage(avatarUrl, avatarView,
                new ScaledImageListener(avatarView, avatarView.getLayoutParams().height, DensityUtil.dpToPx(8.0F), true));

        // The message is tagged under the view's own id, which is the key ItemClickListener reads.
        avatarView.setOnClickListener(clickListener);
        avatarView.setTag(avatarView.getId(), info);
    }

    /**
     * Runs on the worker thread during Html.fromHtml: each img source is looked up in a cache
     * directory under the app cache dir, created on first use. Any exception while loading leaves
     * the drawable null, and that is what is returned.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try {
                if (chatPicDir == null) {
                    chatPicDir = new File(activity.getApplicationContext().getCacheDir(), "chatMsgPic");
                    if (!chatPicDir.exists()) {
                        chatPicDir.mkdir();
                    }
                }

                Bitmap bmp = Utils.loadCachedBitmap(chatPicDir, source);
                // Density 320 sets how the bitmap reports its intrinsic size; the bounds then
                // convert those sizes from dp to pixels.
                bmp.setDensity(320);
                drawable = new BitmapDrawable(bmp);
                drawable.setBounds(0, 0,
                        DensityUtil.dpToPx(drawable.getIntrinsicWidth()),
                        DensityUtil.dpToPx(drawable.getIntrinsicHeight()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return drawable;
        }
    };

    /**
     * 绑定等级图标和直播状态
     *
     * @param iconView    等级图标
     * @param levelBgView 直播状态标识
     */

    private void bindLevelIcon(MessageInfo info, ImageView iconView, ImageView levelBgView) {
        // The icon is hidden first so that a recycled row starts from a known state before the
        // branch decides what to load.
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }

        // Official messages, except type 5, get no level icon or badge.
        if (info.isOfficial() && info.getType() != 5) {
            if (iconView != null) {
                iconView.setBackgroundDrawable(null);
            }
            if (levelBgView != null) {
                levelBgView.setVisibility(View.GONE);
            }
        } else if (info.getRoomId() != 0) {
            if (iconView != null) {
                imageLoader.displayImage(Utils.getGradeIconUrl(info.getAnchorLevel()),
                        iconView, new HeightScaledDefaultListener(iconView, DensityUtil.dpToPx(15.0F)));
            }
            if (levelBgView != null) {
                if (anchorInfo != null) {
                    levelBgView.setVisibility(View.GONE);
                } else {
                    LogUtil.info("mAnchorInfo", "mAnchorInfoStatus:" + info.getLiveStatus());
                    levelBgView.setVisibility(View.VISIBLE);
                    if (info.getLiveStatus() == 1) {
                        levelBgView.setBackgroundResource(R.drawable.icon_team_protect_live);
                    } else {
                        levelBgView.setBackgroundResource(R.drawable.icon_team_protect_rest);
                    }
                }
            }
        } else {
            // Ordinary users show a grade icon derived from their credit, at 11dp high.
            if (iconView != null) {
                imageLoader.displayImage(Utils.getUserGradeHighlight(info.getCredit()),
                        iconView, new HeightScaledDefaultListener(iconView, DensityUtil.dpToPx(11.0F)));
            }
            if (levelBgView != null) {
                levelBgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理文字消息
     *
     * @param info      消息对象
     * @param addbutton 是否按html解析官方消息
     */
    private void bindTextMessage(MessageInfo info, boolean addbutton, TextView textView, ImageView pictureView, View bar) {
        // Only types 1, 5 and 16 are text; other types leave these views as they are for the
        // image, activity or gift binding to set.
        if (info.getType() == 1 || info.getType() == 5
                || info.getType() == 16) {
            bar.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            pictureView.setVisibility(View.GONE);
            CharSequence content = info.getMessage();
            //包含表情进行替换处理
            if (!TextUtils.isEmpty(content) && emojiParser.containsEmoji(content)) {
                TextImageHelper.setText(textView, emojiParser.toSpannable(emojiParser.restoreEscapes(content.toString())));
            } else if (addbutton && info.isOfficial() && !TextUtils.isEmpty(content)) {
                // The HTML path fills the text view later, off the main thread; the tag set below
                // is what lets the result find its message when it returns.
                setHtmlText(info.getMessage(),textView);
            }else{
                textView.setText(content);
            }
            // Text bubbles get the shared long-click listener, which opens the copy, delete and
            // resend popup.
            textView.setOnLongClickListener(longClickListener);
            textView.setTag(textView.getId(), info);
        }
    }

    /**
     * 活动消息
     */
    private void bindSubscribeInfo(MessageInfo info, ChatMessageBinding binding) {
        // Type 10 renders as an activity card in place of the bubble: with an image URL it shows
        // image, optional title and optional link row; without one it shows text only.
        if (info != null && info.getType() == 10) {
            LogUtil.error("ChatAdapter---setSubScribeInfo", info.toString());
            binding.L.setVisibility(View.GONE);
            binding.g.setVisibility(View.GONE);
            binding.U.setVisibility(View.GONE);
            // Padding is zeroed for the card; getView restores 7px on the next normal bind.
            binding.x.setPadding(0,0,0,0);
            binding.b.setVisibility(View.GONE);
            binding.B.setVisibility(View.VISIBLE);
            binding.G.setVisibility(View.VISIBLE);

            //展示活动图片
            if (!TextUtils.isEmpty(info.getUrl())) {
                binding.E.setVisibility(View.GONE);
                binding.A.setVisibility(View.VISIBLE);
                // The image's bottom margin starts at 8dp and is reduced below depending on
                // whether a title and a link row follow.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.A.getLayoutParams();
                layoutParams.bottomMargin = DensityUtil.dpToPx(8.0F);
                // The card is fixed at 270dp wide when it has an image.
                binding.B.getLayoutParams().width = DensityUtil.dpToPx(270.0F);
                ImageLoader2.load(activity, info.getUrl(), binding.A);
                //展示活动标题
                if (!TextUtils.isEmpty(info.getMessage())) {
                    binding.F.setVisibility(View.VISIBLE);
                    binding.F.setText(info.getMessage());
                } else {
                    binding.F.setVisibility(View.GONE);
                    //活动图片底部间距
                    if(!TextUtils.isEmpty(info.getRedirectUrl())){
                        layoutParams.bottomMargin = DensityUtil.dpToPx(8.0F);
                    }else{
                        layoutParams.bottomMargin = 0;
                    }
                }
                if (!TextUtils.isEmpty(info.getRedirectUrl())) {
                    binding.z.setVisibility(View.VISIBLE);
                    //设置分割线
                    if (binding.F.getVisibility() == View.VISIBLE) {
                        binding.C.setVisibility(View.VISIBLE);
                    } else {
                        binding.C.setVisibility(View.GONE);
                        layoutParams.bottomMargin =0;
                    }
                } else {
                    binding.z.setVisibility(View.GONE);
                }
            } else {
                //展示活动标题
                binding.A.setVisibility(View.GONE);
                binding.F.setVisibility(View.GONE);
                // Text-only cards size to their content.
                binding.B.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (!TextUtils.isEmpty(info.getMessage())) {
                    binding.E.setVisibility(View.VISIBLE);
                    binding.E.setText(info.getMessage());
                    //展示url
                    if (!TextUtils.isEmpty(info.getRedirectUrl())) {
                        String message = info.getMessage();
                        // Cards with a link and text narrower than 100dp are widened to 100dp; for
                        // example, text that measures 60dp ends at 100dp, and text that measures
                        // 150dp keeps its own width.
                        if (binding.E.getPaint().measureText(message) < DensityUtil.dpToPx(100.0F)) {
                            binding.B.getLayoutParams().width = DensityUtil.dpToPx(100.0F);
                        }
                        binding.z.setVisibility(View.VISIBLE);
                        //设置分割线
                        binding.C.setVisibility(View.VISIBLE);
                    } else {
                        binding.z.setVisibility(View.GONE);
                    }
                } else {
                    binding.E.setVisibility(View.GONE);
                    binding.z.setVisibility(View.GONE);
                }

            }
            //点击跳转活动链接
            binding.x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.isDoubleClick()){
                        return;
                    }
                    if (binding.z.getVisibility() == View.VISIBLE) {
                        String urlText = info.getRedirectUrl();
                        Intent openIntent = CustomUrlUtil.parseUrl(urlText, activity);
                        CustomUrlUtil.startActivity(activity, openIntent);
                        Tracker.getInstance().track(TrackEventBuilder.create()
                                .withCategory("News")
                                .withPage("ActivityNews")
                                .withAction("BannerClick")
                                .withType(EventType.Click)
                                .withParam("url", info.getRedirectUrl())
                                .build());
                    }
                }
            });
            // The image does the same as the card when a link exists, and otherwise opens a
            // one-item fullscreen-off preview of the activity image.
            binding.A.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.isDoubleClick()){
                        return;
                    }
                    if (binding.z.getVisibility() == View.VISIBLE) {
                        String urlText = info.getRedirectUrl();
                        Intent openIntent = CustomUrlUtil.parseUrl(urlText, activity);
                        CustomUrlUtil.startActivity(activity, openIntent);
                        Tracker.getInstance().track(TrackEventBuilder.create()
                                .withCategory("News")
                                .withPage("ActivityNews")
                                .withAction("BannerClick")
                                .withType(EventType.Click)
                                .withParam("url", info.getRedirectUrl())
                                .build());
                    } else {
                        List<ImageViewInfo> list = new ArrayList<>();
                        list.add(new ImageViewInfo(info.getUrl()));
                        GPreviewBuilder.from(activity)
                                .setData(list)
                                .setCurrentIndex(0)
                                .setSingleFling(true)
                                .setFullscreen(false)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start();
                    }
                }
            });
            LogUtil.error("ChatAdapter---setSub", info.toString());
        }

    }

    /**
     * Both markers are hidden first so recycled rows start clean; state 4 shows the warning, state
     * 2 the spinner, and any other state shows neither.
     */
    private void bindSendStatus(int status, View loadingView, View warningView) {
        loadingView.setVisibility(View.GONE);
        warningView.setVisibility(View.GONE);

        switch (status) {
            //发送失败，显示警告
            case 4:
                warningView.setVisibility(View.VISIBLE);
                break;
            //正在发送，显示loading
            case 2:
                loadingView.setVisibility(View.VISIBLE);
                break;
            default:
        }

    }

    /**
     * Starts one worker thread per adapter, lazily, the first time HTML is parsed. workHandler,
     * uiHandler and handlerThread are created together, and releaseHandlers() relies on that.
     */
    private void ensureWorkerThread() {
        // workHandler == null stands for all three fields; once created, later calls reuse the
        // same thread and handlers.
        if (workHandler == null) {
            handlerThread = new HandlerThread("ChatMsgThread");
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper());

            // Created with no Looper argument, it binds to the calling thread's looper; this is
            // called from getView, so results are handled on the UI thread.
            uiHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == HTML_PARSE_DONE) {
                        HtmlLoadResult result = (HtmlLoadResult) msg.obj;
                        // The row's current message is read from the tag under the view's id; the
                        // parsed text is applied only when that message's text matches the parsed
                        // source, so a row recycled for another message while parsing keeps its
                        // new content.
                        MessageInfo info = (MessageInfo) result.target.getTag(result.target.getId());
                        String targetText = info == null ? null : info.getMessage();
                        if (!TextUtils.isEmpty(result.sourceText) && result.sourceText.equals(targetText)) {
                            result.target.setText(result.spanned);
                        }
                    }
                }
            };

        }
    }

    private void setHtmlText(final String text,final TextView tv) {
        ensureWorkerThread();
        // A blank placeholder replaces any old text at once, so a recycled row does not show a
        // previous message until the parse finishes.
        tv.setText(" ");
        // Needed so that the UrlClickSpan links added below respond to taps.
        tv.setMovementMethod(ClickableMovementMethod.getInstance());
        workHandler.post(new Runnable() {

            @Override
            public void run() {
                // Newlines become <br/> because Html.fromHtml treats raw newlines as whitespace.
                // Image sources go through imageGetter on this worker thread.
                Spanned spanned = Html.fromHtml(text.replace("\n", "<br/>"), imageGetter, null);
                // Spans can be replaced only when the result is mutable; otherwise the parsed text
                // is sent back unchanged.
                if (spanned instanceof SpannableStringBuilder) {
                    //处理本地图片
                    ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
                    // Each ImageSpan is swapped for a CenteredImageSpan over the same range; the
                    // span array is taken before the loop, so changes inside it do not affect
                    // iteration.
                    for (ImageSpan span : imageSpans) {
                        int spanStart = spanned.getSpanStart(span);
                        int spanEnd = spanned.getSpanEnd(span);
                        Drawable drawable = span.getDrawable();
                        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable);
                        ((SpannableStringBuilder) spanned).setSpan(centeredImageSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        ((SpannableStringBuilder) spanned).removeSpan(span);
                        
                    }

                    URLSpan[] urlSpans= spanned.getSpans(0, spanned.length(), URLSpan.class);
                    // Each URLSpan is swapped for a UrlClickSpan that opens the link through the
                    // app with the CHAT_DETAILS route.
                    for (URLSpan span : urlSpans) {
                        int spanStart = spanned.getSpanStart(span);
                        int spanEnd = spanned.getSpanEnd(span);
                        UrlClickSpan urlClickSpan = new UrlClickSpan(activity,
                                span.getURL(),
                                AudioShowActivityUtil.UserRoute.CHAT_DETAILS);
                        ((SpannableStringBuilder) spanned).setSpan(urlClickSpan,
                                spanStart,
                                spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        ((SpannableStringBuilder) spanned).removeSpan(span);
                    }

                }
                Message msg = Message.obtain();
                msg.what = HTML_PARSE_DONE;
                // The result carries the target view and source text so that the UI handler can
                // check the row was not rebound meanwhile.
                HtmlLoadResult result = new HtmlLoadResult();
                result.target = tv;
                result.sourceText = text;
                result.spanned = spanned;
                msg.obj = result;

                // releaseHandlers() may have cleared uiHandler while this was running; the result is then
                // dropped.
                Handler handler = uiHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Message payload passed from the worker thread to the UI handler.
     */
    private class HtmlLoadResult {
        public TextView target;
        public String sourceText;
        public Spanned spanned;
    }

    /**
     * 处理图片消息
     */
    private void bindImageMessage(MessageInfo message, TextView contentView, ImageView messageBitmap, View bar) {
        // Types 2 (image) and 8 (video) hide the text and make the picture tappable and
        // long-pressable, with the message tagged under the picture's id.
        if (message.getType() == 2 || message.getType() == 8) {
            contentView.setVisibility(View.GONE);
            messageBitmap.setVisibility(View.VISIBLE);
            messageBitmap.setTag(messageBitmap.getId(), message);
            messageBitmap.setOnClickListener(clickListener);
            messageBitmap.setOnLongClickListener(longClickListener);
        }

        if (message.getType() == 2) {
            bar.setVisibility(View.GONE);
            // Images show the thumbnail with a placeholder, scaled against an 80dp width.
            imageLoader.displayImage(message.getThumburl(), messageBitmap, R.drawable.icon_chat_image_placeholder, new WidthScaledImageListener(messageBitmap, DensityUtil.dpToPx(80.0F)));
        } else if (message.getType() == 8) {
            bar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = messageBitmap.getLayoutParams();
            // Videos use a fixed 80dp square with rounded corners, loaded from the message URL,
            // and the bar view is shown.
            params.width = params.height = DensityUtil.dpToPx(80.0F);
            ImageLoader2.loadRounded(activity, message.getUrl(), R.drawable.icon_chat_image_placeholder, R.drawable.icon_chat_image_placeholder, messageBitmap);
        }

    }

    private class ItemLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Sent text or picture long-presses offer resend; received ones do not. Views with any
            // other id are ignored.
            MessageInfo message = (MessageInfo) v.getTag(v.getId());
            switch (v.getId()) {
                case R.id.tv_chat_me_content://自己文字发送
                case R.id.iv_chat_me_bitmap://自己图片发送
                    showActionDialog(message, true);
                    break;
                case R.id.tv_chat_you_content://对方文字发送
                case R.id.iv_chat_you_bitmap://对方图片发送
                    showActionDialog(message, false);
                    break;
                default:
                    break;
            }
            // Returning false leaves the long click unconsumed.
            return false;
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MessageInfo message = (MessageInfo) v.getTag(v.getId());
            // Views that were never tagged are ignored.
            if (message == null) {
                return;
            }

            switch (v.getId()) {
                // Tapping one's own avatar does nothing in openUserCard; tapping a received avatar
                // opens a card or a room.
                case R.id.iv_chat_me_avatar://点击自己头像
                    openUserCard(message, true);
                    break;
                case R.id.iv_chat_me_bitmap://点击自己图片
                    openMedia(message);
                    break;
                case R.id.iv_chat_you_bitmap://点击对方图片
                    openMedia(message);
                    break;
                case R.id.iv_chat_you_avatar://点击对方头像
                    openUserCard(message, false);
                    break;
                // The popup actions read the message tagged by showActionDialog and dismiss the
                // popup it created last.
                case R.id.tv_copy://复制
                    if (actionListener != null) {
                        actionListener.onCopy(message);
                    }
                    actionDialog.dismiss();
                    break;
                case R.id.tv_delete://删除
                    if (actionListener != null) {
                        actionListener.onDelete(message);
                    }
                    actionDialog.dismiss();
                    break;
                case R.id.tv_resend://重新发送
                    if (actionListener != null) {
                        actionListener.onResend(message);
                    }
                    actionDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills up to three slots in order and hides any slot without a photo; for example, two URLs
     * show slots 0 and 1 and hide slot 2. Photos are scaled to the slot width with 6dp corners.
     */
    private void bindRecommendAlbum(ChatAnchorInfoLayoutBinding binding, ArrayList<String> recommendAlbum) {
        ImageView[] imageViews = new ImageView[]{
                binding.g,
                binding.h,
                binding.i
        };

        for(int i = 0; i < 3; i++){
            if(i < recommendAlbum.size()){
                imageViews[i].setVisibility(View.VISIBLE);
                imageLoader.displayImage(recommendAlbum.get(i), imageViews[i], new ScaledImageListener(imageViews[i], imageViews[i].getLayoutParams().width, DensityUtil.dpToPx(6.0F), true));
            }else{
                imageViews[i].setVisibility(View.GONE);
            }
        }
    }


    private Handler workHandler;
    private Handler uiHandler;

    private HandlerThread handlerThread;

    /**
     * Removes pending parses, stops the worker thread and drops the UI handler's queued results; a
     * later HTML bind starts a new thread through ensureWorkerThread.
     */
    public void releaseHandlers() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
            handlerThread.quit();
            handlerThread = null;

            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * The what code for parsed-HTML messages sent to uiHandler.
     */
    private static final int HTML_PARSE_DONE = 111;
    private void openUserCard(MessageInfo message, boolean isMine) {
        // Only received messages act: official ones other than type 5 do nothing; with no room, a
        // user card opens for the army member id (type 5) or the sender id; with a room, the room
        // opens unless it is already the current one.
        if (!isMine) {
            if (message.isOfficial() && message.getType() != 5) {
                return;
            }
            if (message.getRoomId() <= 0) {
                activity.startActivity(new Intent(activity, CardActivity.class).putExtra("id", message.getType() == 5 ? message.getArmyMemberId()
                        : message.getFrom()));
            } else {
                if (activity instanceof AudioShowActivity && ((AudioShowActivity) activity).getRoomId() == message.getRoomId()) {
                    Utils.showShortToast("您已在此房间");
                } else {
                    ActivityLauncher.openPullStreamOnRoute(activity, message.getRoomId(), AudioShowActivityUtil.UserRoute.CHAT_ANCHOR_DETAIL.getValue());
                }
            }
        }
    }

    /**
     * 浏览图片，视频
     */
    private void openMedia(MessageInfo message) {
        // A video with no URL only shows a toast for state 2 (sending) or state 4 (failed), and
        // does nothing in any other state; a video with a URL plays. Every other type opens the
        // photo dialog with the full URL and the thumbnail.
        if (message.getType() == 8) {
            if (TextUtils.isEmpty(message.getUrl())) {
                if (message.getState() == 2) {
                    Utils.showToastResource(R.string.video_sending);
                } else if (message.getState() == 4) {
                    Utils.showToastResource(R.string.error_video_path);
                }
            } else {
                //视频播放
                VideoPlayActivity.start(activity, message.getUrl());
            }
        } else {
            BigPhotoDialog dialog = BigPhotoDialog.newInstance(message.getUrl(), message.getThumburl());
            dialog.show(activity.getSupportFragmentManager(), "dialog");
        }
    }

    public interface MessageActionListener {
        public void onCopy(MessageInfo info);

        public void onDelete(MessageInfo info);

        public void onResend(MessageInfo info);
    }

    /**
     * Cache folder for HTML inline images, created by imageGetter on first use.
     */
    private File chatPicDir;
    /**
     * Holds the popup that was opened last, so that a tapped action can dismiss it.
     */
    private PopupDialog actionDialog;
    private MessageActionListener actionListener;

    /**
     * Builds a new popup for each long press and tags each action with the message. Sent text
     * shows copy, delete and resend; received text shows copy and delete; sent or received image
     * and video messages show delete only.
     */
    private void showActionDialog(MessageInfo message, boolean byMe) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_chat_message_action, null);
        TextView tvCopy = (TextView) view.findViewById(R.id.tv_copy);
        View vCopyLine = view.findViewById(R.id.v_copy_line);
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        View vDeleteLine = view.findViewById(R.id.v_delete_line);
        TextView tvResend = (TextView) view.findViewById(R.id.tv_resend);

        tvCopy.setOnClickListener(clickListener);
        tvCopy.setTag(tvCopy.getId(), message);

        tvDelete.setOnClickListener(clickListener);
        tvDelete.setTag(tvDelete.getId(), message);

        tvResend.setOnClickListener(clickListener);
        tvResend.setTag(tvResend.getId(), message);

        if (!byMe) { //别人发的，不可重新发送
            vDeleteLine.setVisibility(View.GONE);
            tvResend.setVisibility(View.GONE);
        }

        if (message.getType() == 2 || message.getType() == 8) { //图片，视频消息不可复制
            tvCopy.setVisibility(View.GONE);
            vCopyLine.setVisibility(View.GONE);

            if (byMe) { //我发的视频,图片
                vDeleteLine.setVisibility(View.GONE);
                tvResend.setVisibility(View.GONE);
            }
        }

        // Replaces the reference to any earlier popup; the popup is shown full width at the bottom
        // of the screen.
        actionDialog = new PopupDialog();
        actionDialog.show(activity, view, 1.0f, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, 0, com.sjmedia.R.style.dialog);
    }
}
