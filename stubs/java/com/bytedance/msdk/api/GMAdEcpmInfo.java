// Stand-in for the GroMore (bytedance msdk) ad SDK: price details of a served ad. No ad is
// served here, so the stand-in never hands one out.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private String adNetworkPlatformId;
    private String adNetworkPlatformName;
    private String customAdNetworkPlatformName;
    private String adNetworkRitId;
    private String reqBiddingType;
    private String preEcpm;
    private String levelTag;
    private String errorMsg;
    private String requestId;

    public String getAdNetworkPlatformId() {
        return adNetworkPlatformId;
    }

    public String getAdNetworkPlatformName() {
        return adNetworkPlatformName;
    }

    public String getAdnName() {
        return adNetworkPlatformName;
    }

    public String getCustomAdNetworkPlatformName() {
        return customAdNetworkPlatformName;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getReqBiddingType() {
        return reqBiddingType;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getLevelTag() {
        return levelTag;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }
}
