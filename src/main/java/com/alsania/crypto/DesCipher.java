/*
 * Builds a DES key from a string, keeps one cipher for encryption and one for decryption, and adds
 * helpers that turn ciphertext into lowercase hex and back. Both ciphers are set up once in the
 * constructor and reused by every call.
 */
package com.alsania.crypto;


import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class DesCipher {
	
	public DesCipher(String strKey) throws Exception {
        Key key = buildKey(strKey.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    public String toHex(byte[] bytes) throws Exception {
    	
		int i;
		int len = bytes.length;        
		StringBuffer ret = new StringBuffer(len * 2);        
   
		for(i = 0; i < len; i++) {
			int v = 0;
            v = (int)bytes[i];            
            // Negative bytes are shifted into 0–255; e.g. -1 becomes 255, written "ff", and 10 is
            // padded to "0a".
            while (v < 0)
                v += 0x100;
            if (v < 0x10)
            	ret.append("0");
            ret.append(Integer.toString(v, 16));
        }        
        return ret.toString();
    }

    public byte[] fromHex(String hex) throws Exception {    	 
    	byte[] bytes = hex.getBytes();
        int i;
        int len = bytes.length;
        byte[] ret = new byte[len / 2];
        // Reads two characters per byte, e.g. "0aff" gives {10, -1}; an odd length throws on the
        // last pair.
        for (i = 0; i < len; i += 2) {
            String item = new String(bytes, i, 2);
            ret[i/2] = (byte)Integer.parseInt(item, 16);
        }        
        return ret;
    }
    
    public byte[] encrypt(byte[] bytes) throws Exception {
    	return encryptCipher.doFinal(bytes);
    }

    public String encryptToHex(String strText) throws Exception {    	  	
    	return toHex(encrypt(strText.getBytes()));
    }

    
    public byte[] decrypt(byte[] bytes) throws Exception {
    	return decryptCipher.doFinal(bytes);
    }
    
    public String decryptFromHex(String hex) throws Exception {   
    	
    	return new String(decrypt(fromHex(hex)));
     } 
    
    // 根据参数生成KEY	
    private Key buildKey(byte[] arrBTmp) throws Exception {
        // 创建一个空的八位字节数组（默认值为零）  
        byte[] arrB = new byte[8];

        // 将原始字节数组转换为八位  
        for(int i=0;i < arrBTmp.length && i < arrB.length;i++){  
            // Only the first 8 bytes are used; shorter input leaves the remaining bytes zero.
            arrB[i] = arrBTmp[i];  
        }
        
        // 生成密钥  
        Key key = new SecretKeySpec(arrB,"DES");  
        
        return key;
    }
    
    private Cipher encryptCipher = null;

    private Cipher decryptCipher = null;
    
	private final String marker = "speed";
}
