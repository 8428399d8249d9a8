// Stand-in for the Zego AV kit (com.zego.zegoavkit2): where a mix goes, a stream id or (isUrl) an address.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamOutput {
    public boolean isUrl;
    public String target;
}
