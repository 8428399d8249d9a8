/*
 * A two-state slide switch composed from four child images: btnOn and btnOff form the track,
 * indicate1 and indicate2 the knob. The value lives in state, while visualOn records what is
 * drawn. Pressing draws the opposite position at once, and releasing commits it and reports it
 * through ChangeListener. setState changes the value from code, redrawing only when the drawing
 * disagrees, and an optional TouchInterceptor can turn touch handling off per event.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsania.ui.R;

/**
 * 自定义滑动开关组合控件
 */
public class SlipNewButton extends RelativeLayout implements View.OnTouchListener {
    private ImageView indicate1;
    private ImageView indicate2;
    private ImageView btnOn;
    private ImageView btnOff;
    private boolean state;

    public boolean getState() {
        return state;
    }

    /**
     * Compares against visualOn, not the old state, so passing the value already drawn only stores
     * it. Outside a touch the knob is moved by swapping indicate1 and indicate2 visibility; during
     * one, indicate1 is animated instead.
     */
    public void setState(boolean state) {
        this.state = state;
        if (!visualOn && state){
            btnOff.setVisibility(INVISIBLE);
            btnOn.setVisibility(VISIBLE);
            if (!touchFlag){
                indicate1.setVisibility(INVISIBLE);
                indicate2.setVisibility(VISIBLE);
            }else {
                indicate2.setVisibility(INVISIBLE);
                indicate1.setAnimation(getGoRightAnimation());
            }
            visualOn = true;
        }else if (visualOn && !state){
            btnOn.setVisibility(INVISIBLE);
            indicate2.setVisibility(INVISIBLE);
            btnOff.setVisibility(VISIBLE);
            if (!touchFlag){
                indicate1.setVisibility(VISIBLE);
            }else {
                indicate1.setAnimation(getGoLeftAnimation());
            }
            visualOn = false;
        }
    }

    public SlipNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold children with these ids; the other methods use these fields without
        // null checks, so they require inflation to have finished.
        indicate2 = findViewById(R.id.indicate2);
        indicate1 = findViewById(R.id.indicate1);
        btnOn = findViewById(R.id.btn_on);
        btnOff = findViewById(R.id.btn_off);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 为全局变量状态监听变量赋值
     * @param changeListener
     */
    public void setOnChangedListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Differs from state between ACTION_DOWN and ACTION_UP, while the press previews the new
     * position.
     */
    private boolean visualOn;
    private float downX;
    private float upX;
    /**
     * Size of btnOff, refreshed on every handled touch and used only by the two animation
     * builders.
     */
    private int btnWidth;
    private int btnHeight;
    private ChangeListener changeListener;
    /**
     * True from the first handled event of a gesture until ACTION_UP or ACTION_CANCEL; setState
     * reads it to choose animation over a visibility swap.
     */
    public boolean touchFlag;

    private TouchInterceptor touchInterceptor;
    /**
     * When the interceptor answers true, onTouch returns false at once, leaving state, visuals and
     * touchFlag untouched.
     */
    public void setOnTouchXListener(TouchInterceptor listener) {
        this.touchInterceptor = listener;
    }

