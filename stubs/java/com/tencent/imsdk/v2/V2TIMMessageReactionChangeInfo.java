// Stand-in for Tencent IM (V2TIM), which no registry serves: an in-process IM service (see V2TIMManager).
package com.tencent.imsdk.v2;

/** Named by listener callbacks that the in-process service never fires; it holds nothing. */
public class V2TIMMessageReactionChangeInfo {
}
