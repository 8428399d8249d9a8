package com.taltatec.hash;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A file name for a URL's cached copy: the MD5 of the URL in hex. */
public class UrlHashUtils {

    public static String hash(String url) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
