// Stand-in for the KSY streamer SDK's image filter (recordlib's hardware.ksyfilter package): a filter that leaves
// the picture as it is (the SDK's beauty shaders are not rebuilt).
package com.ralviria.recordlib.service.hardware.ksyfilter;

public class KSYImageFilter {
}
