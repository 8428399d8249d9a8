/*
 * Mutable data holder pairing an integer subType with optional content text.
 */
package com.alsania.domain.bean

data class InvisibleMsgBean(var subType: Int = 0, var content: String? = "")
