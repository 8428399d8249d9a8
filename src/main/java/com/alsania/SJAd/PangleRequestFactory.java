/*
 * Supplies the mediation SDK with Pangle network request info built from a fixed app ID and ad
 * unit ID.
 */
package com.alsania.SJAd;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class PangleRequestFactory {
    public static GMNetworkRequestInfo createRequestInfo() {
        return new PangleNetworkRequestInfo("YOUR_PANGLE_APP_ID", "YOUR_PANGLE_AD_UNIT_ID");
    }
}
