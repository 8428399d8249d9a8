// Stand-in for the ByteDance effect SDK's face result (com.bytedance.labcv.effectsdk): the detection engine is not
// rebuilt, so no face is ever found; only the point type that the code hands around is here.
package com.bytedance.labcv.effectsdk;

public class BefFaceInfo {

    /** One face key point. */
    public static class FacePoint {
    }
}
