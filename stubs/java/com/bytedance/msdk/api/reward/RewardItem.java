// Stand-in for the GroMore (bytedance msdk) ad SDK: the reward of a watched video. No video is
// ever shown here, so none is granted.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
