/*
 * Serializable wish entry compared and hashed by id only, with viewUrl looked up lazily.
 */
package com.alsania.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.alsania.config.ResourceConfig
import java.io.Serializable

data class WishListWish(
        var id: Int = 0,
        var name: String = "",
        var icon: String = "",
        var num: Int = 0,
        var realNum: Int = 0,
        var type: Int = 0,
        var category: Int = -1,
        @SerializedName("newData") var isNewData: Boolean = false,
        var subGiftId: Int = 0
) : Serializable {

        @Expose
        var viewUrl: String? = null
                get() {
                        // Caches the lookup in the backing field; a null lookup result is retried
                        // on every read.
                        if (field == null)
                                field = ResourceConfig.queryString("gifts", "giftid", id, "viewUrl")
                        return field
                }

        override fun equals(other: Any?): Boolean {
                // Only id is compared, so entries differing in count or name still match in sets
                // and lists.
                return (this === other) || (other is WishListWish && this.id == other.id)
        }

        override fun hashCode(): Int {
                return id
        }
}
