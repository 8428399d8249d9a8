// Stand-in for the GroMore (bytedance msdk) ad SDK: what the app lets the SDK collect.
package com.bytedance.msdk.api.v2;

public interface GMPrivacyConfig {
    GMAdConstant.ADULT_STATE getAgeGroup();

    boolean isCanUsePhoneState();

    String getMacAddress();
}
