package com.alsania.show.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Gives a PK progress bar's side the "weight" property an ObjectAnimator drives: the view's
 * horizontal chain weight in its ConstraintLayout.
 */
public class PkViewWrapperConstraint {
    private final View target;

    public PkViewWrapperConstraint(View target) {
        this.target = target;
    }

    public float getWeight() {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        return params instanceof ConstraintLayout.LayoutParams
                ? ((ConstraintLayout.LayoutParams) params).horizontalWeight : 0f;
    }

    public void setWeight(float weight) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).horizontalWeight = weight;
            target.setLayoutParams(params);
        }
    }
}
