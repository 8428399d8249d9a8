/*
 * Holds the state behind one private chat screen: the in-memory message list, the peer's user id,
 * an emoji parser, and the peer's profile details fetched from the server. setChatInfo stores the
 * peer id and, unless the peer is a system user or the source type is 5 or 90000, starts the
 * detail request. The response callback builds a MessageAnchorInfo, keeps it only when its uid
 * matches the stored peer id, and then sends message 2 to the handler so the screen can read it
 * through getAnchorDetails. Deleting and failure-marking work on the list returned by
 * getMessageInfos, matching entries by id.
 */
package com.alsania.im;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.db.MessageAnchorInfo;
import com.alsania.domain.db.MessageInfo;
import com.alsania.message.EmojiTagParser;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.emoji.EmojiSpanBuilder;
import com.alsania.show.bean.EmojiTagBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatNewModel {

    private int sourceType = 0;
    /**
     * Peer user id; it builds the detail URL, fills the block task's "fuid" and filters detail
     * responses.
     */
    private int tUid = 0;
    private List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
    private int startindex = 0;
    private int recordnum = 20;
    private boolean mHasMore = true;
    private Handler mHandler;
    private Context mContext;
    private EmojiSpanBuilder parser;
    private EmojiTagBean tagBean;

    private int relation;//关系
    private MessageAnchorInfo mAnchorDetails;
    private String mSendGiftMsgFormat = "%s礼物 x%d";

    private LoginResultInfo loginUser;
    private ExecutorService mPoolExecutor;

    public ChatNewModel(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        this.parser = new EmojiSpanBuilder(context);
        this.tagBean = new EmojiTagBean();
        // Read once at construction; getLoginUid dereferences it on every call.
        loginUser = PrefsStore.loadLoginInfo(context);
    }

    // 加载默认表情
    public void initDefaultEmoji() {
        // Works on the same parser and tagBean that replaceEmoji and getTagBean expose.
        EmojiTagParser.parseEmojiTags(parser, tagBean);
    }

    // 替换发的消息中的emoji表情
    public SpannableStringBuilder replaceEmoji(CharSequence createNormalStr,
                                               boolean isenable) {
        return parser.toSpannable(createNormalStr, isenable);
    }

    // 私信删除一条信息
    public void deleteChatMainMsg(MessageInfo messageInfo) {

        if (messageInfos.size() > 1) {
            if (messageInfos.get(messageInfos.size() - 1).getId() != messageInfo
                    .getId())
                messageInfos.get(messageInfos.size() - 1);
            else
                messageInfos.get(messageInfos.size() - 2);
        }

        // An id of 0 returns before the search, so such a message is never removed from the list.
        if (messageInfo.getId() == 0) {
            return;
        }
        int size = messageInfos.size();
        // Only the first entry with a matching id is removed; the break also stops the loop before
        // it indexes past the shrunken list.
        for (int i = 0; i < size; i++) {
            if (messageInfo.getId() == messageInfos.get(i).getId()) {
                messageInfos.remove(i);
                break;
            }
        }

    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    // 格式化送礼消息：礼物名 x 数量
    private String formatSendGiftMsg(String myNickname,
                                     String receiverNickName, String giftName, int count) {

        // Only giftName and count reach the format, e.g. "Rose" and 3 give "Rose礼物 x3"; both
        // nicknames are ignored.
        return String.format(mSendGiftMsgFormat, giftName, count);

    }

    public void setMessageSendFailure(long id) {

        if (messageInfos != null) {
            // Marks only the first message whose id matches, setting its state to 4; no match
            // leaves the list unchanged.
            for (MessageInfo info : messageInfos) {
                if (id == info.getId()) {
                    info.setState(4);
                    break;
                }
            }
        }

    }

    public boolean hasMore() {
        return mHasMore;
    }

    public EmojiTagBean getTagBean() {
        return tagBean;
    }

    public int getLoginUid() {
        return loginUser.getUserId();
    }

    /**
     * 请求私信聊天主页信息
     */
    public void setChatInfo(int sourceType, int tuid) {
        // Stored before the system-user check, so blocking and the response filter use the new
        // peer even when no details are requested.
        this.tUid = tuid;
        /** 不是系统消息的时候 */
        if (!IMManager.INSTANCE.isSysUser(String.valueOf(tuid)) && sourceType != 5
                && sourceType != 90000) {
            requestAnchorDetails();
        }
    }

    /**
     * 设置用户拉黑状态
     */
    public void setBlockUser(BaseActivity baseActivity, int inate) {
        HashMap<Object, Object> param = new HashMap<>();
        // Sends the current peer id with the caller's type value as service task 10059, run
        // through the activity.
        param.put("fuid", tUid);
        param.put("type", inate);
        ServiceTask serviceTask = new ServiceTask(10059, param);
        baseActivity.addTask(serviceTask, baseActivity.getApplicationContext());
    }

    private void requestAnchorDetails() {
        RequestParams rp = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        // The peer id is formatted into the endpoint path with Locale.CHINA, so the digits stay
        // ASCII whatever the device locale.
        String url = ApiClient.getInstance().buildUrl(String.format(Locale.CHINA, ApiEndpoints.privateMsgDetailPath, tUid));
        BaseHttpRequest request = new BaseHttpRequest(url, rp, parser, mContext);
        request.execute((req, resp) -> {
            JSONObject jObj = (JSONObject) resp;
            // The response is used only when it is a JSON object with status 0 and a "data"
            // object; anything else is dropped silently.
            if (jObj != null) {
                int status = jObj.optInt("status");
                if (status == 0) {
                    JSONObject jData = jObj.optJSONObject("data");
                    if (jData != null) {
                        MessageAnchorInfo info = new MessageAnchorInfo();

                        // Stays 0 when "userDetailInfo" is missing, so the uid check below then
                        // fails unless the peer id is also 0.
                        int uid = 0;
                        JSONObject jUserDetailInfo = jData.optJSONObject("userDetailInfo");
                        if (jUserDetailInfo != null) {
                            info.setLevelUrl(jUserDetailInfo.optString("levelUrl"));
                            info.setIntro(jUserDetailInfo.optString("intro"));
                            info.setBigAvatar(jUserDetailInfo.optString("avatar"));
                            info.setNickname(jUserDetailInfo.optString("nickname"));
                            uid = jUserDetailInfo.optInt("uid");
                        }
                        JSONObject jAnchorInfo = jData.optJSONObject("anchorInfo");
                        if (jAnchorInfo != null) {
                            // When both objects are present, the anchor's avatar and nickname
                            // overwrite the ones taken from userDetailInfo.
                            info.setBigAvatar(jAnchorInfo.optString("bigAvatar"));
                            info.setNickname(jAnchorInfo.optString("nickname"));
                            info.setRoomId(jAnchorInfo.optInt("roomId"));
                            info.setStatus(jAnchorInfo.optInt("status"));
                        }
                        info.setBannerType(jData.optInt("bannerType"));
                        info.setFateValue(jData.optInt("fateValue"));
                        info.setRelation(jData.optInt("relation"));
                        info.setBlocked(jData.optBoolean("blocked"));

                        JSONArray jRecommendAlbum = jData.optJSONArray("recommendAlbum");
                        // An absent or empty album leaves the recommend album unset on info.
                        if (jRecommendAlbum != null && jRecommendAlbum.length() > 0) {
                            ArrayList<String> banners = new ArrayList<>();
                            for (int i = 0; i < jRecommendAlbum.length(); i++) {
                                banners.add(jRecommendAlbum.optString(i));
                            }
                            info.setRecommendAlbum(banners);
                        }

                        // A reply that arrives after setChatInfo has switched to another peer
                        // carries the old uid and is discarded here.
                        if (uid == tUid) {
                            mAnchorDetails = info;
                            mHandler.sendEmptyMessage(2);
                        }

                    }
                }
            }
        });
    }

    public void onDestroy() {
        // shutdownNow interrupts running tasks; clearing the field makes a second onDestroy call
        // do nothing.
        if (null != mPoolExecutor) {
            mPoolExecutor.shutdownNow();
            mPoolExecutor = null;
        }
    }

    public List<MessageInfo> getMessageInfos() {
        return messageInfos;
    }

    public MessageAnchorInfo getAnchorDetails() {
        return mAnchorDetails;
    }


}
