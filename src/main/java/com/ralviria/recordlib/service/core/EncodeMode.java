/*
 * Selects which engine KSYStreamer.setConfig builds: HardwareStreamer or RecordClient.
 */
package com.ralviria.recordlib.service.core;

public enum EncodeMode {
    /**
     * 硬件编码
     */
    HARDWARE,
    /**
     * 软件编码
     */
    SOFTWARE

}
