// Stand-in for the KSY streamer SDK's mixer clock (recordlib's util.audio package): KSYStreamer only holds one.
package com.ralviria.recordlib.service.util.audio;

public class MixerSync {
}
