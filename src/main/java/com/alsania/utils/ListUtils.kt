/*
 * Provides a null-safe emptiness check for lists that Java can call statically.
 */
package com.alsania.utils

/**
 * 集合相关的通用工具方法。
 */
object ListUtils {
    /**
     * 判断集合是否为空或空指针，返回 true 表示无可用元素。
     */
    @JvmStatic
    fun isNullOrEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }
}
