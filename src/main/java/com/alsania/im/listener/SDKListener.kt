/*
 * Handles connection and login-state callbacks from the Tencent IM SDK. Each callback logs through
 * IMManager.logError and then calls the base implementation. Only an expired user signature
 * reaches the rest of the app, through an EventBus event.
 */
package com.alsania.im.listener

import com.alsania.im.IMManager
import com.alsania.im.IMMsgEvent
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import org.greenrobot.eventbus.EventBus

class SDKListener : V2TIMSDKListener() {

    /**
     * SDK 开始连接服务器时触发
     */
    override fun onConnecting() {
        IMManager.logError("onConnecting: ")
        super.onConnecting()
    }

    /**
     * SDK 连接服务器成功时触发
     */
    override fun onConnectSuccess() {
        IMManager.logError("onConnectSuccess: ")
        super.onConnectSuccess()
    }

    /**
     * SDK 连接服务器失败时触发
     */
    override fun onConnectFailed(code: Int, error: String?) {
        // A connect failure is logged with its code and error text but raises no event, so nothing
        // else learns of it from this listener.
        IMManager.logError("onConnectFailed: code = $code, error = $error")
        super.onConnectFailed(code, error)
    }

    override fun onKickedOffline() {
        IMManager.logError("onKickedOffline: ")
        super.onKickedOffline()
    }

    override fun onUserSigExpired() {
        IMManager.logError("onUserSigExpired: ")
        // Code 3 is posted before the base call and is the only event this listener sends. Being
        // kicked offline is logged but not broadcast.
        EventBus.getDefault().post(IMMsgEvent(3))
        super.onUserSigExpired()
    }

    /**
     * 用户信息状态变更时触发
     */
    override fun onSelfInfoUpdated(info: V2TIMUserFullInfo?) {
        IMManager.logError("onSelfInfoUpdated: info = $info")
        super.onSelfInfoUpdated(info)
    }

    /**
     * 监听其他用户的资料变更通知
     */
    override fun onUserInfoChanged(userInfoList: MutableList<V2TIMUserFullInfo>?) {
        IMManager.logError("onUserInfoChanged: userInfoList = $userInfoList")
        super.onUserInfoChanged(userInfoList)
    }
}
