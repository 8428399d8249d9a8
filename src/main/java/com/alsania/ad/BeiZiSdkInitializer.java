/*
 * Initializes the ad SDK with the application context and a fixed app ID string.
 */
package com.alsania.ad;

import com.beizi.fusion.BeiZis;
import com.alsania.ui.ShowSelfApp;

/**
 * 贝兹广告SDK初始化工具类
 */
public class BeiZiSdkInitializer {

    public static void init() {
        BeiZis.init(ShowSelfApp.getContext(), "YOUR_BEIZI_APP_ID");
    }

}
