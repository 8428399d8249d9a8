/*
 * Carries a balance value decoded from JSON by the shared ShowSelfApp Gson instance.
 */
package com.alsania.domain

import com.alsania.ui.ShowSelfApp

class FriendHelloBean (
        var balance: Int = 0
) {
        companion object {
                @JvmStatic
                fun from(json: String?): FriendHelloBean? {
                        // Parse failures are printed and reported as null, so callers must
                        // null-check.
                        return try {
                                ShowSelfApp.gson.fromJson(json, FriendHelloBean::class.java)
                        } catch (e: Exception) {
                                e.printStackTrace()
                                null
                        }
                }
        }
}
