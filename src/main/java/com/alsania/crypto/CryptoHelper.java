package com.alsania.crypto;

/**
 * Encodes request bodies and decodes replies with the key the caller passes: DES, hex text
 * (DesCipher).
 */
public class CryptoHelper {

    public static String encrypt(String text, String key) throws Exception {
        return new DesCipher(key).encryptToHex(text);
    }

    public static String decrypt(String hex, String key) throws Exception {
        return new DesCipher(key).decryptFromHex(hex);
    }
}
