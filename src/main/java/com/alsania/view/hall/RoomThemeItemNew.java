/*
 * Renders one row of a room list as up to two room cards, each filled from a ShowRoomInfo. A
 * caller first sets the activity, function type, shared video item list and play-video listener,
 * then calls setAnchorData. setAnchorData sizes the cards from the screen width and calls
 * bindRoomItem once per visible slot. bindRoomItem fills the avatar, level, corner mark, name,
 * member count and the SVGA overlays chosen by frame type, then shows either PK data (theme 12) or
 * live status, and finally the tag texts. A click on a card sends a tracking event chosen by
 * function type and opens the room through ActivityLauncher.
 */
package com.alsania.view.hall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.adapter.RoomListAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.bean.VideoItem;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.HeightScaledDefaultListener;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Child views are looked up again on every bind rather than cached, so one instance can be rebound
 * for a different row.
 */
public class RoomThemeItemNew extends RelativeLayout {
    private Context context;
    /**
     * Card slot ids; slot i shows themes.get(i), so at most the first two rooms in a list are
     * shown.
     */
    private int[] roomLayoutIds = new int[]{R.id.room_theme_rl1, R.id.room_theme_rl2};
    private ImageLoader imageLoader;
    /**
     * Written by both setAnchorData and bindRoomItem. The click listener reads this field when the
     * click happens, so the click uses the theme of the most recent bind.
     */
    private int themeType;
    /**
     * Compared against the layout constants in trackRoomClick; the default 0 matches none of them,
     * so clicks send no tracking event until this is set.
     */
    private int functionType;

    /**
     * Values for setFunctionType; SEARCH_FRIEND_LAYOUT has no branch in trackRoomClick.
     */
    public static final int HALL_LAYOUT = 1;//大厅
    public static final int SEARCH_FRIEND_LAYOUT = 2;//查找好友
    public static final int ROOM_RECOMMEND_LAYOUT = 3;
    public static final int MORE_ROOM_LAYOUT = 4;
    /**
     * Caller-owned list that bindRoomItem appends to; when it is null, rooms with type 4 frames
     * are not recorded.
     */
    private ArrayList<VideoItem> videoItemList;
    private Activity activity;
    private RoomListAdapter.OnPlayVideoListener playVideoListener;


