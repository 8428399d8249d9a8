/*
 * Turns counts into short display strings and fills XXX placeholders in template text.
 * @file:JvmName makes Java see these top-level functions as static methods of NumberFormatter.
 */
@file:JvmName("NumberFormatter")

package com.alsania.utils

import java.security.SecureRandom
import java.util.Locale

// 数字与字符串格式化工具方法。

private val random = SecureRandom()

private val arabicDigits = charArrayOf(
    '\u0660', // ٠
    '\u0661', // ١
    '\u0662', // ٢
    '\u0663', // ٣
    '\u0664', // ٤
    '\u0665', // ٥
    '\u0666', // ٦
    '\u0667', // ٧
    '\u0668', // ٨
    '\u0669'  // ٩
)

private val alnumRegex = "[^A-Za-z0-9]".toRegex()
private val nonDigitRegex = "[^0-9]".toRegex()

/**
 * 将数字按 10000 进位显示，超出部分使用 `w` 表示万。
 */
fun formatCount(num: Long): String {
    var result = num.toString()
    if (num >= 10000) {
        // Divides by ten thousand and keeps one decimal, rounded by %.1f: 12345 gives "1.2w" and
        // 99999 gives "10.0w". Values below 10000, including negatives, come back as the plain
        // number.
        result = String.format(Locale.ENGLISH, "%.1f", num / 10000f) + "w"
    }
    return result
}

/**
 * 简化展示数字，按千、百万、十亿分别使用 `K`、`M`、`B` 后缀。
 */
fun formatCountCompact(num: Long): String {
    var result = num.toString()
    // Thresholds are checked from largest down, so each number gets one suffix: 1500 gives "1.5K"
    // and 2500000 gives "2.5M". Rounding can carry over, so 999999 gives "1000.0K".
    if (num >= 1000000000) {
        result = String.format(Locale.ENGLISH, "%.1f", num / 1000000000f) + "B"
    } else if (num >= 1000 * 1000) {
        result = String.format(Locale.ENGLISH, "%.1f", num / 1000000f) + "M"
    } else if (num >= 1000) {
        result = String.format(Locale.ENGLISH, "%.1f", num / 1000f) + "K"
    }
    return result
}

/**
 * 替换模板中的占位符。
 *
 * @param args 用于替换占位符的字符串参数
 *
 * 支持两种情况：
 * 1. 只提供一个参数时，替换所有 "XXX" 为该参数
 *
 * 2. 提供多个参数时，按 XXX1, XXX2, XXX3... 依次替换
 *    示例：
 *    - "XXX1有X分，XXX2有X分" + "张三","李四" → "张三有X分，李四有X分"
 *
 * @return 替换后的文本，保留其它文字不变
 */
fun String.replacePlaceholders(vararg args: String): String {
    var result = this

    when {
        args.isEmpty() -> {
            // 无参数，直接返回原字符串
        }
        args.size == 1 -> {
            // 单参数：替换所有 "XXX" 为该参数
            result = result.replace("XXX", args.first())
        }
        else -> {
            // 多参数：依次替换 XXX1, XXX2, XXX3...
            for (i in args.indices) {
                // Every occurrence of each numbered marker is replaced. A bare "XXX" is left as is
                // in this branch.
                result = result.replace("XXX${i + 1}", args[i])
            }
        }
    }

    return result
}
