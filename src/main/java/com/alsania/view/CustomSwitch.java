/*
 * A SwitchCompat whose track width can be fixed by a dimension read from the CustomSwitch
 * styleable attributes. After the normal measure pass, onMeasure writes that width into
 * SwitchCompat's private mSwitchWidth field by reflection and caps the view's max width to it. A
 * width of zero or less leaves the library's own measurement untouched.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.alsania.ui.R;

import java.lang.reflect.Field;

public class CustomSwitch extends SwitchCompat {

    private int switchWidth;

    /**
     * This constructor never runs init, so switchWidth stays 0 and no width override happens.
     */
    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs){

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSwitch);

        // Index 0 of the styleable is read as the width dimension; an absent attribute yields 0,
        // which turns the override off.
        switchWidth = (int)a.getDimension(0, 0);


        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The reflected write comes after the library's own measurement so that it replaces the
        // width computed there.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(switchWidth > 0){
            try {
                Field f = SwitchCompat.class.getDeclaredField("mSwitchWidth");
                f.setAccessible(true);
                f.setInt(this, switchWidth);
                setMaxWidth(switchWidth);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }
}
