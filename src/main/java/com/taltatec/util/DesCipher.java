/*
 * Wraps JDK DES ciphers built from a string key, and adds hex conversion so encrypted bytes can
 * travel as text. The constructor prepares one cipher for each direction. encryptString encodes
 * with the platform default charset, encrypts and hex-encodes, and decryptString reverses those
 * steps. Because the "DES" transformation names no mode, the provider's default mode and padding
 * are used.
 */
package com.taltatec.util;


import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * this class provide some symmetry cryptographic algorithm
 */
class DesCipher {

    private final String salt = "speed";

    private Cipher encryptCipher = null;

    private Cipher decryptCipher = null;

    /**
     * Constructor
     *
     * @param key String
     * @throws Exception
     */
    public DesCipher(String key) throws Exception {
        // getBytes uses the default charset, and buildKey keeps exactly 8 bytes of the result.
        Key k = buildKey(key.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, k);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, k);
    }

    /**
     * transform to hex string
     *
     * @param b byte[]
     * @return hex string
     * @throws Exception
     */
    public String toHex(byte[] b) throws Exception {
        int length = b.length;
        StringBuffer sb = new StringBuffer(length * 2);
        int i = 0;
        int j;
        while (i < length) {
            j = b[i];
            // b[i] is sign-extended, so negative bytes are moved into 0..255. For example, the
            // byte -1 becomes 255, which is written as "ff".
            while (j < 0) {
                j += 256;
            }
            // A leading zero keeps every byte at exactly two hex digits. For example, 10 becomes
            // "0a".
            if (j < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(j, 16));
            i++;
        }
        return sb.toString();
    }

    /**
     * 把十六进制字符串转换成字节数组
     *
     * @param b String
     * @return byte[]
     * @throws Exception
     */
    public byte[] fromHex(String b) throws Exception {
        byte[] bytes = b.getBytes();
        int length = bytes.length;
        // Expects an even number of hex digits, and each pair becomes one byte: "ff" gives 255,
        // which is stored as -1. With an odd length, the last two-character read runs past the end
        // and throws.
        byte[] ret = new byte[length / 2];
        int i = 0;
        while (i < length) {
            String m = new String(bytes, i, 2);
            int k = Integer.parseInt(m, 16);
            ret[i / 2] = (byte) k;
            i += 2;
        }
        return ret;
    }

    /**
     * encrypt
     *
     * @param b byte[]
     * @return byte[]
     * @throws Exception
     */
    public byte[] encryptBytes(byte[] b) throws Exception {
        return encryptCipher.doFinal(b);
    }

    public String encryptString(String str) throws Exception {
        return toHex(encryptBytes(str.getBytes()));
    }

    /**
     * decrypt
     *
     * @param b byte[]
     * @return byte[]
     * @throws Exception
     */
    public byte[] decryptBytes(byte[] b) throws Exception {
        return decryptCipher.doFinal(b);
    }

    public String decryptString(String str) throws Exception {
        return new String(decryptBytes(fromHex(str)));

    }

    private Key buildKey(byte[] b) throws Exception {
        // A key shorter than 8 bytes is padded with zeros and a longer one is cut to its first 8
        // bytes. For example, "abc" gives those 3 bytes followed by 5 zero bytes.
        byte[] b1 = new byte[8];
        int i = 0;
        while (i < b.length && i < b1.length) {
            b1[i] = b[i];
            i++;
        }
        return new SecretKeySpec(b1, "DES");

    }
}
