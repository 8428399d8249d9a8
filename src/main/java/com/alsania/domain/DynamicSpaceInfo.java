/*
 * Builds feed entries from a JSON response and drives inline video playback for them. The static
 * jsonToBean walks an array under a key the caller chooses, creating one entry per element, each
 * tied to the same VideoPlayerManager, and fills nested praise, comment and image lists. When the
 * list asks an entry to play, playNewVideo either starts the entry's video on the row's view
 * holder, swapping the cover and play button for the player once it is prepared, or stops any
 * playback and hides the player. The isPlaying flag is changed by the player's main-thread
 * callbacks, not by the caller.
 */
package com.alsania.domain;

import android.text.TextUtils;
import android.view.View;

import com.alsania.dynamicspace.holder.DynamicViewHolder;
import com.alsania.dynamicspace.beans.User;
import com.alsania.utils.LogUtil;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户动态对象
 * 包含播放器相关操作(如播放,缩放等)
 */
public class DynamicSpaceInfo extends BaseVideoItem implements Serializable {
    /**
     * Width and height are copied straight from the entry's JSON; a missing value reads as 0.
     */
    private int width;
    private int height;
    private int userId;
    private String thumbUrl;
    private String avatar;
    private int roomId;/*直播间id*/
    /**
     * Filled from the JSON key relationStatus, not relation.
     */
    private int relation;
    private String nickName;/*用户昵称*/
    private int liveStatus;
    private String gradeImage;
    public int level;
    public int status;
    /**
     * jsonToBean stores filetype as read; playNewVideo treats only 3 as a playable video.
     */
    public int filetype;/*文件类型 1-图片单文件 2-多图片 3-视频*/
    /**
     * For a video entry this is the source playNewVideo hands to the manager; an empty value keeps
     * the player hidden.
     */
    public String ridUrl;/*图片正常模式链接*/
    private int rid;/*资源id*/
    private long dateline;/*时间戳*/
    private String note;/*文字内容*/
    private String locationCN;/*地点*/
    private int praiseNum;/*点赞数量*/
    private int commentNum;/*评论数量*/
    private ArrayList<DynamicPraiseInfo> praiseList;/*点赞的用户列表*/
    private ArrayList<DynamicCommentInfo> commentList;/*评论列表*/
    /**
     * Kept as the raw int from the JSON key isPraised; jsonToBean does no mapping to a boolean.
     */
    private int isPraised;
    public ArrayList<DynamicPicInfo> picList;/*多图列表*/
    /**
     * These three flags are not read from JSON by jsonToBean; they start false and change only
     * through their setters.
     */
    private boolean isCommentExpand;
    private boolean isHaveComment;
    private boolean isHavePraise;
    private String datelineStr;
    private boolean extraIcon;
    public boolean isShowYear;
    public String year;
    public String month;
    public String day;
    public int positon;
    /**
     * Set true when the player reports the video prepared and false when it reports it stopped;
     * completion and error callbacks leave it unchanged.
     */
    public boolean isPlaying = false;
    public boolean isNoRefreshVideo = false;
    private String topicNote;

    /**
     * Protected, so code outside this package and its subclasses gets instances through
     * jsonToBean, which passes the same manager to every entry it creates.
     */
    protected DynamicSpaceInfo(VideoPlayerManager<MetaData> player) {
        super(player);
    }

