// Stand-in for the GroMore (bytedance msdk) ad SDK: constants of the privacy settings.
package com.bytedance.msdk.api.v2;

public class GMAdConstant {
    public enum ADULT_STATE {
        AGE_ADULT
    }
}
