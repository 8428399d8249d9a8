/*
 * Mutable data holder with integer type, quickState and role fields, plus optional text.
 */
package com.alsania.domain.bean

data class ImageCCDBean(
    var type: Int = 0,
    var quickState: Int = 0,
    var role: Int = 0,
    var text: String? = ""
)
