package com.vincent.videocompressor;

/**
 * Stand-in for the result of the video compressor (com.vincent.videocompressor), which no registry serves, as its callers read it: b, whether the file was compressed; c, the path of
 * the file to send.
 */
public class e {
    public final boolean b;
    public final String c;

    public e(boolean compressed, String path) {
        b = compressed;
        c = path;
    }
}
