/*
 * Inflates a placeholder layout with an image and a text into this ConstraintLayout and starts out
 * hidden; callers fill it through initView and then show or hide it through updateVisibility.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.ui.R;
import com.alsania.ui.binding.GeneralEmptyViewBinding;

public class GeneralEmptyView extends ConstraintLayout {
    GeneralEmptyViewBinding binding;

    public GeneralEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.general_empty_view_layout, this, true);
        // Starts GONE, so the placeholder takes no space until a caller passes true to
        // updateVisibility.
        updateVisibility(false);
    }

    public void initView(int imageResId,int stringResId){
        binding.emptyImage.setBackgroundResource(imageResId);
        binding.emptyText.setText(stringResId);
    }

    public void updateVisibility(boolean isShow){
        setVisibility(isShow?VISIBLE:GONE);
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
