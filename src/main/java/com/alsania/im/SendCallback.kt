/*
 * Adapts the SDK send callback to two Kotlin lambdas, passing the message captured at construction
 * rather than the one the SDK returns; progress updates are ignored.
 */
package com.alsania.im

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

internal class SendCallback(
    val msg: V2TIMMessage,
    val success: ((msg: V2TIMMessage) -> Unit),
    val fail: ((msg: V2TIMMessage, code: Int, desc: String?) -> Unit),
) : V2TIMSendCallback<V2TIMMessage> {
    override fun onSuccess(message: V2TIMMessage?) {
        success(msg)
    }

    override fun onError(code: Int, desc: String?) {
        fail(msg, code, desc)
    }

    override fun onProgress(progress: Int) {}
}
