package com.alsania.domain;

import android.content.Context;

import com.alsania.im.IMManager;
import com.alsania.config.ResourceConfig;
import com.alsania.provider.MessageProvider;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.PrefsStore;

import java.util.Date;
import java.util.List;

public class NotificationNumber {
    private static NotificationNumber shareNotificationNumber = null;
    private int startUid = ResourceConfig.getCustomerServiceUidMin();
    private int endUid = ResourceConfig.getCustomerServiceUidMax();
    private MessageProvider chatDao;

    private String display_num;
    private String cache_num;
    private int praiseNum = 0;
    private int visitorNum = 0;
    private int fansNum = 0;
    private int giftNum = 0;
    private int chatNum = 0;
    private int voteNum = 0;
    private int exposureNum = 0;
    private int systemNum = 0;
    private int dynSpaceNum;
    private int honorNum = 0;
    private int discussNum = 0;
    private int applyNum;
    private int armyApproveNum;
    private int armyStatusNum;//军团状态
    private int luckNum;
    private Date dateline;
    private FollowNum followNum = new FollowNum();
    private List<GuideMessageInfo> messages;
    private PushMessageInfo pushMessageInfos;

    protected NotificationNumber() {
    }

    /** The one instance; made as its {@link com.alsania.model.UnreadCounter} face. */
    public static NotificationNumber getShareNotificationNum() {
        if (shareNotificationNumber == null) {
            shareNotificationNumber = new com.alsania.model.UnreadCounter();
        }
        return shareNotificationNumber;
    }

    public int getDynSpaceNum() {
        return dynSpaceNum;
    }

    public void setDynSpaceNum(int num) {
        dynSpaceNum = num;
    }

    public PushMessageInfo getPushMessageInfos() {
        return pushMessageInfos;
    }

    public void setPushMessageInfos(PushMessageInfo pushMessageInfos) {
        this.pushMessageInfos = pushMessageInfos;
    }

    public String getDisplay_num() {
        return display_num;
    }

    public void setDisplay_num(String display_num) {
        this.display_num = display_num;
    }

    public String getCache_num() {
        return cache_num;
    }

    public void setCache_num(String cache_num) {
        this.cache_num = cache_num;
    }

    public List<GuideMessageInfo> getMessages() {
        return messages;
    }

    public void setMessages(List<GuideMessageInfo> messages) {
        this.messages = messages;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int n) {
        praiseNum = n;
    }

    public int getVisitorNum() {
        return visitorNum;
    }

    public void setVisitorNum(int n) {
        visitorNum = n;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int n) {
        fansNum = n;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int n) {
        giftNum = n;
    }

    public int getChatNum() {
        return chatNum;
    }

    // The argument is ignored; the count is recomputed from stored interaction counts and IM unread messages.
    public void setChatNum(int n) {
        int showId = PrefsStore.loadLoginInfo(ShowSelfApp.getContext()).getShowid();
        int newFollowNum = PrefsStore.getInterActionLikeCount(showId);
        int newCommentNum = PrefsStore.getInterActionCommentCount(showId);
        chatNum = newFollowNum + newCommentNum + IMManager.getUnreadNums();
    }

    public void clearChatNum(int n) {
        chatNum = n;
        int showId = PrefsStore.loadLoginInfo(ShowSelfApp.getContext()).getShowid();
        PrefsStore.saveInterActionLike(showId, 0);
        PrefsStore.saveInterActionComment(showId, 0);
    }

    public void resetNum(int n) {
        chatNum = n;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int num) {
        voteNum = num;
    }

    public int getExposureNum() {
        return exposureNum;
    }

    public void setExposureNum(int n) {
        exposureNum = n;
    }

    public int getSystemNum() {
        return systemNum;
    }

    public void setSystemNum(int n) {
        systemNum = n;
    }

    public FollowNum getFollowNum() {
        return followNum;
    }

    public void setFollowNum(FollowNum num) {
        followNum = num;
    }

    public int getHonorNum() {
        return honorNum;
    }

    public void setHonorNum(int num) {
        honorNum = num;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int num) {
        discussNum = num;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int num) {
        applyNum = num;
    }

    public int getArmyNum() {
        return armyApproveNum + armyStatusNum;
    }

    public int getLuckNum(){
        return luckNum;
    }

    public void setLuckNum(int num){
        luckNum = num;
    }

