/*
 * A title bar that inflates its own layout and reads its settings from XML attributes in init:
 * title, right text, right icon, back button and background. onFinishInflate then applies those
 * settings to the child views. When an Activity hosts the bar, it also makes the status bar
 * transparent and lets content draw beneath it, while the vStatusBar spacer is sized to the status
 * bar height. The public setters change the child views directly later on. The right-side click
 * setters attach listeners only when the matching XML attribute was given.
 */
package com.alsania.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alsania.ui.R
import com.alsania.utils.DensityUtil
import com.alsania.utils.StatusBarUtils

class TitleBarNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private var title: String?
    private var titleColor: Int
    private var rightText: String?
    private var rightTextColor: Int
    private var rightIcon: Drawable?
    private var backIconColor: Int
    private var showBackButton: Boolean
    private var background: Drawable

    /**
     * rightText defaults to an empty string, so this is true only when the right-text attribute
     * was set in XML. setToolBarTvRightText does not update rightText.
     */
    private fun hasRightText(): Boolean {
        return !TextUtils.isEmpty(rightText)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // In edit mode (layout preview) the spacer gets a fixed 32dp. At runtime it takes the
        // height from StatusBarUtils.getStatusBarHeight().
        if (isInEditMode) {
            findViewById<View>(R.id.vStatusBar).layoutParams.height = DensityUtil.dpToPx(context, 32f)
        } else {
            findViewById<View>(R.id.vStatusBar).layoutParams.height = StatusBarUtils.getStatusBarHeight()
        }
        if (hasRightText()) {
            findViewById<TextView>(R.id.toolBarTvRightMy).apply {
                visibility = View.VISIBLE
                text = rightText
                setTextColor(rightTextColor)
            }
        }

        rightIcon?.apply {
            findViewById<ImageView>(R.id.toolBarIvRight).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.toolBarIvRight).setImageDrawable(this)
        }

        findViewById<TextView>(R.id.toolBarTvTitle).apply {
            text = title
            setTextColor(titleColor)
        }

        if (showBackButton) {
            // The back listener is attached only when the context is an Activity, because
            // onBackClicked casts the context to Activity and finishes it.
            if (context is Activity) {
                findViewById<ImageView>(R.id.toolBarIvBack).apply {
                    setOnClickListener(
                        this@TitleBarNew::onBackClicked
                    )
                    setColorFilter(backIconColor)
                }
            }
        } else {

            // INVISIBLE rather than GONE keeps the back icon's space in the layout.
            findViewById<ImageView>(R.id.toolBarIvBack).visibility = View.INVISIBLE
        }
        setBackground(background)
    }


    private fun onBackClicked(view: View) {
        (context as Activity).finish()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.titlebar_new, this, true)
        // Attributes are read by their index within R.styleable.TitleBarNew
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBarNew)
        // Index map: 0 background, 1 back icon color, 2 right icon, 3 right text, 4 right text
        // color, 5 show back button (default true), 6 title, 7 title color.
        title = ta.getString(6) ?: ""
        titleColor = ta.getColor(
            7,
            ContextCompat.getColor(context, R.color.color_333333)
        )

        rightText = ta.getString(3) ?: ""
        rightTextColor = ta.getColor(
            4,
            ContextCompat.getColor(context, R.color.color_9877ff)
        )

        rightIcon = ta.getDrawable(2)

        backIconColor = ta.getColor(
            1,
            ContextCompat.getColor(context, com.taltatec.R.color.black)
        )

        showBackButton =
            ta.getBoolean(5, true)

        // Without a background attribute, a white ColorDrawable is used.
        background = ta.getDrawable(0) ?: ColorDrawable()
            .apply { setColor(Color.WHITE) }

        // Recycled once every value has been read. The TypedArray must not be touched after this.
        ta.recycle()

        context.apply {
            if (this is Activity) {
                window.run {
                    statusBarColor = Color.TRANSPARENT
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    // LAYOUT_FULLSCREEN lets window content extend under the status bar.
                    // LIGHT_STATUS_BAR asks for dark status icons over the transparent bar.
                    decorView.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    statusBarColor = Color.TRANSPARENT
                }
            }
        }
    }

    fun setTitle(title: String?){
        findViewById<TextView>(R.id.toolBarTvTitle).text = title
    }

    fun setTitle(title: Int){
        findViewById<TextView>(R.id.toolBarTvTitle).text = context.getText(title)
    }

    fun setTitleVisible(visible: Int){
        findViewById<TextView>(R.id.toolBarTvTitle).visibility = visible
    }

    fun setTitleColor(color: Int){
        findViewById<TextView>(R.id.toolBarTvTitle).setTextColor(color)
    }

    /**
     * Has no effect unless right text was set in XML, even if text was later supplied through
     * setToolBarTvRightText.
     */
    fun setToolBarTvRightClickListener(listener: View.OnClickListener) {
        if (hasRightText()) {
            findViewById<TextView>(R.id.toolBarTvRightMy).setOnClickListener(listener)
        }
    }

    fun setToolBarTvRightText(textNew: String) {
        findViewById<TextView>(R.id.toolBarTvRightMy).text = textNew
    }


    fun setToolBarTvRightTextColor(liveOtherColor: Int) {
        findViewById<TextView>(R.id.toolBarTvRightMy).setTextColor(liveOtherColor)
    }

    fun setTitleOnClickListener(listener: View.OnClickListener?) {
        findViewById<TextView>(R.id.toolBarTvTitle).setOnClickListener(listener)
    }

    fun setIVRightClickListener(listener: View.OnClickListener) {
        // Attaches the listener only when a right icon came from XML.
        if (rightIcon != null)
            findViewById<ImageView>(R.id.toolBarIvRight).setOnClickListener(listener)
    }
}