    /**
     * Inflates the card layout and attaches it to this view. Only the XML-style constructors
     * exist, so the view is built from layout files.
     */
    public RoomThemeItemNew(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.room_theme_item_new, this, true);
        this.context = context;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    public RoomThemeItemNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Used as the launch context on click and checked as an AudioShowActivity for recommend
     * tracking; set it before the user can click a card.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fills one card slot. width and height become the card and overlay size. itemPosition and
     * listViewPosition are stored in VideoItem records, and listViewPosition also gates type 7
     * frames.
     */
    private void bindRoomItem(int layoutId, final ShowRoomInfo info, int width, int height, int leftMargin, int bottomMargin, final int theme, int itemPosition, int listViewPosition, boolean isFullWidth) {
        themeType = theme;
        RelativeLayout itemLayout = (RelativeLayout) findViewById(layoutId);
        // The card gets LinearLayout params, so its parent in the inflated layout must be a
        // LinearLayout. Margins are applied only on the left and bottom.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, height);
        layoutParam.setMargins(leftMargin, 0, 0, bottomMargin);

        itemLayout.setLayoutParams(layoutParam);
        ImageView iv_anchor_head = itemLayout
                .findViewById(R.id.iv_room_list_anchor_avatar);
        RelativeLayout rl_dancer_and_status = itemLayout.findViewById(R.id.rl_dancer_and_status);
        TextView tv_anchor_status = itemLayout.findViewById(R.id.tv_anchor_status);
        //房间主播等级
        ImageView iv_anchor_level = itemLayout
                .findViewById(R.id.iv_room_list_anchor_grade);
        TextView tv_fans = itemLayout
                .findViewById(R.id.iv_room_list_anchor_member_num);
        // The font is loaded from assets again on each bind of each card.
        Typeface typeFace = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/OSWALDREGULAR.TTF");
        tv_fans.setTypeface(typeFace);
        TextView tv_anchor_nickname = itemLayout
                .findViewById(R.id.iv_room_list_anchor_nickname);
        RCRelativeLayout rc_helper_layout = itemLayout.findViewById(R.id.rc_helper_layout);
        ImageView tag = itemLayout.findViewById(R.id.iv_rooms_anchor_lable);
        // One RelativeLayout params object sizes both the rounded container and the SVGA avatar
        // overlay, so both match the card size.
        LayoutParams layoutParamR = new LayoutParams(width, height);
        rc_helper_layout.setLayoutParams(layoutParamR);
        rc_helper_layout.setRadius(DensityUtil.dpToPx(4.0F));

        RelativeLayout rl_pk_label = itemLayout.findViewById(R.id.rl_pk_label);
        // 房间内主播作战值
        TextView tvValueOfWar = itemLayout.findViewById(R.id.tv_value_of_war);
        //房间内主播等级
        ImageView iv_pk_level = itemLayout.findViewById(R.id.iv_pk_level);
        // 连胜区域
        TextView iv_pk_lian_sheng = itemLayout.findViewById(R.id.iv_pk_lian_sheng);
        ImageView iv_chunhuang_pk_level = itemLayout.findViewById(R.id.iv_chunhuang_pk_level);
        ImageView iv_chunhuang_pk_win_times = itemLayout.findViewById(R.id.iv_chunhuang_pk_win_times);

        SVGAImageView iv_svga_avatar = itemLayout.findViewById(R.id.iv_svga_avatar);
        SVGAImageView iv_svga_label = itemLayout.findViewById(R.id.iv_svga_label);
        SVGAImageView iv_svga_tag = itemLayout.findViewById(R.id.iv_svga_tag);
        SVGAImageView iv_svga_red_packet = itemLayout.findViewById(R.id.iv_svga_red_packet);

        iv_svga_avatar.setLayoutParams(layoutParamR);

        // Cards are rebound when reused, so every overlay is reset to hidden first; only frames of
        // a matching type below show one again.
        iv_svga_avatar.setVisibility(GONE);
        iv_svga_tag.setVisibility(GONE);
        iv_svga_label.setVisibility(GONE);
        iv_svga_red_packet.setVisibility(GONE);

        ImageLoader2.loadRounded(context, info.avatar, R.drawable.hall_default_bg, R.drawable.hall_default_bg, iv_anchor_head);

        this.imageLoader
                .displayImage(info.level_url, iv_anchor_level, new HeightScaledDefaultListener(iv_anchor_level, DensityUtil.dpToPx(15.0F)));
        String cornerMarkId = ResourceConfig.getCornMark(info.cornerMarkId);
        // The corner mark is hidden for theme 12 even when a mark exists. INVISIBLE keeps its
        // space in the layout.
        if (!TextUtils.isEmpty(cornerMarkId) && theme != 12) {
            tag.setVisibility(VISIBLE);
            ImageLoader2.loadNoCache(context, cornerMarkId, tag);
        } else {
            tag.setVisibility(INVISIBLE);
        }
        tv_anchor_nickname.setText(info.nickname);
        tv_fans.setText(info.member_num);
        // The listener is replaced on every bind. The route passed on is the HOME_TAB_BASE value
        // plus themeType, so theme 12 adds 12 to the base.
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackRoomClick(info);
                ActivityLauncher.openPullStreamWithContext(activity, info.roomid, info.media_url, false, info.getContextMap(), AudioShowActivityUtil.UserRoute.HOME_TAB_BASE.getValue() + themeType);
            }
        });

        TextureView recommend_texture = itemLayout.findViewById(R.id.recommend_texture);
        // The texture stays hidden here; type 4 frames only pass it to playVideoListener, which
        // decides what to do with it.
        recommend_texture.setVisibility(GONE);
        if (info.getFramePicList() != null && info.getFramePicList().size() > 0) {
            for (int i = 0; i < info.getFramePicList().size(); i++) {

                LogUtil.debug("getFramePicList", "getFramePicListgetURL:" + info.getFramePicList().get(i).getUrl());
                // Frames are checked in list order, and a later frame of the same type reloads the
                // same overlay. In the avatar condition && binds tighter than ||, so it matches a
                // type 2 frame on a room without big-picture recommendation, or a type 7 frame on
                // a big-picture room at list position 0.
                if (info.getFramePicList().get(i).getType() == 1) {
                    // type 1 frames are not shown here
                } else if (info.getFramePicList().get(i).getType() == 2 && !info.isBigPictureRecommendation() || info.getFramePicList().get(i).getType() == 7
                        && info.isBigPictureRecommendation() && listViewPosition == 0) {
                    iv_svga_avatar.setVisibility(View.VISIBLE);
                    LogUtil.debug("getFramePicList", "getFramePicList:" + info.getFramePicList().get(i).getUrl());
                    ImageLoader2.loadSvgaFromUrl(context, info.getFramePicList().get(i).getUrl(), iv_svga_avatar);
                } else if (info.getFramePicList().get(i).getType() == 3 && theme != 12) {
                    iv_svga_label.setVisibility(View.VISIBLE);
                    ImageLoader2.loadSvgaFromUrl(context, info.getFramePicList().get(i).getUrl(), iv_svga_label);
                } else if (info.getFramePicList().get(i).getType() == 4) {
                    // Records at most one VideoItem per room id across every card that shares this
                    // list; a room already present is skipped.
                    if (videoItemList != null) {
                        boolean isMatch = false;
                        for (int j = 0; j < videoItemList.size(); j++) {
                            if (videoItemList.get(j).getRoomId() == info.getRoomid()) {
                                isMatch = true;
                                break;
                            }
                        }
                        if (!isMatch) {
                            VideoItem videoItem = new VideoItem();
                            videoItem.setItemPosition(itemPosition);
                            videoItem.setListViewPosition(listViewPosition);
                            videoItem.setRoomId(info.getRoomid());
                            videoItem.setUrl(info.getFramePicList().get(i).getUrl());
                            videoItem.setRoomInfo(info);
                            videoItem.setName(info.nickname);
                            videoItemList.add(videoItem);
                        }
                    }
                    // Playback is requested for each type 4 frame when the room is flagged to
                    // play, whether or not a VideoItem was added just before.
                    if (info.isPlayVideo() && playVideoListener != null) {
                        playVideoListener.onPlayVideo(recommend_texture, info, info.getFramePicList().get(i).getUrl());
                    }
                } else if (info.getFramePicList().get(i).getType() == 5) {
                    iv_svga_tag.setVisibility(View.VISIBLE);
                    ImageLoader2.loadSvgaFromUrl(context, info.getFramePicList().get(i).getUrl(), iv_svga_tag);
                } else if (info.getFramePicList().get(i).getType() == 6) {
                    iv_svga_red_packet.setVisibility(View.VISIBLE);
                    ImageLoader2.loadSvgaFromUrl(context, info.getFramePicList().get(i).getUrl(), iv_svga_red_packet);
                }
            }
        } else {
            recommend_texture.setVisibility(GONE);
            iv_svga_avatar.setVisibility(GONE);
            iv_svga_tag.setVisibility(GONE);
            iv_svga_label.setVisibility(GONE);
            iv_svga_red_packet.setVisibility(GONE);
        }


        // Status is hidden by default; only the default theme branch can show it again.
        rl_dancer_and_status.setVisibility(GONE);
        // Theme 1 hides both PK and status, theme 12 shows PK data, and any other theme hides PK
        // and shows live status.
        switch (theme) {
            case 1:
                rl_pk_label.setVisibility(GONE);
                break;
            case 12:
                rl_pk_label.setVisibility(VISIBLE);
                setPkInfo(info, tvValueOfWar, iv_pk_level, iv_pk_lian_sheng, iv_chunhuang_pk_level, iv_chunhuang_pk_win_times);
                break;
            default:

                rl_pk_label.setVisibility(GONE);
                setLiveStatus(info, tv_anchor_status, rl_dancer_and_status);
                break;
        }
        setRoomTags(itemLayout, info);
    }

    private void setLiveStatus(ShowRoomInfo info, TextView tv_anchor_status, RelativeLayout rl_dancer_and_status) {
        // Only live_status 1 shows the status area. A mobile stream shows the phone text;
        // otherwise the text is on_line whatever dancer_status holds.
        if (info.live_status == 1) {
            rl_dancer_and_status.setVisibility(VISIBLE);
            if (info.is_mobile == 1) {
                tv_anchor_status.setText(getResources().getString(R.string.phone));
            } else {
                if (info.dancer_status == 0) {
                    tv_anchor_status.setText(getResources().getString(R.string.on_line));
                } else {
                    //非多人状态都显示直播中
                    tv_anchor_status.setText(getResources().getString(R.string.on_line));
                }
            }
        } else {
            rl_dancer_and_status.setVisibility(GONE);
        }
    }

    /**
     * 设置pk 数据
     *
     * @param info    房间数据
     * @param tvPkPv  战力值
     * @param ivPkLevel pk等级
     * @param ivPkStreak 连胜
     * @param ivVideoPkLevel 视频pk等级
     * @param ivVideoPkWinTimes 视频pk连胜
     */
    private void setPkInfo(ShowRoomInfo info, TextView tvPkPv, ImageView ivPkLevel, TextView ivPkStreak, ImageView ivVideoPkLevel, ImageView ivVideoPkWinTimes) {
        // Fills the PK area: power value, grade icon, coloured background via setPkData, and
        // streak text via showStreak.
        tvPkPv.setText(String.valueOf(info.pkPower));
        ImageLoader2.loadResource(getContext(), Utils.getGradeIcon(info.pkGrade), ivPkLevel);
        setPkData(tvPkPv, info.pkGrade, info.pkPower);
        showStreak(ivPkStreak, info.winTimes);
        // Only pkType 4 shows the video PK grade image. Its win-times image appears only when
        // videoPKWinTimes is above 0, with its URL taken from ResourceConfig for that count.
        if (info.pkType == 4) {
            ivVideoPkLevel.setVisibility(VISIBLE);
            if (info.videoPKWinTimes > 0) {
                ivVideoPkWinTimes.setVisibility(VISIBLE);
                ImageLoader2.load(context, ResourceConfig.getVideoPkWinTimesUrl(info.videoPKWinTimes), ivVideoPkWinTimes);
            } else {
                ivVideoPkWinTimes.setVisibility(GONE);
            }
            ImageLoader2.load(context, info.pkGradeImage, ivVideoPkLevel);
        } else {
            ivVideoPkLevel.setVisibility(GONE);
            ivVideoPkWinTimes.setVisibility(GONE);
        }
    }


    /**
     * Maps a streak count to text. For example, 1 gives "胜1场", 5 gives "5连胜", and 1500 is capped
     * as "999+连胜". A count of 0 or below hides the view.
     */
    public void showStreak(TextView ivPkStreak, int streak) {
        if (streak > 0) {
            if (streak == 1) {
                ivPkStreak.setText("胜1场");
            } else if (streak <= 999) {
                ivPkStreak.setText(streak + "连胜");
            } else {
                ivPkStreak.setText("999+连胜");
            }
            ivPkStreak.setVisibility(VISIBLE);
        } else {
            ivPkStreak.setVisibility(GONE);
        }

    }

    /**
     * 设置pk 数据
     *
     * @param pkTextView 显示pk的控件
     * @param pkLevel    pk等级
     * @param pkValue    pk值
     */
    public void setPkData(TextView pkTextView, int pkLevel, int pkValue) {
        // Levels 0 to 6 each pick a background drawable. Any other level leaves 0, and
        // setBackgroundResource(0) removes the background.
        int pkBgResource = 0;
        pkTextView.setText(pkValue + "");
        switch (pkLevel) {
            case 0:
                pkBgResource = R.drawable.room_pk_power_value_bg_0;
                break;
            case 1:
                pkBgResource = R.drawable.room_pk_power_value_bg_1;
                break;
            case 2:
                pkBgResource = R.drawable.room_pk_power_value_bg_2;
                break;
            case 3:
                pkBgResource = R.drawable.room_pk_power_value_bg_3;
                break;
            case 4:
                pkBgResource = R.drawable.room_pk_power_value_bg_4;
                break;
            case 5:
                pkBgResource = R.drawable.room_pk_power_value_bg_5;
                break;
            case 6:
                pkBgResource = R.drawable.room_pk_power_value_bg_6;
                break;
        }
        pkTextView.setBackgroundResource(pkBgResource);
        pkTextView.setText(pkValue + "");

    }

    /**
     * Builds two label texts from flags: recommend adds "推荐 " and high recommend adds "优推 ". Inter
     * room id, family name and agent name are joined with trailing spaces. A room with none of
     * these gets empty text, which clears old text on reused views.
     */
    private void setRoomTags(View itemLayout, ShowRoomInfo room) {
        TextView tv_recommende_type = itemLayout.findViewById(R.id.tv_recommende_type);
        TextView tv_tag = itemLayout.findViewById(R.id.tv_tag);
        TextView tv_room_family = itemLayout.findViewById(R.id.tv_room_family);

        StringBuilder builder = new StringBuilder();
        if (room.getRecommend() == 1) {
            builder.append("推荐 ");
        }
        if (room.getHighRecommend() == 1) {
            builder.append("优推 ");
        }
        tv_recommende_type.setText(builder.toString());
        tv_tag.setText(room.getTag());
        StringBuilder builder1 = new StringBuilder();
        if (!TextUtils.isEmpty(room.getInterRoomid())) {
            builder1.append(room.getInterRoomid() + " ");
        }
        if (!TextUtils.isEmpty(room.getFamilyName())) {
            builder1.append(room.getFamilyName() + " ");
        }
        if (!TextUtils.isEmpty(room.getFamilyAgentName())) {
            builder1.append(room.getFamilyAgentName());
        }
        tv_room_family.setText(builder1.toString());
    }

    /**
     * themes must be non-null. Non-full-width cards are square and split the width left after 10dp
     * side padding and the gap. At density 3 on a 1080px screen with leftMagin 20, (1080 - 60 -
     * 20) / 2 gives 500x500. Full width gives 1020 wide and 1020 / 1.4 = 728 high, truncated.
     */
    public void setAnchorData(List<ShowRoomInfo> themes, int leftMagin, int theme, boolean isLast, int listViewPosition, Boolean isFullWidth) {
        themeType = theme;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int viewWidth = (int) ((screenWidth - DensityUtil.dpToPx(10.0F) * 2 - leftMagin) / 2.0);
        if (isFullWidth) {
            viewWidth = screenWidth - DensityUtil.dpToPx(10.0F) * 2;
        }
        findViewById(R.id.ll_room_theme_item_root).setPadding(DensityUtil.dpToPx(10.0F), 0, DensityUtil.dpToPx(10.0F), 0);
        // The first card has no left margin and the second uses leftMagin as the gap between
        // cards. Both use leftMagin as the bottom gap unless this is the last row, which gets 0.
        int[] leftMargin = {0, leftMagin};
        int[] bottomMargin = {leftMagin, leftMagin};
        View roomView;
        for (int i = 0; i < 2; i++) {
            roomView = findViewById(roomLayoutIds[i]);
            // A slot with no room is hidden, so a one-room list shows one card and an empty list
            // hides both.
            if (i < themes.size()) {
                roomView.setVisibility(View.VISIBLE);
                if (isFullWidth) {
                    bindRoomItem(roomLayoutIds[i], themes.get(i), viewWidth, (int) (viewWidth / 1.4), leftMargin[i], isLast ? 0 : bottomMargin[i], theme, i, listViewPosition, isFullWidth);
                } else {
                    bindRoomItem(roomLayoutIds[i], themes.get(i), viewWidth, viewWidth, leftMargin[i], isLast ? 0 : bottomMargin[i], theme, i, listViewPosition, isFullWidth);
                }


            } else {
                roomView.setVisibility(View.GONE);
            }
        }

        //显示或隐藏pk标签
        if (theme == 12 && themes.size() == 2) {
            if (themes.get(0).pkType == 2 && themes.get(1).pkType == 2) {
                findViewById(R.id.iv_pk_lable).setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.iv_pk_lable).getLayoutParams();
                layoutParams.width = DensityUtil.dpToPx(127.0F);
                layoutParams.height = DensityUtil.dpToPx(70.0F);
                ((ImageView) findViewById(R.id.iv_pk_lable)).setImageResource(R.drawable.hall_anchor_pk);
            } else if (themes.get(0).pkType == 4 && themes.get(1).pkType == 4) {
                findViewById(R.id.iv_pk_lable).setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.iv_pk_lable).getLayoutParams();
                layoutParams.width = DensityUtil.dpToPx(108.0F);
                layoutParams.height = DensityUtil.dpToPx(36.0F);
                ((ImageView) findViewById(R.id.iv_pk_lable)).setImageResource(R.drawable.iv_pk_chun_huang_lable);
            } else {
                findViewById(R.id.iv_pk_lable).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.iv_pk_lable).setVisibility(View.GONE);
        }
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    /**
     * Sends one event chosen by functionType. The hall and more-room events carry the clicked
     * room, its theme_id and themeType. Any other function type sends nothing.
     */
    private void trackRoomClick(ShowRoomInfo item) {
        if (functionType == HALL_LAYOUT) {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Navigation")
                    .withPage("Tabs")
                    .withAction("Room")
                    .withType(EventType.Click)
                    .withParam("roomId", Integer.valueOf(item.roomid))
                    .withParam("category", Integer.valueOf(item.theme_id))
                    .withParam("tabName", Integer.valueOf(themeType))
                    .build());
        } else if (functionType == ROOM_RECOMMEND_LAYOUT) {
            // The recommend event needs the current room id, so it is sent only when the host
            // activity is an AudioShowActivity.
            if (activity instanceof AudioShowActivity) {
                Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("TreasureBox")
                        .withPage("ChangeRoomPage")
                        .withAction("Room")
                        .withType(EventType.Click)
                        .withParam("roomId", Integer.valueOf(((AudioShowActivity) activity).getRoomId()))
                        .withParam("targetRoomId", Integer.valueOf(item.roomid))
                        .build());
            }
        } else if (functionType == MORE_ROOM_LAYOUT) {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Navigation")
                    .withPage("MoreRoom")
                    .withAction("Room")
                    .withType(EventType.Click)
                    .withParam("category", Integer.valueOf(item.theme_id))
                    .withParam("tabName", Integer.valueOf(themeType))
                    .withParam("roomId", Integer.valueOf(item.roomid))
                    .build());
        }
    }

    /**
     * The list is kept by reference, and bindRoomItem adds to it, so the caller sees new
     * VideoItems without a callback.
     */
    public void setVideoItemList(ArrayList<VideoItem> videoItemList) {
        this.videoItemList = videoItemList;
    }

    /**
     * Called for type 4 frames on rooms flagged to play video; when it is null, no playback is
     * requested.
     */
    public void setPlayVideoListener(RoomListAdapter.OnPlayVideoListener playVideoListener) {
        this.playVideoListener = playVideoListener;
    }
}
