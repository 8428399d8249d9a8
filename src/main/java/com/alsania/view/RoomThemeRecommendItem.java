/*
 * Shows up to three rooms of a theme in fixed slots: one large square and two smaller half-height
 * ones, sized from the screen width. setAnchorData sizes each slot and hides unused ones.
 * bindRoomView fills a slot's cover, level, name, member count, corner mark and frame animations
 * and attaches a click listener, then bindTags adds the recommend and family text. Video frames
 * add entries to the list from setVideoItemList and, for rooms flagged to play, pass the slot's
 * TextureView to the listener from setPlayVideoListener, so both setters must come before binding.
 * Tapping a slot tracks the click and opens the room.
 */
package com.alsania.view;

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
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.show.bean.VideoItem;
import com.alsania.show.model.SectionBundle;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.HeightScaledDefaultListener;
import com.alsania.view.hall.RCRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

public class RoomThemeRecommendItem extends RelativeLayout {
    /**
     * Fixed slot ids. setAnchorData walks all three on every call, binding or hiding each one.
     */
    private int[] roomLayoutIds = {R.id.room_theme_rl1,R.id.room_theme_rl2,R.id.room_theme_rl3};
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Owned by the caller and changed here: bindRoomView appends one entry per new video room.
     * While this is null, that bookkeeping is skipped.
     */
    private ArrayList<VideoItem> videoItemList;
    private RoomListAdapter.OnPlayVideoListener playVideoListener;

