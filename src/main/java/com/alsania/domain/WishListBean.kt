/*
 * Groups a join count, ranking entries and wish entries; lists default null.
 */
package com.alsania.domain

data class WishListBean(
        val joinNum: Int = 0,
        val rankList: List<WishListRank>? = null,
        var wishList: List<WishListWish>? = null
)
