// Stand-in for Tencent IM (V2TIM), which no registry serves: an in-process IM service (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.List;

/** Group member changes. The in-process service keeps no member lists, so none is fired. */
public abstract class V2TIMGroupListener {
    public void onMemberEnter(String msg, List<V2TIMGroupMemberInfo> memberList) {
    }

    public void onMemberInvited(String msg, V2TIMGroupMemberInfo info, List<V2TIMGroupMemberInfo> memberList) {
    }

    public void onMemberLeave(String msg, V2TIMGroupMemberInfo info) {
    }

    public void onMemberInfoChanged(String msg, List<V2TIMGroupMemberChangeInfo> changeInfos) {
    }
}
