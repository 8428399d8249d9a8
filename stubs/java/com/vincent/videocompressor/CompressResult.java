package com.vincent.videocompressor;

/**
 * Stand-in for the result of the video compressor (com.vincent.videocompressor), which no registry
 * serves, named by its use: compressed, whether the file was compressed; path, the path of the
 * file to send.
 */
public class CompressResult {
    public final boolean compressed;
    public final String path;

    public CompressResult(boolean compressed, String path) {
        this.compressed = compressed;
        this.path = path;
    }
}
