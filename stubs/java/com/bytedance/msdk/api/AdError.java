// Stand-in for the GroMore (bytedance msdk) ad SDK: the error that a load or show reports.
// No ad network is reached here: every load ends in "no fill".
package com.bytedance.msdk.api;

public class AdError {
    /** Code of a request that found no ad. */
    public static final int NO_FILL = 204;

    public int code;
    public String message;
    public int thirdSdkErrorCode;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError noFill() {
        return new AdError(NO_FILL, "no fill");
    }
}
