/*
 * A view added to a window through WindowManager that the user can drag around the screen. On
 * touch down it records the finger's offset inside the view; on each move it places the window's
 * top-left corner at the finger's screen position minus that offset, clamps it so the view stays
 * on the display, and pushes the new params to WindowManager. setWmParams must be called with the
 * params the view was added with before any move, because updatePosition writes into them.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alsania.utils.Utils;

public class FloatView extends LinearLayout {

	 /** 
     * 按下时触点相对控件左上角的坐标 
     */ 

     private float downX; 

     private float downY; 

     /** 

     * 此时触点相对屏幕左边的坐标 

     */ 

     private float rawX; 

     /**
      * Raw screen y with Utils.getStatusBarHeight() subtracted.
      */
     private float rawY; 

     private WindowManager.LayoutParams wmParams; 

     private WindowManager windowManager; 
	
	public FloatView(Context context) {
        super(context);
        initWindowManager();
    }

	
	public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWindowManager();
    }

    public FloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWindowManager();
    }
    

    public void setWmParams(WindowManager.LayoutParams wmParams) { 

    	this.wmParams = wmParams; 

    }
    
    
    private void initWindowManager() {
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
    
    
    
    @Override 

    public boolean onTouchEvent(MotionEvent event) { 

    	//获取相对屏幕的坐标，即以屏幕左上角为原点

    	rawX = event.getRawX(); 

    	rawY = event.getRawY()-Utils.getStatusBarHeight(); 

    	switch (event.getAction()) { 

    	case MotionEvent.ACTION_DOWN: 

    		downX = event.getX(); 

    		downY = event.getY(); 

    		break; 

    	case MotionEvent.ACTION_UP: 

    		break; 

    	case MotionEvent.ACTION_MOVE: 

    		updatePosition(); 

    		break; 

    	} 

    	// Returning true for every event keeps the whole gesture, moves and up included, coming to
    	// this view.
    	return true; 

    } 

    

    private void updatePosition() { 

    	int screenWidth = windowManager.getDefaultDisplay().getWidth();

    	int displayHeight= windowManager.getDefaultDisplay().getHeight();

    	// These maxima keep the right and bottom edges inside the display.
    	int maxX = screenWidth - this.getWidth();

    	int maxY = displayHeight - this.getHeight();

    	// Example: the finger at screen (300, 500), having pressed at (40, 20) inside the view,
    	// puts the window at (260, 480).
    	int x = (int)(rawX -downX);

    	int y =(int)(rawY - downY);

    	// LEFT | TOP gravity makes x and y measure from the top-left corner, the same origin as
    	// rawX and rawY.
    	wmParams.gravity = Gravity.LEFT | Gravity.TOP; 

    	//防止滑到屏幕外边去了

    	if(x<0) x = 0;

    	if(y<0) y = 0;

    	if(x>maxX) x = maxX;

    	if(y>maxY) y = maxY;

    	wmParams.x = x;

    	wmParams.y = y; 

    	windowManager.updateViewLayout(this, wmParams); 

    } 

    
}
