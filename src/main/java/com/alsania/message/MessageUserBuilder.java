/*
 * Builds conversation-list entries for the logged-in user, starting with an entry for an anchor,
 * whose uid is kept alongside. The customer-service id range and the current user id are read once
 * when it is created.
 */
package com.alsania.message;

import android.app.Activity;

import com.alsania.domain.db.MessageUserInfo;
import com.alsania.show.bean.AnchorBean;
import com.alsania.ui.notificationbox.CustomerServiceHelper;
import com.alsania.utils.PrefsStore;

import java.util.ArrayList;

public class MessageUserBuilder {
    private Activity activity;
    private MessageUserInfo anchorUser;
    private int anchorUid;
    int myUid;
    private int tipCount;
    private int tipFlag;
    private ArrayList<MessageUserInfo> userList = new ArrayList<>();

    public MessageUserBuilder(Activity activity) {
        // tipFlag takes the lower bound of the service id range and tipCount its upper bound.
        this.tipFlag = CustomerServiceHelper.getServiceMinId();
        this.tipCount = CustomerServiceHelper.getServiceMaxId();
        this.activity = activity;
        this.myUid = PrefsStore.getLoginInfo().getUserId();
    }

    /**
     * A null anchor leaves any earlier entry in place. Otherwise the entry has the anchor as both
     * peer and sender, no unread messages, time flag 5, and the current user as owner.
     */
    public void bindAnchor(AnchorBean anchor) {
        if (anchor != null) {
            this.anchorUser = new MessageUserInfo();
            this.anchorUser.setAvatar(anchor.getAnchor_avatar());
            this.anchorUser.setNickname(anchor.getAnchor_nickname());
            this.anchorUser.setFuid(anchor.getAnchor_uid());
            this.anchorUser.setFrom(anchor.getAnchor_uid());
            this.anchorUser.setNotReadNum(0);
            this.anchorUser.setTimeFlag(5);
            this.anchorUser.setUid(this.myUid);
            this.anchorUid = anchor.getAnchor_uid();
        }
    }
}
