/*
 * Reports whether a string is null or has no characters.
 */
package com.k;

public class StringUtils2 {
    public static boolean isNullOrEmpty(String value){
        if (value == null || value.equals("")){
            return true;
        }else{
            return false;
        }
    }
}
