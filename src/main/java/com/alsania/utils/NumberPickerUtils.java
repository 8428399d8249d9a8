/*
 * Changes the selection divider of a NumberPicker by writing private fields of the platform widget
 * through reflection. Both methods scan the fields declared on NumberPicker itself for one exact
 * name, make that field accessible, write the new value and stop. When no field has that name, the
 * call does nothing.
 */
package com.alsania.utils;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class NumberPickerUtils {
    public static void setSelectionDivider(NumberPicker np, int color)
    {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields)
        {
            if (pf.getName().equals("mSelectionDivider"))
            {
                pf.setAccessible(true);
                try {
                    // A new ColorDrawable of the given color replaces the divider drawable. On a
                    // caught reflection failure the trace is printed and the picker keeps its old
                    // divider.
                    pf.set(np, new ColorDrawable(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public static void setSelectionDividerHeight(NumberPicker np, int dividerHeight)
    {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields)
        {
            if (pf.getName().equals("mSelectionDividerHeight"))
            {
                pf.setAccessible(true);
                try {
                    // The int is boxed here, and Field.set unboxes it for an int field.
                    pf.set(np, dividerHeight);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
