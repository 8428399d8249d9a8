/*
 * Edits a room's notice and saves it to the server. Room id and current notice come from the
 * intent. A missing or zero room id closes the screen at once with a toast. Input is capped at 500
 * characters with a live counter, and the title bar's right button posts the text. On success the
 * activity returns RESULT_OK to its caller and finishes.
 */
package com.alsania.chatroom

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.alsania.ui.BaseActivity
import com.alsania.ui.R
import com.alsania.utils.Utils
import com.alsania.view.TitleBarNew
import com.taltatec.request.ApiRequests
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver

class ModifyNoticeActivity : BaseActivity() {

    private var roomId = 0
    private var notice: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_notice)

        // Defaults to 0 when the extra is absent, which the check below rejects.
        roomId = intent.getIntExtra("roomId", 0)
        notice = intent.getStringExtra("notice")

        if (roomId == 0) {
            Utils.showShortToast("房间号异常")
            finish()
            return
        }

        findViewById<EditText>(R.id.etNotice).run {
            // LengthFilter counts UTF-16 chars, so the cap and the counter use the same measure.
            filters = arrayOf(InputFilter.LengthFilter(500))
        }

        // Registered before setText below, so the initial text also drives the counter.
        findViewById<EditText>(R.id.etNotice).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvCount).text = s.toString().length.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        findViewById<EditText>(R.id.etNotice).setText(notice)
        // Places the cursor after the existing text, or at 0 when no notice was passed.
        findViewById<EditText>(R.id.etNotice).setSelection(notice?.length ?: 0)
        findViewById<TextView>(R.id.tvCount).text = (notice?.length ?: 0).toString()

        findViewById<TitleBarNew>(R.id.tbn).run {
            setToolBarTvRightClickListener { saveNotice() }
        }
    }

    private fun saveNotice() {
        // Sends whatever is in the box, including an empty string.
        val notice = findViewById<EditText>(R.id.etNotice).text.toString()
        val url = String.format("v2/yrooms/anchor/room/setting", roomId)
        (ApiRequests.post(url, mapOf(
                "notice" to notice,
                "roomId" to roomId
        ), this)
                .subscribe(object : ResponseObserver() {
                    override fun onResponseFinish(status: Int, msg: String?, data: BaseResp?) {
                        if (status == 0) {
                            // The result is set before finish so the caller receives RESULT_OK; on
                            // failure the screen stays open for another try.
                            setResult(Activity.RESULT_OK)
                            Utils.showShortToast("修改成功")
                            finish()
                        } else {
                            Utils.showShortToast(msg)
                        }
                    }
                }))
    }

    override fun init() {}

    override fun refresh(vararg params: Any) {}
}
