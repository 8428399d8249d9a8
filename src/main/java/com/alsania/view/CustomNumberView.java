/*
 * Shows an integer as a horizontal row of single-character text cells, one cell per character of
 * its decimal string. Each cell reads the text size and background fields when it is built, so
 * callers set those before setNumber; changing them later does not restyle cells already shown.
 * Every setNumber call clears the row and rebuilds it from scratch.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.utils.DensityUtil;

public class CustomNumberView extends LinearLayout{

    /**
     * Kept so addDigitView can create child TextViews after the constructors have run.
     */
    private Context context;
    /**
     * Size in dp, converted to pixels for each cell; stays 0 until setTextSize is called.
     */
    private int textSize;
    private int numberBackground;


    public CustomNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public CustomNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomNumberView(Context context) {
        super(context);
        this.context = context;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setNumberBackground(int background) {
        this.numberBackground = background;
    }

    public void setNumber(int number) {
        setNumber(number, 10);
    }

    /**
     * For example, -42 yields three cells "-", "4" and "2", because the minus sign is a character
     * of the string.
     */
    public void setNumber(int number, int decimal) {
        String strNum = String.valueOf(number);
        removeAllViews();
        CharSequence strC = null;
        for (int i = 0; i < strNum.length(); i++) {
            strC = strNum.subSequence(i, i + 1);
            addDigitView(strC);

        }
    }

    private void addDigitView(CharSequence strC) {
        TextView tvNumber = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        tvNumber.setBackgroundResource(numberBackground);
        // The left margin of 10 is raw pixels, not dp, so the gap between cells does not scale
        // with screen density.
        lp.setMargins(10, 0, 0, 0);
        tvNumber.setText(strC);
        tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, textSize));
        tvNumber.setTextColor(0xFFFFFFFF);
        tvNumber.setGravity(Gravity.CENTER);
        addView(tvNumber, lp);
    }

}
