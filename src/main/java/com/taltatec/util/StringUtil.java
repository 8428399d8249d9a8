/*
 * A null-safe emptiness check that is true for null or for a zero-length string.
 */
package com.taltatec.util;

public class StringUtil {

    public static boolean isEmpty(String str){
        return str == null || str.length() <=0;
    }
}
