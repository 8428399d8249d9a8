// Stand-in for the BeiZi ad SDK: initialisation. No ad network is reached here.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    public static void init(Context context, String appId) {
    }
}
