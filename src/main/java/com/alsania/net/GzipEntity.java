/*
 * Wraps an HttpEntity so that getContent returns a GZIPInputStream over the wrapped stream, which
 * decompresses as it is read.
 */
package com.alsania.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/** A gzip-encoded reply entity read as its plain content. */
public class GzipEntity extends HttpEntityWrapper {

	public GzipEntity(HttpEntity entity) {
		super(entity);
	}

	@Override
	public InputStream getContent() throws IOException {
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	@Override
	public long getContentLength() {
		// -1 means unknown length, because the decompressed size differs from the wrapped
		// compressed length.
		return -1;
	}
}
