/*
 * Holds a single integer quickState, which defaults to 0.
 */
package com.alsania.domain.bean

data class QuickMsgBean(
        var quickState: Int = 0
) {

}
