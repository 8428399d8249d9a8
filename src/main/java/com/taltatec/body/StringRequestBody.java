/*
 * A request body that holds a string already encoded to bytes, along with its media type.
 * setContent must run before the body is sent; until then the content type is null and writeTo
 * writes nothing.
 */
package com.taltatec.body;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

public class StringRequestBody extends RequestBody {
    private MediaType mediaType;

    private long contentLength;

    private byte content[];

    public void setContent(MediaType mediaType, String value) {
        // Encodes with the media type's charset, falling back to UTF-8
        Charset charset = StandardCharsets.UTF_8;
        if (mediaType != null) {
            charset = mediaType.charset();
            if (charset == null) {
                charset = StandardCharsets.UTF_8;
                // A type without a charset gets "; charset=utf-8" added, so that the header names
                // the encoding actually used. For example, "application/json" becomes
                // "application/json; charset=utf-8".
                mediaType = MediaType.parse(mediaType + "; charset=utf-8");
            }
        }
        // A null value keeps the media type but stores no bytes, so the body is sent empty.
        if (value == null) {
            this.mediaType = mediaType;
            this.contentLength = 0L;
            this.content = null;
        } else {
            byte v[] = value.getBytes(charset);
            Util.checkOffsetAndCount(v.length, 0, v.length);
            this.mediaType = mediaType;
            this.contentLength = v.length;
            this.content = v;
        }

    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (content != null) {
            // The same stored bytes are written on every call, so a resent request carries
            // identical content.
            sink.write(content, 0, (int) contentLength);
        }
    }

}
