/*
 * Mutable holder for one chat manager entry; every field has a default, so the no-argument
 * construction in jsonToData works.
 */
package com.alsania.domain.bean

class ChatManagerBean(
    var role: Int = 0,
    var uid: Int = 0,
    var icon: String = "",
    var nickName: String? = "",
    var wealthLevelUrl: String? = "",
    var anchorLevelUrl: String? = "",
    var income: Long? = 0,
    var reduce: Boolean = false,
    var selected: Boolean = false,
    var date: String = ""
)