    public Date getDateline() {
        return dateline;
    }

    public void setDateline(Date dateline) {
        this.dateline = dateline;
    }

    public String getTotalNum() {
        int n = praiseNum + visitorNum + fansNum + giftNum + chatNum + exposureNum + voteNum
                + systemNum + honorNum + discussNum + followNum.getActions_total() + applyNum + luckNum;

        if (n < 1) {
            return null;
        }
        if (n > 99) {
            return "99+";
        }
        return n + "";
    }

    public String getMsgBoxTotalNum() {
        int n = praiseNum + visitorNum + fansNum + giftNum + chatNum + exposureNum + voteNum
                + systemNum + honorNum + discussNum + followNum.getActions_total();

        if (n < 1) {
            return null;
        }
        if (n > 99) {
            return "99+";
        }
        return n + "";
    }

    //获取秀场小秘书消息数量
    public String getShowSlefMsgTotalNum(Context context, boolean hasHongbao) {
        int n = praiseNum + discussNum + chatNum + followNum.getActions_total();
        if (hasHongbao) {
            n += PrefsStore.getSobotShowId(PrefsStore.loadLoginInfo(context).getShowid());
        }
        if (n < 1) {
            return null;
        }
        if (n > 99) {
            return "99+";
        }
        return n + "";
    }

    //秀场聊天消息数
    public String getShowChatTotalNum(Context context, boolean hasHongbao) {
        int n = chatNum;
        if (hasHongbao) {
            n += PrefsStore.getSobotShowId(PrefsStore.loadLoginInfo(context).getShowid());
        }
        int kefuNum = getKefuNum(context);
        if (kefuNum > 0) {
            n = n - kefuNum;
        }
        if (n < 1) {
            return null;
        }
        if (n > 99) {
            return "99+";
        }
        return n + "";
    }

    public int getKefuNum(Context context) {
        if (chatDao == null) {
            chatDao = new MessageProvider();
        }
        int uid = PrefsStore.loadLoginInfo(context).getUserId();
        return chatDao.getUnreadNum(uid, startUid, endUid);
    }

    public void clearNum() {
        this.setPraiseNum(0);
        this.setVisitorNum(0);
        this.setFansNum(0);
        this.setGiftNum(0);
        this.resetNum(0);
        this.setChatNum(0);
        this.setExposureNum(0);
        this.setVoteNum(0);
        this.setSystemNum(0);
        this.setHonorNum(0);
        this.setDiscussNum(0);
    }

    public void setArmyApproveNum(int armyApproveNum) {
        this.armyApproveNum = armyApproveNum;
    }

    public void setArmyStatusNum(int armyStatusNum) {
        this.armyStatusNum = armyStatusNum;
    }


    public class FollowNum {
        private int actions_following = 0;// 新的粉丝
        private int actions_upload = 0;// 上传封面
        private int actions_gift = 0;// 获得魅力魔法
        private int actions_glory = 0;// 荣耀升级
        private int actions_total = 0;// 总数

        public int getActions_following() {
            return actions_following;
        }

        public void setActions_following(int actions_following) {
            this.actions_following = actions_following;
        }

        public int getActions_upload() {
            return actions_upload;
        }

        public void setActions_upload(int actions_upload) {
            this.actions_upload = actions_upload;
        }

        public int getActions_gift() {
            return actions_gift;
        }

        public void setActions_gift(int actions_gift) {
            this.actions_gift = actions_gift;
        }

        public int getActions_glory() {
            return actions_glory;
        }

        public void setActions_glory(int actions_glory) {
            this.actions_glory = actions_glory;
        }

        public int getActions_total() {
            this.actions_total = actions_following + actions_gift + actions_glory + actions_upload;
            return actions_total;
        }

        // the same counts under the names the user-list tabs use

        public int getAttentionCount() {
            return actions_following;
        }

        public void setAttentionCount(int n) {
            actions_following = n;
        }

        public int getUploadCount() {
            return actions_upload;
        }

        public void setUploadCount(int n) {
            actions_upload = n;
        }

        public int getGiftCount() {
            return actions_gift;
        }

        public void setGiftCount(int n) {
            actions_gift = n;
        }

        public int getHonorCount() {
            return actions_glory;
        }

        public void setHonorCount(int n) {
            actions_glory = n;
        }

        public int getTotal() {
            return getActions_total();
        }
    }

}
