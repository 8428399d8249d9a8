/*
 * Decodes a JSON reply carrying a success flag with the shared ShowSelfApp Gson.
 */
package com.alsania.domain

import com.alsania.ui.ShowSelfApp

data class NormalSuccessBean (
        var success: Boolean = false
){
        companion object {
                @JvmStatic
                fun from(json: String?): NormalSuccessBean? {
                        // A missing success field leaves false; malformed JSON prints the error
                        // and returns null.
                        return try {
                                ShowSelfApp.gson.fromJson(json, NormalSuccessBean::class.java)
                        } catch (e: Exception) {
                                e.printStackTrace()
                                null
                        }
                }
        }
}
