/*
 * A ViewPager whose paging can be switched off and whose touch stream can be observed. When
 * noScroll is set, interception and touch handling both return false, so the pager neither swipes
 * nor claims gestures. Otherwise down, move and up events are reported in screen coordinates to an
 * optional CustomTouchListener before normal ViewPager handling runs. An exception thrown while
 * deciding interception is printed and counts as not intercepting.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义 viewpager
 *
 */
public class CustomViewPager extends ViewPager {

    /**
     * Callbacks receive raw screen coordinates, not coordinates relative to the pager.
     */
    public interface CustomTouchListener{
        void onTouchDown(float x, float y);
        void onTouchMove(float x, float y);
        void onTouchUp(float x, float y);
    }

    private boolean noScroll = false;
    private CustomTouchListener touchListener;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With paging off, no listener callbacks fire either, because the switch below is skipped.
        if (noScroll)
            return false;
        else {
            // Masking strips pointer-index bits; cancel and extra-finger pointer events match no
            // case and are not reported.
            switch (ev.getAction()& MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if(touchListener != null)
                        touchListener.onTouchDown(ev.getRawX(), ev.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    if(touchListener != null)
                        touchListener.onTouchUp(ev.getRawX(), ev.getRawY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(touchListener != null)
                        touchListener.onTouchMove(ev.getRawX(), ev.getRawY());
                    break;
            }
            // The listener cannot consume the event; the pager still handles every event it was
            // given.
            return super.onTouchEvent(ev);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else {
            // Exceptions from the base interception are caught and printed, and the method then
            // falls through to return false.
            try{
                return super.onInterceptTouchEvent(ev);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void setCustomOnTouchListener(CustomTouchListener touchListener){
        this.touchListener = touchListener;
    }
}
