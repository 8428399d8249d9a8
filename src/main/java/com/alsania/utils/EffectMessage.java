/*
 * One display line for GlobalMsgEffectView. isLastChunk is true only for the final or unsplit
 * piece of a message.
 */
package com.alsania.utils;

public class EffectMessage {
    public int color;
    public String time;
    public String text;
    public boolean isLastChunk;
    final GlobalMsgEffectView owner;

    public EffectMessage(GlobalMsgEffectView owner) {
        this.owner = owner;
    }
}
