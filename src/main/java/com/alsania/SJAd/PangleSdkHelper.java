/*
 * Initializes the mediation ad SDK once, with a config that carries the user ID and channel for
 * segmentation. init stores both values in static fields before calling initSdkOnce, because
 * buildConfig reads those fields; calling buildConfig before any init passes null for both. After
 * the first successful init, later calls still overwrite the stored user and channel, but the
 * config already handed to the SDK is not rebuilt. getDeviceId supplies the Android ID as the
 * publisher device ID.
 */
package com.alsania.SJAd;

import android.content.Context;
import android.provider.Settings;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;

import java.util.HashMap;

public class PangleSdkHelper {
    private static String userId;
    private static String channel;
    /**
     * Set only after initialize returns, so if initialize throws the flag stays false and the next
     * init tries again.
     */
    private static boolean initialized = false;

    /**
     * 保存用户/渠道，并完成 SDK 初始化
     *
     * @param context 建议传 Application Context
     * @param _userId 用户唯一标识
     * @param _channel 渠道号
     */
    public static void init(Context context, String _userId, String _channel) {
        userId = _userId;
        channel = _channel;
        initSdkOnce(context);
    }

    /**
     * 初始化穿山甲 SDK（只执行一次）
     *
     * @param context Application Context 建议使用 Application 的上下文，避免内存泄漏
     */
    private static void initSdkOnce(Context context) {
        if (initialized) {
            return;
        }
        GMMediationAdSdk.initialize(context, buildConfig(context));
        initialized = true;
    }

    /**
     * 构建穿山甲sdk的GMAdConfig配置
     */
    public static GMAdConfig buildConfig(Context context) {
        // Segment info reads the statics written by init; custom infos are an empty map.
        GMConfigUserInfoForSegment segment = new GMConfigUserInfoForSegment();
        segment.setUserId(userId);
        segment.setChannel(channel);
        segment.setCustomInfos(new HashMap<String, String>());
        HashMap<String, Object> map = new HashMap<>();
        // Debug mode and the adn test switch are on, and the publisher DID is whatever getDeviceId
        // returns, null included when the lookup failed.
        GMAdConfig mGMAdConfig = new GMAdConfig.Builder()
                .setAppId("YOUR_APP_ID")
                .setAppName("示例应用")
                .setDebug(true)
                .setPublisherDid(getDeviceId(context))
                .setOpenAdnTest(true) // 聚合AdnTest功能开关
                .setConfigUserInfoForSegment(segment)
                .setPangleOption(
                        new GMPangleOption.Builder()
                                //是否为付费用户
                                .setIsPaid(false)
                                //穿山甲标题栏主题
                                .setTitleBarTheme(1)
                                //是否允许sdk展示通知栏提示
                                .setAllowShowNotify(true)
                                //是否允许在锁屏时展示落地页
                                .setAllowShowPageWhenScreenLock(true)
                                .setNeedClearTaskReset()
                                //是否使用TextureView展示视频广告
                                .setIsUseTextureView(true).setDirectDownloadNetworkType(4, 3)//允许直接下载的网络类型
                                .setKeywords("") // 设置关键词
                                .build())
                //开发者自定义privacy
                .setPrivacyConfig(new GMPrivacyConfig() {
                    // Privacy answers given to the SDK: adult age group, phone-state access
                    // allowed, and getMacAddress returns an empty string.
                    @Override
                    public GMAdConstant.ADULT_STATE getAgeGroup() {
                        return GMAdConstant.ADULT_STATE.AGE_ADULT;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public String getMacAddress() {
                        return "";
                    }
                })
                .setLocalExtra(map)
                .build();
        return mGMAdConfig;
    }

    /**
     * 获取deviceid
     */
    public static String getDeviceId(Context context) {
        // Starts as null, so when the lookup throws, the caught exception is printed and null is
        // returned.
        String androidId = null;
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }
}
