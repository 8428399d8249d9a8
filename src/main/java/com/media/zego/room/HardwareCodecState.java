/*
 * Global flag, set true once the SDK reports a matching hardware video codec.
 */
package com.media.zego.room;

public class HardwareCodecState {
    public static boolean hardwareCodecReady;
}
