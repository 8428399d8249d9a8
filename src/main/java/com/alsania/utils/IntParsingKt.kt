/*
 * Parses decimal text to an Int, giving 0 for non-numeric or out-of-range text.
 */
package com.alsania.utils

/**
 * 将字符串转为整数，解析失败时返回 0。
 */
fun String.parseIntOrZero(): Int {
    return try {
        this.toInt()
    } catch (e: NumberFormatException) {
        0
    }
}
