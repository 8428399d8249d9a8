/*
 * Pairs an integer gameList with WishListRankWandBean entries; both lists may be null.
 */
package com.alsania.domain

data class WishGiftList(
        val gameList: List<Int>? = null,
        val wandList: List<WishListRankWandBean>? = null
)
