/*
 * Loads a rewarded video ad through the mediation SDK and debug-logs its pricing data. loadAd
 * stores the slot, user and orientation in fields, then either calls requestAd at once or, if the
 * SDK config has not loaded yet, registers configCallback so requestAd runs later with those
 * stored values. requestAd builds a muted slot and replaces rewardAd with a fresh GMRewardAd,
 * whose load results go to the callback given at construction. The logging methods read whichever
 * rewardAd is current and return early while it is null.
 */
package com.alsania.SJAd;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

public class PangleRewardAdManager {

    private Activity activity;
    /**
     * Null until the first requestAd and replaced on each one, so getRewardAd may return null and
     * the log methods check for it.
     */
    private GMRewardAd rewardAd;
    /**
     * Last values passed to loadAd, kept so the deferred config callback can request with them; a
     * second loadAd before config arrives overwrites them.
     */
    private String slotId;
    private String userId;
    private int orientation;

    /**
     * Reads the fields when it fires, not values captured at registration, so it uses whatever
     * loadAd stored last.
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            requestAd(slotId, userId, orientation);
        }
    };

    /**
     * Shared by every load this manager starts; the caller handles load success or failure through
     * it.
     */
    private GMRewardedAdLoadCallback loadCallback;

    public PangleRewardAdManager(Activity activity, GMRewardedAdLoadCallback loadCallback) {
        this.activity = activity;
        this.loadCallback = loadCallback;
    }

    public GMRewardAd getRewardAd() {
        return rewardAd;
    }

    public void loadAd(String slotId, String userId, int orientation) {
        // Fields are set before the branch so the immediate path and the deferred path request
        // with the same values.
        this.orientation = orientation;
        this.slotId = slotId;
        this.userId = userId;
        if (GMMediationAdSdk.configLoadSuccess()) {
            requestAd(slotId, userId,orientation);
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    private void requestAd(String slotId,String userId,int orientation) {
        // Each call drops the previous ad reference and starts a new load with the activity kept
        // at construction.
        rewardAd = new GMRewardAd(activity, slotId);
        //封装透传用户信息(选填)
        HashMap<String, String> mHashMap = new HashMap<>();

        // Muting plus zero volume keeps the video silent by default; the two network option
        // builders are used with their default settings, and user ID and orientation come from the
        // caller.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                // 激励视频默认静音
                .setMuted(true)
                .setVolume(0f)
                // 优量汇广告配置参数
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                // 百青藤广告配置参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                //开发者自定义
                .setCustomData(mHashMap)
                .setUserID(userId)
                .setUseSurfaceView(false)
                .setOrientation(orientation)
                .setBidNotify(true)
                .build();

        //请求广告
        rewardAd.loadAd(adSlot, loadCallback);

    }

    /**
     * Logs three views of the current ad's bids: each multi-level bidding entry, the best-priced
     * entry in real-time fill or cache, and each cache-pool entry; a null list or entry is
     * skipped.
     */
    public void logEcpmInfo() {
        if (rewardAd == null) {
            return;
        }

        /**获取多阶的EcpmInfo列表*/
        List<GMAdEcpmInfo> multiBiddingList = rewardAd.getMultiBiddingEcpm();
        if (multiBiddingList != null) {
            for (GMAdEcpmInfo ecpmInfo : multiBiddingList) {
                LogUtil.debug("PangleRewardAd",
                        "***多阶+client相关信息*** AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:"
                                + ecpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  PreEcpm:"
                                + ecpmInfo.getPreEcpm() + "  LevelTag:" + ecpmInfo.getLevelTag() + "  ErrorMsg:"
                                + ecpmInfo.getErrorMsg() + "  request_id:" + ecpmInfo.getRequestId() + "  SdkName:"
                                + ecpmInfo.getAdNetworkPlatformName() + "  CustomSdkName:" + ecpmInfo.getCustomAdNetworkPlatformName());
            }
        }

        /**获取素材实时填充/缓存池中价格最优的代码位信息*/
        GMAdEcpmInfo bestEcpmInfo = rewardAd.getBestEcpm();
        if (bestEcpmInfo != null) {
            LogUtil.debug("PangleRewardAd",
                    "***实时填充/缓存池中价格最优的代码位信息*** AdNetworkPlatformId" + bestEcpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:"
                            + bestEcpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + bestEcpmInfo.getReqBiddingType() + "  PreEcpm:"
                            + bestEcpmInfo.getPreEcpm() + "  LevelTag:" + bestEcpmInfo.getLevelTag() + "  ErrorMsg:"
                            + bestEcpmInfo.getErrorMsg() + "  request_id:" + bestEcpmInfo.getRequestId() + "  SdkName:"
                            + bestEcpmInfo.getAdNetworkPlatformName() + "  CustomSdkName:" + bestEcpmInfo.getCustomAdNetworkPlatformName());
        }

        /**获取缓存池中相关代码位信息*/
        List<GMAdEcpmInfo> splashCacheList = rewardAd.getCacheList();
        if (splashCacheList != null) {
            for (GMAdEcpmInfo ecpmInfo : splashCacheList) {
                LogUtil.debug("PangleRewardAd",
                        "***缓存池的全部信息*** AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId() + "  ReqBiddingType:"
                                + ecpmInfo.getReqBiddingType() + "  PreEcpm:" + ecpmInfo.getPreEcpm() + "  LevelTag:"
                                + ecpmInfo.getLevelTag() + "  ErrorMsg:" + ecpmInfo.getErrorMsg() + "  request_id:"
                                + ecpmInfo.getRequestId() + "  SdkName:" + ecpmInfo.getAdNetworkPlatformName() + "  CustomSdkName:"
                                + ecpmInfo.getCustomAdNetworkPlatformName());
            }
        }
    }

    public void checkAdLoaded() {
        if (rewardAd == null) {
        }
    }

    /**
     * Logs the rit ID, source name and winning eCPM of the shown ad, formatted through the
     * show_info string resource; it returns silently when there is no ad or no show eCPM yet.
     */
    public void logShowEcpm() {
        if (rewardAd == null) {
            return;
        }
        //获取展示广告的ecpm信息
        GMAdEcpmInfo showEcpm = rewardAd.getShowEcpm();
        if (showEcpm == null) {
            return;
        }

        // Resources come from the application context, not from the stored activity.
        LogUtil.debug("PangleRewardAd", ShowSelfApp.getContext().getResources().getString(
                R.string.show_info,
                showEcpm.getAdNetworkRitId(),
                showEcpm.getAdnName(), // 广告源名称
                showEcpm.getPreEcpm() // 胜出广告源ECPM
        ));
    }
}
