/*
 * Models a warning-style message payload made of text segments plus audience lists, and renders it
 * for display. from builds it from JSON through the app's Gson instance. stringShow gives the
 * plain joined text, and showMsg decides from the current login whether this user should see it.
 * getSpannableString rebuilds the same text with tap targets on url segments.
 */
package com.alsania.domain.bean

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alsania.ui.ShowSelfApp
import com.alsania.utils.CustomUrlUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore

data class WarningMsgBean(
    var content: List<Inner> = listOf(),
    var receiver: List<Int> = listOf(),
    var filter: List<Int> = listOf()
) {

    companion object {
        @JvmStatic
        fun from(data: String?): WarningMsgBean? {
            try {
                // Returns null on malformed JSON, and Gson also returns null for a null string, so
                // callers must handle a null bean either way.
                return ShowSelfApp.gson.fromJson(data, WarningMsgBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

    /**
     * sequence plays no part in ordering here, because segments are joined in list order.
     */
    data class Inner(
            var sequence: Int = 0,
            var type: String = "",
            var value: String = "",
            var url: String = ""
    )

    /**
     * Rebuilt on every read and carries no spans, so url segments are plain text here.
     */
    val stringShow: SpannableStringBuilder
        get() {
            val builder = SpannableStringBuilder()
            content.forEach {
                builder.append(it.value)
            }
            return builder
        }

    val showMsg: Boolean
        get() {
            val me = PrefsStore.getLoginInfo().userId
            // receiver acts as an allow-list and takes precedence over filter, which acts as a
            // deny-list; with both empty everyone sees it. Example: receiver [5, 7] and user 7
            // gives true; receiver empty, filter [7] and user 7 gives false.
            if (receiver.isNotEmpty()) {
                return me in receiver
            }
            if (filter.isNotEmpty()) {
                return me !in filter
            }
            return true
        }

    /**
     * 返回拼接后的文本，type为url的片段可点击跳转
     */
    fun getSpannableString(context: Context):SpannableStringBuilder{
        val builder = SpannableStringBuilder()

        try {
            content.forEach {
                builder.append(it.value)
            }

            content.forEach {
                LogUtil.info("setTextSys","getSpannableString:"+it.type)
                if(it.type=="url"){
                    // indexOf searches the whole joined text for the first match, so if an earlier
                    // segment holds the same text, the link lands there. Example: values "Go "
                    // then url "here" gives position 3 and end 7.
                    val position = builder.indexOf(it.value)
                    if(position!=-1){
                        val end = position + it.value.length
                        val clickSpan = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                //处理点击跳转

                                try {
                                  val intent =   CustomUrlUtil.parseUrl(it.url,context)
                                    // When parseUrl returns null for a url, the tap does nothing.
                                    if(intent!=null) {
                                        CustomUrlUtil.startActivity(context, intent)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }


                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // Not calling super skips ClickableSpan's default link colour and
                                // underline, so the colour comes only from the ForegroundColorSpan
                                // set below.
                                ds.isUnderlineText = false
                            }
                        }
                        // Exclusive-exclusive bounds keep text inserted at either edge outside the
                        // span.
                        builder.setSpan(clickSpan, position, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        // 点击文本前景色设置
                        builder.setSpan(ForegroundColorSpan(Color.parseColor("#9877ff")), position, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    }

                }
            }
        }catch (e:Exception){
            // On failure the text built so far is returned, possibly missing some spans.
            e.printStackTrace()
        }

        return builder
    }

}
