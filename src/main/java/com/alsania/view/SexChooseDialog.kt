/*
 * Shows a dialog pinned to the bottom of the screen with male, female and cancel options, and
 * passes the label of the tapped option to a callback. show() builds the dialog lazily from a
 * freshly inflated layout. The dismiss listener clears the dialog, so the next show() inflates a
 * new view. Every tap, including cancel, ends with dismiss().
 */
package com.alsania.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.noober.background.view.BLTextView
import com.alsania.ui.R
import com.alsania.utils.DensityUtil

class SexChooseDialog(private val activity: Activity) : View.OnClickListener {

    private var dialog: Dialog? = null
    private var contentView: View? = null

    /**
     * Must be set through setSexChooseListener before a male or female tap, because reading an
     * unset lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var sexChooseListener: ((String) -> Unit)

    fun getContext(): Activity {
        return activity
    }

    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    fun createDialog(context: Context, view: View): Dialog {
        val dialog = Dialog(context, com.sjmedia.R.style.dialog)
        dialog.setContentView(view)
        return dialog
    }

    fun show() {
        if (dialog == null) {
            dialog = createDialog(activity, inflateContentView())
        }
        val window = dialog?.window
        val lp = window?.attributes
        // The width comes from DensityUtil.screenWidth and the height wraps the content, so with
        // BOTTOM gravity the dialog sits as a strip along the bottom edge.
        lp?.width = DensityUtil.screenWidth(activity)
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        dialog?.setOnDismissListener { di: DialogInterface? -> setDialog(null) }
        dialog?.show()
    }

    fun dismiss() {
        if (dialog != null) {
            dialog?.dismiss()
        }
    }

    private fun inflateContentView(): View {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_choice_sex, null)
        contentView?.findViewById<BLTextView>(R.id.sexMale)?.setOnClickListener(this)
        contentView?.findViewById<BLTextView>(R.id.sexFemale)?.setOnClickListener(this)
        contentView?.findViewById<BLTextView>(R.id.sexCancel)?.setOnClickListener(this)
        // The cast holds because contentView was just assigned the non-null inflated view.
        return contentView as View
    }

    override fun onClick(view: View?) {
        // The clicked view is matched by comparing it with fresh findViewById lookups. Cancel
        // matches neither branch, so it only dismisses.
        if (view == contentView?.findViewById<BLTextView>(R.id.sexMale)) {
            sexChooseListener(contentView?.findViewById<BLTextView>(R.id.sexMale)?.text.toString())
        } else if (view == contentView?.findViewById<BLTextView>(R.id.sexFemale)) {
            sexChooseListener(contentView?.findViewById<BLTextView>(R.id.sexFemale)?.text.toString())
        }
        dismiss()
    }

    fun setSexChooseListener(listener: (String) -> Unit) {
        sexChooseListener = listener
    }

}
