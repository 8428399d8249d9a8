/*
 * Deserializes JSON into the given class with the app's shared Gson, returning null on null input
 * or any parse exception.
 */
package com.alsania.utils

import com.alsania.ui.ShowSelfApp

object JsonUtils {
    fun <T> parseJson(json: String?, clazz: Class<T>): T? {
        var o: T? = null
        try {
            o = ShowSelfApp.gson.fromJson<T>(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return o
    }
}