    public RoomThemeRecommendItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.room_theme_recommend_item, this, true);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
    }

    public RoomThemeRecommendItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rebinds a slot that may have held another room, so optional views are reset before being
     * shown again. The slot gets fresh LinearLayout params of exactly width by height, which drops
     * any XML margins. The given margin is applied as left and top padding only.
     */
    private void bindRoomView(int layoutId, ShowRoomInfo roomInfo,int width,int height,int margin,int itemPosition,int listViewPosition) {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(layoutId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,height);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setPadding(margin,margin,0,0);
        ImageView roomCover = (ImageView) relativeLayout.findViewById(R.id.iv_room_list_anchor_avatar);
        RelativeLayout.LayoutParams avatarLayoutParams = new RelativeLayout.LayoutParams(width,height);
        roomCover.setLayoutParams(avatarLayoutParams);
        ImageView ivGrade = (ImageView) relativeLayout.findViewById(R.id.iv_room_list_anchor_grade);
        TextView tvMember = (TextView) relativeLayout.findViewById(R.id.iv_room_list_anchor_member_num);
        tvMember.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/OSWALDREGULAR.TTF"));
        TextView tvName = (TextView) relativeLayout.findViewById(R.id.iv_room_list_anchor_nickname);
        ImageView bottomImage = (ImageView) relativeLayout.findViewById(R.id.iv_bottom_bg);
        ImageView tagImage = (ImageView) relativeLayout.findViewById(R.id.iv_rooms_anchor_lable);
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomImage.getLayoutParams();
        // Puts the bottom image's top 39dp above the slot's bottom edge. For example, if 39dp is
        // 117px, a 353px slot gives 236.
        bottomParams.topMargin = height - DensityUtil.dpToPx(39f);
        bottomImage.setLayoutParams(bottomParams);
        RCRelativeLayout rlBottomBg = (RCRelativeLayout) relativeLayout.findViewById(R.id.rc_helper_layout);
        rlBottomBg.setRadius(DensityUtil.dpToPx(4f));
        String cornMark = ResourceConfig.getCornMark(roomInfo.cornerMarkId);
        // An empty or null mark makes the tag INVISIBLE, so it still keeps its space in the
        // layout.
        if (!TextUtils.isEmpty(cornMark)){
            tagImage.setVisibility(VISIBLE);
            ImageLoader2.loadNoCache(context,cornMark,tagImage);
        }else{
            tagImage.setVisibility(INVISIBLE);
        }
        ImageLoader2.loadRounded(context,roomInfo.avatar,R.drawable.hall_default_bg,R.drawable.hall_default_bg,roomCover);
        ImageLoader2.load(context,roomInfo.level_url,ivGrade);
        imageLoader.displayImage(roomInfo.level_url,ivGrade,new HeightScaledDefaultListener(ivGrade, DensityUtil.dpToPx(13f)));
        tvName.setText(roomInfo.nickname);
        tvMember.setText(roomInfo.member_num);
        relativeLayout.setOnClickListener(new RoomAnchorClickListener(roomInfo));
        // The tag lets the room be read back from the slot view.
        relativeLayout.setTag(roomInfo);
        SVGAImageView svgaImageAvatar = relativeLayout.findViewById(R.id.iv_svga_avatar);
        SVGAImageView svgaImageTag = relativeLayout.findViewById(R.id.iv_svga_tag);
        SVGAImageView svgaImageLabel = relativeLayout.findViewById(R.id.iv_svga_label);
        SVGAImageView svgaImageRedPacket = relativeLayout.findViewById(R.id.iv_svga_red_packet);
        // All four animation views and the video surface are hidden first, since a reused slot may
        // still show another room's frames. Only types present in the frame list turn one back on.
        svgaImageAvatar.setVisibility(GONE);
        svgaImageTag.setVisibility(GONE);
        svgaImageLabel.setVisibility(GONE);
        svgaImageRedPacket.setVisibility(GONE);
        TextureView textureView = relativeLayout.findViewById(R.id.recommend_texture);
        textureView.setVisibility(GONE);
        if (roomInfo.getFramePicList() != null && roomInfo.getFramePicList().size() > 0) {
            boolean isMatch;
            // Each type maps to one view: 2 avatar, 3 label, 5 tag, 6 red packet and 4 video.
            // Other values are skipped, and a later entry of the same type loads over an earlier
            // one.
            for (int j = 0; j < roomInfo.getFramePicList().size(); j++) {
                if (roomInfo.getFramePicList().get(j).getType() == 1) {
                    continue;// type 1 is not shown in this view
                } else if (roomInfo.getFramePicList().get(j).getType() == 2) {
                    svgaImageAvatar.setVisibility(VISIBLE);
                    ImageLoader2.loadSvgaFromUrl(context,roomInfo.getFramePicList().get(j).getUrl(), svgaImageAvatar);
                } else if (roomInfo.getFramePicList().get(j).getType() == 3) {
                    svgaImageLabel.setVisibility(VISIBLE);
                    ImageLoader2.loadSvgaFromUrl(context,roomInfo.getFramePicList().get(j).getUrl(), svgaImageLabel);
                } else if (roomInfo.getFramePicList().get(j).getType() == 4) {
                    // Adds at most one VideoItem per room id to the shared list. It records the
                    // slot index as item position and the list row as list view position.
                    if (videoItemList != null) {
                        isMatch = false;
                        for (int k = 0; k < videoItemList.size(); k++) {
                            if (videoItemList.get(k).getRoomId() == roomInfo.getRoomid()) {
                                isMatch = true;
                                break;
                            }
                        }
                        if (!isMatch) {
                            VideoItem videoItem = new VideoItem();
                            videoItem.setItemPosition(itemPosition);
                            videoItem.setListViewPosition(listViewPosition);
                            videoItem.setRoomId(roomInfo.getRoomid());
                            videoItem.setUrl(roomInfo.getFramePicList().get(j).getUrl());
                            videoItem.setRoomInfo(roomInfo);
                            videoItem.setName(roomInfo.nickname);
                            videoItemList.add(videoItem);
                        }
                    }
                    // The texture view is passed while still GONE. The listener gets it only when
                    // the room is flagged to play and a listener is set.
                    if (roomInfo.isPlayVideo()) {
                        if(playVideoListener!=null){
                            playVideoListener.onPlayVideo(textureView,roomInfo,roomInfo.getFramePicList().get(j).getUrl());
                        }
                    }
                } else if (roomInfo.getFramePicList().get(j).getType() == 5) {
                    svgaImageTag.setVisibility(VISIBLE);
                    ImageLoader2.loadSvgaFromUrl(context,roomInfo.getFramePicList().get(j).getUrl(), svgaImageTag);
                } else if (roomInfo.getFramePicList().get(j).getType() == 6) {
                    svgaImageRedPacket.setVisibility(VISIBLE);
                    ImageLoader2.loadSvgaFromUrl(context,roomInfo.getFramePicList().get(j).getUrl(), svgaImageRedPacket);
                }
            }
        } else {
            textureView.setVisibility(GONE);
            svgaImageAvatar.setVisibility(GONE);
            svgaImageTag.setVisibility(GONE);
            svgaImageLabel.setVisibility(GONE);
            svgaImageRedPacket.setVisibility(GONE);
        }
        bindTags(relativeLayout,roomInfo);
    }
    /**
     * The recommend text gets one fixed label for each flag equal to 1, each ending in a space,
     * and is empty when neither is set. The family line joins interRoomid, family name and agent
     * name, skipping empty ones, each followed by a space except the agent name.
     */
    private void bindTags(RelativeLayout relativeLayout,ShowRoomInfo roomInfo){
        TextView textView = relativeLayout.findViewById(R.id.tv_recommende_type);
        TextView tagText = relativeLayout.findViewById(R.id.tv_tag);
        TextView familyText = relativeLayout.findViewById(R.id.tv_room_family);
        StringBuilder builder = new StringBuilder();
        if (roomInfo.getRecommend() == 1) {
            builder.append("推荐 ");
        }
        if (roomInfo.getHighRecommend() == 1) {
            builder.append("优推 ");
        }
        textView.setText(builder.toString());
        tagText.setText(roomInfo.getTag());
        StringBuilder familyBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(roomInfo.getInterRoomid())){
            familyBuilder.append(roomInfo.getInterRoomid()+" ");
        }
        if (!TextUtils.isEmpty(roomInfo.getFamilyName())){
            familyBuilder.append(roomInfo.getFamilyName()+" ");
        }
        if (!TextUtils.isEmpty(roomInfo.getFamilyAgentName())){
            familyBuilder.append(roomInfo.getFamilyAgentName());
        }
        familyText.setText(familyBuilder.toString());
    }
    /**
     * Slot 0 is square: 229/343 of the width left after three margins, plus one margin. Slots 1
     * and 2 get 114/343 of it plus a margin, at half slot 0's height. For example, a 1080px screen
     * with a 15px margin gives (1080-45)*229/343+15 = 706 square, and 1035*114/343+15 = 358 wide
     * by 353 high, using integer division.
     */
    public void setAnchorData(List<ShowRoomInfo> showRoomInfoList, ShowRoomThemeInfo themeInfo,int position) {
        int margin = DensityUtil.dpToPx(context,5f);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int maxSize = 0;
        for (int i = 0; i < 3; i++) {
            View view = findViewById(roomLayoutIds[i]);
            // Rooms beyond the third are ignored, and a short list hides the remaining slots.
            if(i<showRoomInfoList.size()){
                view.setVisibility(VISIBLE);
                ShowRoomInfo roomInfo = showRoomInfoList.get(i);
                // A numeric level_url is replaced in place by an image URL, which changes the
                // ShowRoomInfo in the caller's list. A later bind then sees a URL and skips the
                // conversion.
                if (NumberUtils.isNumber(roomInfo.level_url)) {
                    roomInfo.level_url = ResourceConfig.getShallGradeImage(Integer.parseInt(roomInfo.level_url));
                }
                // Slot 0 sets maxSize, and slots 1 and 2 read it for their height, so their height
                // depends on slot 0 being sized earlier in the same call.
                if(i==0){
                    maxSize = (screenWidth-3*margin)*229/343+margin;
                    bindRoomView(roomLayoutIds[i],roomInfo,  maxSize, maxSize,margin,i,position);
                }else{
                    int roomWidth = (screenWidth-3*margin)*114/343+margin;
                    int roomHight = maxSize/2;
                    bindRoomView(roomLayoutIds[i],roomInfo, roomWidth, roomHight,margin,i,position);
                }
            }else{
                view.setVisibility(GONE);
            }
        }

    }

    /** The tag page's first section: its rooms fill the three slots. */
    public void bindItems(ArrayList items, SectionBundle section) {
        setAnchorData(items, null, 0);
    }

    public void setVideoItemList(ArrayList<VideoItem> videoItemList) {
        this.videoItemList = videoItemList;
    }

    public void setPlayVideoListener(RoomListAdapter.OnPlayVideoListener playVideoListener) {
        this.playVideoListener = playVideoListener;
    }

    /**
     * Holds the room captured at bind time. A tap sends a Navigation/Tabs/Room click event with
     * room id, theme id and tab name 1. It then opens the room's stream with its media URL, its
     * context map and the home-tab route value plus one.
     */
    private class RoomAnchorClickListener implements View.OnClickListener {
        private ShowRoomInfo roomInfo;

        public RoomAnchorClickListener(ShowRoomInfo roomInfo) {
            this.roomInfo = roomInfo;
        }

        @Override
        public void onClick(View v) {
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Navigation").withPage("Tabs").withAction("Room").
                    withType(EventType.Click).withParam("roomId",roomInfo.roomid).withParam("category",roomInfo.theme_id).withParam("tabName",1).build());
            ActivityLauncher.openPullStreamWithContext(context, roomInfo.roomid, roomInfo
                    .media_url, false,roomInfo.getContextMap(),AudioShowActivityUtil.UserRoute.HOME_TAB_BASE.getValue()+1);

        }
    }
}