    /**
     * Returns a new list and never null: it is empty when jsonObject is null or holds no array
     * under key. Each array element becomes one entry, in array order. An element that is not an
     * object makes getJSONObject throw inside the per-element try, which logs it and skips only
     * that element. Example: an array of three items where index 1 is a number yields a list of
     * two entries.
     */
    public static ArrayList<DynamicSpaceInfo> jsonToBean(JSONObject jsonObject, String key, VideoPlayerManager<MetaData> videoPlayerManager) {
        ArrayList<DynamicSpaceInfo> dynamicSpaceInfoArrayList = new ArrayList<>();
        if (jsonObject == null) {
            return dynamicSpaceInfoArrayList;
        }
        // optJSONArray returns null both when the key is missing and when its value is not an
        // array, and both cases give an empty result.
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject infoObject = jsonArray.getJSONObject(i);
                    DynamicSpaceInfo dynamicSpaceInfo = new DynamicSpaceInfo(videoPlayerManager);
                    dynamicSpaceInfo.setThumbUrl(infoObject.optString("thumbUrl"));
                    dynamicSpaceInfo.setWidth(infoObject.optInt("width"));
                    dynamicSpaceInfo.setHeight(infoObject.optInt("height"));
                    dynamicSpaceInfo.filetype = infoObject.optInt("filetype");
                    // status and filetype are public and assigned directly, unlike the fields
                    // around them, which go through setters.
                    dynamicSpaceInfo.status = infoObject.optInt("status");
                    dynamicSpaceInfo.setUserId(infoObject.optInt("uid"));
                    dynamicSpaceInfo.setRoomId(infoObject.optInt("roomId"));
                    // The raw dateline and the display string datelineStr are read separately;
                    // neither is derived from the other here.
                    dynamicSpaceInfo.setDateline(infoObject.optLong("dateline"));
                    dynamicSpaceInfo.setDatelineStr(infoObject.optString("datelineStr"));
                    // optBoolean gives false when the key is missing.
                    dynamicSpaceInfo.setExtraIcon(infoObject.optBoolean("extraIcon"));
                    dynamicSpaceInfo.setGradeImage(infoObject.optString("gradeImage"));
                    dynamicSpaceInfo.setCommentNum(infoObject.optInt("commentNum"));
                    dynamicSpaceInfo.setLiveStatus(infoObject.optInt("liveStatus"));
                    dynamicSpaceInfo.setLocationCN(infoObject.optString("locationCN"));
                    // The JSON key is lowercase nickname.
                    dynamicSpaceInfo.setNickName(infoObject.optString("nickname"));
                    dynamicSpaceInfo.setNote(infoObject.optString("note"));
                    dynamicSpaceInfo.setPraiseNum(infoObject.optInt("praiseNum"));
                    dynamicSpaceInfo.setRelation(infoObject.optInt("relationStatus"));
                    dynamicSpaceInfo.setRid(infoObject.optInt("rid"));
                    dynamicSpaceInfo.setRidUrl(infoObject.optString("ridUrl"));
                    dynamicSpaceInfo.setAvatar(infoObject.optString("avatar"));
                    dynamicSpaceInfo.setIsPraised(infoObject.optInt("isPraised"));
                    dynamicSpaceInfo.setLevel(infoObject.optInt("level"));
                    dynamicSpaceInfo.setTopicNote(infoObject.optString("topicNote"));
                    // praiseList is assigned only when the JSON holds a praiseList array, so
                    // getPraiseList stays null otherwise.
                    JSONArray praies = infoObject.optJSONArray("praiseList");
                    if (praies != null) {
                        ArrayList<DynamicPraiseInfo> praiseInfos = new ArrayList<>();
                        for (int j = 0; j < praies.length(); j++) {
                            JSONObject praiseObject = praies.optJSONObject(j);
                            DynamicPraiseInfo praiseInfo = new DynamicPraiseInfo();
                            praiseInfo.setPuid(praiseObject.optInt("puid"));
                            praiseInfo.setPavatar(praiseObject.optString("pavatar"));
                            // The praiser's room id comes from the key proomId.
                            praiseInfo.setRoomId(praiseObject.optInt("proomId"));
                            praiseInfos.add(praiseInfo);
                        }
                        dynamicSpaceInfo.setPraiseList(praiseInfos);
                    }
                    JSONArray comments = infoObject.optJSONArray("commentList");
                    // Unlike the praise list, the comment list and the image list are always
                    // assigned, so entries without those arrays carry empty lists rather than
                    // null.
                    ArrayList<DynamicCommentInfo> commentInfos = new ArrayList<>();
                    if (comments != null) {
                        for (int j = 0; j < comments.length(); j++) {
                            JSONObject commentObject = comments.optJSONObject(j);
                            DynamicCommentInfo commentInfo = new DynamicCommentInfo();
                            commentInfo.setCommentId(commentObject.optInt("commentId"));
                            commentInfo.setcText(commentObject.optString("ctext"));
                            commentInfo.setDateline(commentObject.optLong("dateline"));
                            // Each comment yields two User objects: the author from the c-prefixed
                            // keys and the replied-to user from the reply-prefixed keys, which get
                            // no avatar. When the reply keys are absent, the reply user holds id
                            // 0, room id 0 and an empty name.
                            User firstUser = new User();
                            firstUser.setAvatarUrl(commentObject.optString("cavatar"));
                            firstUser.setName(commentObject.optString("cnickname"));
                            firstUser.setId(commentObject.optInt("cuid"));
                            firstUser.setRoomId(commentObject.optInt("croomId"));
                            commentInfo.setUser(firstUser);
                            User secendUser = new User();
                            secendUser.setName(commentObject.optString("replyNickname"));
                            secendUser.setId(commentObject.optInt("replyUid"));
                            secendUser.setRoomId(commentObject.optInt("replyRoomId"));
                            commentInfo.setToReplyUser(secendUser);
                            commentInfos.add(commentInfo);
                        }
                    }
                    // Images are read from the key imageList into the public picList field, in
                    // array order.
                    JSONArray picList = infoObject.optJSONArray("imageList");
                    ArrayList<DynamicPicInfo> pics = new ArrayList<>();
                    if (picList != null) {
                        for (int j = 0; j < picList.length(); j++) {
                            JSONObject picObject = picList.optJSONObject(j);
                            DynamicPicInfo dynamicPicInfo = new DynamicPicInfo();
                            dynamicPicInfo.height = picObject.optInt("height");
                            dynamicPicInfo.width = picObject.optInt("width");
                            dynamicPicInfo.ridUrl = picObject.optString("ridUrl");
                            dynamicPicInfo.thumbUrl = picObject.optString("thumbUrl");
                            pics.add(dynamicPicInfo);
                        }
                    }
                    // The entry is added only after all of its parsing, so an element that throws
                    // never leaves a partly filled entry in the result.
                    dynamicSpaceInfo.picList = pics;
                    dynamicSpaceInfo.setCommentList(commentInfos);
                    dynamicSpaceInfoArrayList.add(dynamicSpaceInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return dynamicSpaceInfoArrayList;
    }

    public int getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGradeImage() {
        return gradeImage;
    }

    public void setGradeImage(String gradeImage) {
        this.gradeImage = gradeImage;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getRidUrl() {
        return ridUrl;
    }

    public void setRidUrl(String ridUrl) {
        this.ridUrl = ridUrl;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLocationCN() {
        return locationCN;
    }

    public void setLocationCN(String locationCN) {
        this.locationCN = locationCN;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public ArrayList<DynamicPraiseInfo> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(ArrayList<DynamicPraiseInfo> praiseList) {
        this.praiseList = praiseList;
    }

    public ArrayList<DynamicCommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<DynamicCommentInfo> commentList) {
        this.commentList = commentList;
    }

    public boolean isCommentExpand() {
        return isCommentExpand;
    }

    public void setCommentExpand(boolean commentExpand) {
        isCommentExpand = commentExpand;
    }

    public boolean isHaveComment() {
        return isHaveComment;
    }

    public void setHaveComment(boolean haveComment) {
        isHaveComment = haveComment;
    }

    public boolean isHavePraise() {
        return isHavePraise;
    }

    public void setHavePraise(boolean havePraise) {
        isHavePraise = havePraise;
    }

    public String getDatelineStr() {
        return datelineStr;
    }

    public void setDatelineStr(String datelineStr) {
        this.datelineStr = datelineStr;
    }

    public boolean isExtraIcon() {
        return extraIcon;
    }

    public void setExtraIcon(boolean extraIcon) {
        this.extraIcon = extraIcon;
    }

    public String getTopicNote() {
        return topicNote;
    }

    public void setTopicNote(String topicNote) {
        this.topicNote = topicNote;
    }

    /**
     * The view holder must be a DynamicViewHolder, or the cast throws ClassCastException. Playback
     * starts only when ridUrl is non-empty and filetype is 3; any other entry, such as an image
     * post with filetype 1, stops all playback through the manager and hides the holder's player
     * with GONE, so it takes no layout space.
     */
    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager, Object viewHolder) {
        final DynamicViewHolder circleViewHolder = (DynamicViewHolder) viewHolder;

        LogUtil.debug("mmmmmmmmmmmmm", "playNewVideo调了");
        if ((!TextUtils.isEmpty(ridUrl)) && filetype == 3) { // 视频不为空，且视频类型为3
            // 设置播放可见
            circleViewHolder.videoPlayer.setVisibility(View.VISIBLE);
            // Clearing first drops listeners left on this view by an earlier call, so only the
            // listener added next reacts to this playback.
            circleViewHolder.videoPlayer.mMediaPlayerMainThreadListeners.clear();
            // 添加播放监听
            circleViewHolder.videoPlayer.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
                @Override
                public void onVideoPreparedMainThread() {
                    // The cover and play button stay on screen for 200 ms after preparation before
                    // both are hidden, while isPlaying is set at once rather than after the delay.
                    circleViewHolder.videoPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 更新UI-设置封面预览不可见, 播放按钮不可见
                            circleViewHolder.coverImage.setVisibility(View.INVISIBLE);
                            circleViewHolder.playButton.setVisibility(View.INVISIBLE);
                        }
                    }, 200);
                    isPlaying = true;
                    LogUtil.debug("nnnnnnnnnnnnn", "playNewVideo播放成功");
                }

                @Override
                public void onVideoStoppedMainThread() {
                    // Stopping restores the cover and play button at once, undoing the delayed
                    // hide above.
                    circleViewHolder.coverImage.setVisibility(View.VISIBLE);
                    circleViewHolder.playButton.setVisibility(View.VISIBLE);
                    isPlaying = false;
                    LogUtil.debug("nnnnnnnnnnnnn", "playNewVideo取消播放");
                }

                @Override
                public void onVideoCompletionMainThread() {

                }

                @Override
                public void onErrorMainThread(int what, int extra) {
                }

                @Override
                public void onBufferingUpdateMainThread(int percent) {
                }

                @Override
                public void onVideoSizeChangedMainThread(int width, int height) {
                }
            });
            // 开始播放
            videoPlayerManager.playNewVideo(currentItemMetaData, player, ridUrl);
        } else {
            // stopAnyPlayback halts whatever the manager is playing, not only this entry's video.
            videoPlayerManager.stopAnyPlayback();
            // The listeners are removed as well, so this hidden view no longer updates the cover
            // or the isPlaying flag of whichever entry added them.
            circleViewHolder.videoPlayer.mMediaPlayerMainThreadListeners.clear();
            circleViewHolder.videoPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopPlayback(VideoPlayerManager player) {
        // Stops any playback the manager owns, whichever entry started it, and leaves the views
        // and isPlaying as they are.
        player.stopAnyPlayback();
    }

    @Override
    public void update(int position, DynamicViewHolder circleViewHolder, VideoPlayerManager videoPlayerManager) {

    }
}
