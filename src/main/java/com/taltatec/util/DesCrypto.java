/*
 * Static helpers that build a new DesCipher from the key on every call and encrypt to, or decrypt
 * from, a hex string. Exceptions propagate to the caller.
 */
package com.taltatec.util;

public class DesCrypto {
    public DesCrypto() {
    }

    public static String encrypt(String str, String key) throws Exception {

        DesCipher cipher = new DesCipher(key);

        return cipher.encryptString(str);

    }

    public static String decrypt(String str, String key) throws Exception {
        DesCipher cipher = new DesCipher(key);
        String decryptString = cipher.decryptString(str);

        return decryptString;
    }
}
