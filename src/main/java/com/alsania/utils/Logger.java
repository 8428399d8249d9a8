package com.alsania.utils;

/**
 * The log helper under the name many callers use; LogUtil holds its flags and methods.
 */
public class Logger extends LogUtil {
}
