/*
 * Trims first, so " 42 " gives 42; a number beyond Int's range also gives 0.
 */
package com.alsania.utils

/**
 * 字符串转数字：空串、null 或不是整数的文本得 0。
 */
object NumberParser {

    @JvmStatic
    fun parseIntOrZero(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0
}
