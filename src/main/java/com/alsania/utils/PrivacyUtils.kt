/*
 * Stores the user's privacy consent and, once it is given, starts the app's third-party SDKs. The
 * guarded part of initSDK runs once, in this order: device IDs, XInstall, device checks, IM,
 * Weibo, crash reporting, AppLog, the network engine and the X5 web core. Consent must be saved
 * through setPrivacyAccepted first, or none of these run. The BeiZi ad initializer runs on every
 * call regardless.
 */
package com.alsania.utils

import android.app.Activity
import android.content.Context
import com.bytedance.ads.convert.BDConvert
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.alsania.ad.BeiZiSdkInitializer
import com.alsania.im.IMManager
import com.alsania.net.ApiEndpoints
import com.alsania.net.HostConfig
import com.alsania.ui.ShowSelfApp
import com.taltatec.NetEngine
import com.taltatec.TaltaTecEngineInfo
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk
import com.xinstall.XInstall

/**
 * 隐私相关的工具方法，负责读取用户隐私同意状态
 * 并在同意后触发第三方 SDK 的初始化。
 */
object PrivacyUtils {

    /** The object under the name its Java callers use (PrivacyUtils.instance). */
    @JvmField
    val instance: PrivacyUtils = this

    /**
     * Set only at the end of the guarded block. An exception thrown partway leaves it false, so
     * the next call repeats every step.
     */
    private var sdkInitialized = false

    /**
     * 读取用户是否已经同意隐私协议。
     */
    fun isPrivacyAccepted(context: Context): Boolean {
        return PrefsStore.isPrivacyAccepted(context)
    }

    /**
     * 记录用户隐私协议同意状态。
     */
    fun setPrivacyAccepted(context: Context, isAccepted: Boolean) {
        PrefsStore.savePrivacyStatus(context, isAccepted)
    }

    /**
     * 在用户已同意隐私协议的前提下完成各 SDK 初始化。
     */
    fun initSDK(context: Context, mActivity: Activity) {
        if (isPrivacyAccepted(context) && !sdkInitialized) {
            LogUtil.d("PrivacyUtils", "initSDKAndGetDeviceId")
            OaIdHelper(null).getDeviceIds(context, true, false, false)
            val applicationContext = ShowSelfApp.getInstance().getApplicationContext()
            initXInstall(applicationContext)
            DeviceCheck.initDeviceSdks(context)
            IMManager.initSDK()
            ShowSelfApp.getInstance().initWeibo()
            CrashReport.initCrashReport(
                ShowSelfApp.getInstance().getApplicationContext(),
                "YOUR_BUGLY_APP_ID",
                false
            )
            initAppLog(context, mActivity)
            // Receives the default and backup hosts with a trailing slash, then the key, channel
            // and idfa. It is handed to NetEngine only after all fields are filled.
            val info = TaltaTecEngineInfo(
                TaltaTecEngineInfo.PlatForm.ShowSelf, HostConfig.defaultHost + "/",
                HostConfig.backupHost + "/", false
            )
            info.aesKey = Utils.getNativeKey()
            info.channelId = ApiEndpoints.getChannel(ShowSelfApp.getContext())
            info.idfa = PrefsStore.loadSystemInfo(ShowSelfApp.getContext()).idfa

            info.isShowLog = false
            NetEngine.getInstance().setEngineInfo(info)
            // Both callbacks are empty, so the X5 initialization result is not acted on.
            val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
                override fun onViewInitFinished(result: Boolean) {
                }

                override fun onCoreInitFinished() {
                }

            }
            QbSdk.initX5Environment(
                ShowSelfApp.getInstance().getApplicationContext(),
                cb
            )
            sdkInitialized = true
        }

        // Sits outside the consent check, so it runs on every call, including before consent and
        // after the SDKs are already up.
        BeiZiSdkInitializer.init()
    }

    /**
     * 初始化 AppLog 采集 SDK。
     */
    private fun initAppLog(context: Context, activity: Activity) {
        //初始化AppLog SDK
        val config = InitConfig("YOUR_APPLOG_APP_ID", ApiEndpoints.getChannel(context))
        config.setUriConfig(0)
        config.setImeiEnable(false)
        config.setAutoTrackEnabled(false)
        config.setLogEnable(false)
        AppLog.setEncryptAndCompress(true)
        config.setEnablePlay(true)
        // BDConvert is bound to the AppLog instance before AppLog.init. An exception from init is
        // printed and swallowed, so initSDK carries on.
        BDConvert.getInstance().init(context, AppLog.getInstance())
        try {
            AppLog.init(context, config, activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化 XInstall SDK。
     */
    private fun initXInstall(context: Context) {
        // XInstall is set up only in the main process; other processes skip it.
        val isMainProcess = XInstall.isMainProcess(context)
        if (isMainProcess) {
            //1. 初始化操作
            XInstall.init(context)

            //2. 设置是否开启调试模式
            XInstall.setDebug(false)
        }
    }
}
