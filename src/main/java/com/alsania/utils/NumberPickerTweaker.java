/*
 * Changes a NumberPicker's selection divider through reflection on its declared fields. One method
 * replaces the divider drawable with a solid ColorDrawable of the given colour; the other writes
 * an int into the divider-height field. Each scans for the exact field name, makes it accessible,
 * sets it and stops looking. If no field has that name, nothing changes, and failures while
 * setting are only printed.
 */
package com.alsania.utils;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * This class provides the methods to change the divider line color and height of the number picker.
 */
public class NumberPickerTweaker {
	public static void setDividerColor(NumberPicker picker, int color) {

		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
	    for (Field pf : pickerFields) {
	        if (pf.getName().equals("mSelectionDivider")) {
	            // Needed because the field is not public, so set would otherwise throw
	            // IllegalAccessException.
	            pf.setAccessible(true);
	            try {
	            	final ColorDrawable colorDrawable = new ColorDrawable(color);
	                pf.set(picker, colorDrawable);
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
	
	public static void setDividerHeight(NumberPicker picker, int heightInDp) {
		
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
	    for (Field pf : pickerFields) {
	        if (pf.getName().equals("mSelectionDividerHeight")) {
	            pf.setAccessible(true);
	            try {
	                // The number is written to the field exactly as passed, with no unit
	                // conversion.
	                pf.set(picker, heightInDp);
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