    /**
     * 按下时先切换显示，抬起时确定状态并通知监听器，取消时恢复显示
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(touchInterceptor!=null&&touchInterceptor.shouldIntercept()){
            return false;
        }else {
            touchFlag = true;
            //获取了图片的宽高
            btnWidth = btnOff.getWidth();
            btnHeight = btnOff.getHeight();

            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    // Draws the opposite of state right away, sliding the knob left when on and
                    // right when off; state itself waits for the release.
                    if(state) {
                        indicate1.setVisibility(INVISIBLE);
                        indicate2.setVisibility(INVISIBLE);
                        btnOff.setVisibility(VISIBLE);
                        btnOn.setVisibility(INVISIBLE);
                        indicate1.setAnimation(getGoLeftAnimation());
                        visualOn = false;
                    } else if (!state) {
                        indicate1.setVisibility(INVISIBLE);
                        indicate2.setVisibility(INVISIBLE);
                        btnOn.setVisibility(VISIBLE);
                        btnOff.setVisibility(INVISIBLE);
                        indicate1.setAnimation(getGoRightAnimation());
                        visualOn = true;
                    }
                    break;
                }
                // All four combinations of state and visualOn end with state inverted and the
                // listener told, so each release toggles exactly once. The last two branches
                // handle a drawing that still matches state, such as after setState during the
                // press, and redraw first.
                case MotionEvent.ACTION_UP: {
                    upX = event.getX();

                    if(!state && visualOn) {
                        indicate1.setVisibility(INVISIBLE);
                        indicate2.setVisibility(INVISIBLE);
                        state = true;
                        if (changeListener != null) {
                            changeListener.onChanged(state);
                        }
                    } else if (state && !visualOn) {
                        indicate1.setVisibility(INVISIBLE);
                        indicate2.setVisibility(INVISIBLE);
                        state = false;
                        if (changeListener != null) {
                            changeListener.onChanged(state);
                        }
                    } else if (!state && !visualOn) {
                        indicate1.setVisibility(INVISIBLE);
                        indicate2.setVisibility(INVISIBLE);
                        btnOn.setVisibility(VISIBLE);
                        btnOff.setVisibility(INVISIBLE);
                        indicate1.setAnimation(getGoRightAnimation());
                        state = true;
                        visualOn = true;
                        if (changeListener != null) {
                            changeListener.onChanged(state);
                        }
                    } else if(state && visualOn)  {
                        indicate1.setVisibility(INVISIBLE);
                        indicate2.setVisibility(INVISIBLE);
                        btnOff.setVisibility(VISIBLE);
                        btnOn.setVisibility(INVISIBLE);
                        indicate1.setAnimation(getGoLeftAnimation());
                        state = false;
                        visualOn = false;
                        if (changeListener != null) {
                            changeListener.onChanged(state);
                        }
                    }
                    // Cleared after the listener call, so a setState made inside onChanged still
                    // sees a touch and animates.
                    touchFlag = false;
                    break;
                }
                // Finger travel is ignored; only press and release matter.
                case MotionEvent.ACTION_MOVE: {
                    break;
                }
                // If a preview is drawn, reverts it so the knob matches state again; the listener
                // is not called.
                case MotionEvent.ACTION_CANCEL: {
                    touchFlag = false;
                    if(!state && visualOn) {
                        btnOff.setVisibility(VISIBLE);
                        btnOn.setVisibility(INVISIBLE);
                        indicate1.setAnimation(getGoLeftAnimation());
                        state = false;
                        visualOn = false;
                    } else if (state && !visualOn) {
                        btnOn.setVisibility(VISIBLE);
                        btnOff.setVisibility(INVISIBLE);
                        indicate1.setAnimation(getGoRightAnimation());
                        state = true;
                        visualOn = true;
                    }
                    break;
                }
            }
            // Consuming the event keeps the rest of the gesture, including ACTION_UP, coming to
            // this listener.
            return true;
        }
    }

    //向右移动的移动动画
    private AnimationSet getGoRightAnimation() {
        // Moves the knob by (btnWidth - btnHeight) / btnHeight of its own width in 150 ms and
        // holds it there. With btnOff 120 by 60 pixels the factor is (120 - 60) / 60 = 1, one full
        // knob width.
        AnimationSet goRight = new AnimationSet(true);
        goRight.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                (float) (btnWidth - btnHeight) / btnHeight, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f));
        goRight.setFillAfter(true);
        goRight.setDuration(150);
        return goRight;
    }

    //向左移动的移动动画
    private AnimationSet getGoLeftAnimation() {
        AnimationSet goLeft = new AnimationSet(true);
        // Mirror of the right slide, returning from that offset to the knob's laid-out position.
        goLeft.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                (float) (btnWidth - btnHeight) / btnHeight, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f));
        goLeft.setFillAfter(true);
        goLeft.setDuration(150);
        return goLeft;
    }

    /**
     * Called only from the ACTION_UP handling, with the value state has just taken; setState never
     * calls it.
     */
    public interface ChangeListener {
        void onChanged(boolean status);
    }
    public interface TouchInterceptor{
        boolean shouldIntercept();
    }
}
