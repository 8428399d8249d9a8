/*
 * Inflates army_amount_layout into itself and shows a single contribution figure in its text view.
 */
package com.alsania.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsania.ui.R
import com.alsania.utils.formatCountCompact

class ArmyAmountView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.army_amount_layout, this, true)

    }

    fun setUserInfo(amount: Long) {
        // The Long goes through formatCountCompact and is appended after a fixed label. The caller
        // supplies only the raw number, and the label and formatting are chosen here.
        findViewById<TextView>(R.id.tv_amount).setText("贡献:"+formatCountCompact(amount))

    }

}
