package com.alsania.ninePicTools;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The nine-patch chunk a compiled nine-patch bitmap carries (Bitmap.getNinePatchChunk()), read into
 * its stretch divisions, region colours and content padding, as NinePatchDrawable needs them.
 * Layout: four counts (deserialized flag, x divs, y divs, colours), two offsets, the padding
 * (left, right, top, bottom), the colours offset, then the divs and colours, in native byte order.
 */
public class NinePatchChunk {

    public final Rect padding = new Rect();
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;

    /** Reads the chunk; null or a chunk too short gives one with no divisions and no padding. */
    public static NinePatchChunk parse(byte[] data) {
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.xDivs = new int[0];
        chunk.yDivs = new int[0];
        chunk.colors = new int[0];
        if (data == null || data.length < 32) {
            return chunk;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        buffer.get(); // deserialized flag
        int numXDivs = buffer.get() & 0xff;
        int numYDivs = buffer.get() & 0xff;
        int numColors = buffer.get() & 0xff;
        buffer.getInt(); // x divs offset
        buffer.getInt(); // y divs offset
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        buffer.getInt(); // colours offset
        if (buffer.remaining() < 4 * (numXDivs + numYDivs + numColors)) {
            return chunk;
        }
        chunk.xDivs = new int[numXDivs];
        for (int i = 0; i < numXDivs; i++) {
            chunk.xDivs[i] = buffer.getInt();
        }
        chunk.yDivs = new int[numYDivs];
        for (int i = 0; i < numYDivs; i++) {
            chunk.yDivs[i] = buffer.getInt();
        }
        chunk.colors = new int[numColors];
        for (int i = 0; i < numColors; i++) {
            chunk.colors[i] = buffer.getInt();
        }
        return chunk;
    }
}
