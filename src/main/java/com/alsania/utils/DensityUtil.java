/*
 * Converts dp and sp sizes to pixels and reads the screen size; the remaining methods are aliases
 * for these under other names. Every conversion takes its scale from the application context, not
 * from the Context argument, so that argument is ignored there.
 */
package com.alsania.utils;

import android.content.Context;
import android.view.WindowManager;

import com.alsania.ui.ShowSelfApp;

public class DensityUtil {
	
	   /** 
	     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	     */  
	    public static int dpToPx(Context context, float dpValue) {  
	    	 // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at
	    	 // density 2.75, 180dp gives 495.5 and so 495 px.
	    	 float scale = ShowSelfApp.getContext().getResources().getDisplayMetrics().density;  
	         float coldpval = dpValue * scale + 0.5f; 
	         return (int) coldpval;
	    }
	    public static float dpToFloat(Context context, float dpValue) {  
	    	 float scale = ShowSelfApp.getContext().getResources().getDisplayMetrics().density;  
	         // The 0.5 is added here too even though no cast follows, so the result is half a
	         // pixel above the exact product.
	         return dpValue * scale + 0.5f;
	    }
	    
	    public static int dpToPx(float dpValue) {
	    	return DensityUtil.dpToPx(ShowSelfApp.getContext(), dpValue);
	    }

	    public static int spToPx(Context context,float fontSize) {
			// scaledDensity includes the user's font-size setting, so sp sizes follow it while dp
			// sizes do not.
			float scale = ShowSelfApp.getContext().getResources().getDisplayMetrics().scaledDensity;
			float colspVal = fontSize * scale + 0.5f;
			return (int)colspVal;
		}

	    public static int spToPx(float fontSize) {
	        return spToPx(ShowSelfApp.getContext() , fontSize);
	    }
	    
	 
	    public static int screenWidth(Context context){
	    	// Unlike the conversions, the screen methods do use the given context, so it must not
	    	// be null.
	    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    	return wm.getDefaultDisplay().getWidth();
	    }
	    
	    public static int screenHeight(Context context){
	    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    	return wm.getDefaultDisplay().getHeight();
	    
	    }

	    /** The same conversions under the names other callers use. */
	    public static int dip2px(Context context, float dpValue) {
	    	return dpToPx(context, dpValue);
	    }

	    public static int dip2px(float dpValue) {
	    	return dpToPx(dpValue);
	    }

	    public static int dp2px(Context context, float dpValue) {
	    	return dpToPx(context, dpValue);
	    }

	    public static int dp2px(float dpValue) {
	    	return dpToPx(dpValue);
	    }

	    public static int dipToPx(Context context, float dpValue) {
	    	return dpToPx(context, dpValue);
	    }

	    public static int toPx(Context context, float dpValue) {
	    	return dpToPx(context, dpValue);
	    }

	    public static int sp2px(Context context, float fontSize) {
	    	return spToPx(context, fontSize);
	    }

	    public static int getScreenWidth(Context context) {
	    	return screenWidth(context);
	    }

	    public static int getScreenHeight(Context context) {
	    	return screenHeight(context);
	    }
}
