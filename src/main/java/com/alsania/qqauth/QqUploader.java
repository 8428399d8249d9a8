/*
 * Sends one multipart POST holding the caller's token, open id, text and picture file plus the
 * fixed app id, using a fresh HttpClient on each call. The reply text comes back only on HTTP 200;
 * any other status or any exception yields null.
 */
package com.alsania.qqauth;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.protocol.Protocol;

import java.io.File;

/**
 * Posts a picture with its text to a QQ open API url as multipart form data (UTF-8 text, TLS
 * through TlsSocketFactory) and returns the reply body, or null when the post fails.
 */
final class QqUploader {
    private static final String APP_ID = "YOUR_QQ_APP_ID";

    private QqUploader() {
    }

    static String uploadPicture(String url, File picFile, String openId, String accessToken, String content) {
        // Replaces the https entry in commons-httpclient's process-wide protocol table on every
        // call, so later https requests through that library anywhere in the process also use
        // TlsSocketFactory.
        Protocol.registerProtocol("https", new Protocol("https", new TlsSocketFactory(), 443));
        UtfPostMethod post = new UtfPostMethod(url);
        try {
            Part[] parts = {
                    new StringPart("access_token", accessToken, "UTF-8"),
                    new StringPart("oauth_consumer_key", APP_ID, "UTF-8"),
                    new StringPart("openid", openId, "UTF-8"),
                    new StringPart("format", "json", "UTF-8"),
                    new StringPart("content", content, "UTF-8"),
                    new FilePart("pic", picFile)
            };
            post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
            int status = new HttpClient().executeMethod(post);
            return status == HttpStatus.SC_OK ? post.getResponseBodyAsString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the body was read in the return expression, so the connection is released
            // on success, on another status or on an exception.
            post.releaseConnection();
        }
    }
}
