/*
 * Wand entry: id, name, icon and mutable subGiftId, all without defaults.
 */
package com.alsania.domain

data class WishListRankWandBean(
        val id: Int,
        val name: String,
        val icon: String,
        var subGiftId: Int
)
