/*
 * One ranking entry: avatar, id and uid, defaulting to empty and zero.
 */
package com.alsania.domain

data class WishListRank(
        /**
         * 头像
         */
        val avatar: String = "",
        val id: Int = 0,
        /**
         * uid
         */
        val uid: Int = 0)
