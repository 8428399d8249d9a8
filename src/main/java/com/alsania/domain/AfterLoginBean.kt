/*
 * Holds imUserSig parsed from JSON through the shared ShowSelfApp Gson.
 */
package com.alsania.domain

import com.alsania.ui.ShowSelfApp

data class AfterLoginBean(var imUserSig: String = "") {
    companion object {
        @JvmStatic
        fun from(json: String?): AfterLoginBean? {
            // Malformed JSON is caught, printed, and yields null instead of throwing.
            return try {
                ShowSelfApp.gson.fromJson(json, AfterLoginBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
