package com.alsania.crypto;

/** Decodes a reply body of the async stack; the same encoding as CryptoHelper. */
public class RequestCipher {

    public static String decrypt(String hex, String key) throws Exception {
        return CryptoHelper.decrypt(hex, key);
    }
}
