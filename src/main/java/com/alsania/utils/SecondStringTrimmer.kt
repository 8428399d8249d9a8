/*
 * A private function object that maps a string to the same text without leading or trailing
 * whitespace.
 */
package com.alsania.utils

/**
 * 去除字符串首尾空白的转换函数。
 */
private object SecondStringTrimmer : (String) -> CharSequence {
    override fun invoke(source: String): CharSequence = source.trim()
}
