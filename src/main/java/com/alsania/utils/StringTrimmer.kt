/*
 * A private function object that strips leading and trailing whitespace from a string.
 */
package com.alsania.utils

/**
 * 去除字符串首尾空白的转换函数。
 */
private object StringTrimmer : (String) -> CharSequence {
    override fun invoke(source: String): CharSequence = source.trim()
}
