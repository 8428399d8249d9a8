/*
 * Handles group member callbacks from the Tencent IM SDK. Each callback first calls the base
 * implementation and then logs only its msg argument through IMManager.logError.
 */
package com.alsania.im.listener

import com.alsania.im.IMManager
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo

class GroupInfoListener : V2TIMGroupListener() {
    /**
     * 有新成员加入群组的回调
     */
    override fun onMemberEnter(msg: String?, memberList: MutableList<V2TIMGroupMemberInfo>?) {
        super.onMemberEnter(msg, memberList)
        // Only msg is logged and the member list is dropped. The same holds for the invited, leave
        // and info-change callbacks, so who joined, was invited, left or changed is not recorded
        // here.
        IMManager.logError("onMemberEnter: msg = $msg")
    }

    /**
     * 有成员被邀请加入的回调
     */
    override fun onMemberInvited(
        msg: String?,
        info: V2TIMGroupMemberInfo?,
        memberList: MutableList<V2TIMGroupMemberInfo>?
    ) {
        super.onMemberInvited(msg, info, memberList)
        IMManager.logError("onMemberInvited: msg = $msg")
    }

    /**
     * 有成员退出群组的回调
     */
    override fun onMemberLeave(msg: String?, info: V2TIMGroupMemberInfo?) {
        super.onMemberLeave(msg, info)
        IMManager.logError("onMemberLeave: msg = $msg")
    }

    /**
     * 群成员信息改变的回调
     */
    override fun onMemberInfoChanged(
        msg: String?,
        changeInfos: MutableList<V2TIMGroupMemberChangeInfo>?
    ) {
        super.onMemberInfoChanged(msg, changeInfos)
        IMManager.logError("onMemberInfoChanged: msg = $msg")
    }
}
