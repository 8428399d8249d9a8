/*
 * A two-state switch made of on and off images plus two indicator images, driven directly by
 * touch. state holds the committed value, and visualState holds which image is currently
 * displayed. Pressing the half of the switch opposite the current state previews the other state.
 * The release position then decides whether the change is committed, and a commit notifies
 * OnChangedListener. The child views are looked up in onFinishInflate, so setState and onTouch
 * both depend on the inflated layout.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsania.ui.R;

public class SlipButton extends RelativeLayout implements OnTouchListener{

  /**
   * The committed value, the one reported to the listener.
   */
  private boolean state;//开关按钮的状态
  private float downX, upX;//按下时的X坐标，松开时的X坐标
  private boolean touching = false;//手指是否按在拉动开关按钮上
  private OnChangedListener changedListener;
  /**
   * Which image is shown. It can differ from state while a finger is down.
   */
  private boolean visualState;//当前视觉状态
  private int buttonWidth;
  private int buttonHeight;
  private ImageView indicator1, indicator2,btnOn,btnOff;
   //是否拦截SlipButton点击事件
  private boolean interceptAutoSwitch = false;

  public SlipButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnTouchListener(this);
  }

    /**
     * When true, touches go to the view's own onTouchEvent and the switch does not toggle itself.
     */
    public void setInterceptAutoSwitch(boolean interceptAutoSwitch) {
        this.interceptAutoSwitch = interceptAutoSwitch;
    }

    public boolean getState() {
    return state;
  }
  public void setState(boolean state) {
    this.state = state;
    // This acts only when the displayed image differs from the requested state. After a touch it
    // animates the indicator instead of swapping the indicators.
    if (!visualState && state) {
            btnOff.setVisibility(View.INVISIBLE);
            btnOn.setVisibility(View.VISIBLE);
        if (!touching) {
            indicator1.setVisibility(View.INVISIBLE);
            indicator2.setVisibility(View.VISIBLE);
        } else {
            indicator2.setVisibility(View.INVISIBLE);
            indicator1.setAnimation(getGoRightAnimation());
        }
      visualState = true;
    } else if (visualState && !state) {
            btnOn.setVisibility(View.INVISIBLE);
            indicator2.setVisibility(View.INVISIBLE);
            btnOff.setVisibility(View.VISIBLE);
        if (!touching) {
            indicator1.setVisibility(View.VISIBLE);
        } else {
            indicator1.setAnimation(getGoLeftAnimation());
        }
      visualState = false;
    }
  }
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    indicator1 = (ImageView) findViewById(R.id.indicate1);
    indicator2 = (ImageView) findViewById(R.id.indicate2);
    btnOn = (ImageView) findViewById(R.id.btn_on);
    btnOff = (ImageView) findViewById(R.id.btn_off);
  }
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }
  public interface OnChangedListener {
    void onChanged(boolean state);
  }

  public void setOnChangedListener(OnChangedListener listener) {
    changedListener = listener;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {

      //是否拦截onTouch事件
      if (interceptAutoSwitch) {
          return view.onTouchEvent(event);
      }

    touching = true;

      // The size is read on every touch. The half-width checks and the animation distances use it.
      buttonWidth = btnOff.getWidth();
      buttonHeight = btnOff.getHeight();

      switch (event.getAction() & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_DOWN://按下
              downX = event.getX();
              // Pressing the left half of an on switch previews off, and pressing the right half
              // of an off switch previews on. state itself is left unchanged until release.
              if (state && downX < buttonWidth / 2) {//打开状态
                  indicator1.setVisibility(View.INVISIBLE);
                  indicator2.setVisibility(View.INVISIBLE);
                  btnOff.setVisibility(View.VISIBLE);
                  btnOn.setVisibility(View.INVISIBLE);
                  indicator1.setAnimation(getGoLeftAnimation());
                  visualState = false;
              } else if (!state && downX > buttonWidth / 2) {//关闭状态
                  indicator1.setVisibility(View.INVISIBLE);
                  indicator2.setVisibility(View.INVISIBLE);
                  btnOn.setVisibility(View.VISIBLE);
                  btnOff.setVisibility(View.INVISIBLE);
                  indicator1.setAnimation(getGoRightAnimation());
                  visualState = true;
              }
              break;
          case MotionEvent.ACTION_UP://松开
              // On release, a finger on the half matching state with a preview showing reverts the
              // preview. A finger on the opposite half commits the change and notifies the
              // listener. Example: off, press right (preview on), release right: the third branch
              // sets state to true. Off, press right, slide and release left: the first branch
              // reverts to off. A release exactly at the midpoint matches no branch.
              upX = event.getX();
              if (!state && upX < buttonWidth / 2 && visualState) {
                  indicator1.setVisibility(View.INVISIBLE);
                  indicator2.setVisibility(View.INVISIBLE);
                  btnOff.setVisibility(View.VISIBLE);
                  btnOn.setVisibility(View.INVISIBLE);
                  indicator1.setAnimation(getGoLeftAnimation());
                  visualState = false;
              } else if (state && upX > buttonWidth / 2 && !visualState) {
                  indicator1.setVisibility(View.INVISIBLE);
                  indicator2.setVisibility(View.INVISIBLE);
                  btnOn.setVisibility(View.VISIBLE);
                  btnOff.setVisibility(View.INVISIBLE);
                  indicator1.setAnimation(getGoRightAnimation());
                  visualState = true;
              } else if (!state && upX > buttonWidth / 2 && visualState) {
                  indicator1.setVisibility(View.INVISIBLE);
                  indicator2.setVisibility(View.INVISIBLE);

                  state = true;

                  if (changedListener != null) {
                      changedListener.onChanged(true);
                  }
              } else if (state && upX < buttonWidth / 2 && !visualState) {
                  indicator1.setVisibility(View.INVISIBLE);
                  indicator2.setVisibility(View.INVISIBLE);

                  state = false;

                  if (changedListener != null) {
                      changedListener.onChanged(false);
                  }
              } else if (!state && upX > buttonWidth / 2 && !visualState) {
                  indicator1.setVisibility(View.INVISIBLE);
                  indicator2.setVisibility(View.INVISIBLE);
                  btnOn.setVisibility(View.VISIBLE);
                  btnOff.setVisibility(View.INVISIBLE);
                  indicator1.setAnimation(getGoRightAnimation());
                  visualState = true;
                  state = true;

                  if (changedListener != null) {
                      changedListener.onChanged(true);
                  }
              } else if (state && upX < buttonWidth / 2 && visualState) {
                  indicator1.setVisibility(View.INVISIBLE);
                  indicator2.setVisibility(View.INVISIBLE);
                  btnOff.setVisibility(View.VISIBLE);
                  btnOn.setVisibility(View.INVISIBLE);
                  indicator1.setAnimation(getGoLeftAnimation());
                  visualState = false;
                  state = false;

                  if (changedListener != null) {
                      changedListener.onChanged(false);
                  }
              }
              break;
          case MotionEvent.ACTION_CANCEL:
              // A cancelled gesture drops any preview and restores the images to the committed
              // state.
              if (!state && visualState) {
                  btnOff.setVisibility(View.VISIBLE);
                  btnOn.setVisibility(View.INVISIBLE);
                  indicator1.setAnimation(getGoLeftAnimation());
                  state = false;
                  visualState = false;
              } else if (state && !visualState) {
                  btnOn.setVisibility(View.VISIBLE);
                  btnOff.setVisibility(View.INVISIBLE);
                  indicator1.setAnimation(getGoRightAnimation());
                  state = true;
                  visualState = true;
              }
              break;
      }

    // Every event is consumed, so the view keeps receiving the moves and the release after the
    // press.
    return true;
  }

    /**
     * The indicator slides right by (buttonWidth - buttonHeight) / buttonHeight times its own
     * width over 150 ms. For a 100x40 button that is 1.5, or 60 px if the indicator is 40 px wide.
     * fillAfter keeps it at the end position.
     */
    private AnimationSet getGoRightAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, (buttonWidth - buttonHeight) / (float) buttonHeight,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setDuration(150);
        return animationSet;
    }

    /**
     * The mirror of getGoRightAnimation: the indicator starts at the same offset and returns to 0.
     */
    private AnimationSet getGoLeftAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, (buttonWidth - buttonHeight) / (float) buttonHeight,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setDuration(150);
        return animationSet;
    }

}
