/*
 * A speech bubble that shows a gift note above an anchor view, fades in and then fades out 3 s
 * later. showGiftNote hides any earlier note, measures the text and draws a rounded bubble with an
 * arrow pointing down toward the anchor. It then places the bubble with margins and starts a timer
 * on a Handler shared with onDialogDismissed and onDestroy. After onDestroy the handler is null,
 * so a timeout that still runs does nothing.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.TriangleEdgeTreatment;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomGiftNoteLayoutBinding;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;

public class GiftNoteView extends ConstraintLayout {

    private Handler handler = new Handler();

    private RoomGiftNoteLayoutBinding binding;

    private Context context;


    public GiftNoteView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.room_gift_note_layout, this, true);
        // Turns off clipping, so the bubble can be drawn outside this layout's padding and
        // children.
        setClipToPadding(false);
        setClipChildren(false);
        binding.noteText.setVisibility(View.GONE);
    }

    public void hideGiftNote() {
        // Only fades a visible note; it turns GONE when the exit animation ends.
        if (binding.noteText.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.window_alpha_exit);
            binding.noteText.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.noteText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void showGiftNote(View anchor, String sendNote, int position) {
        hideGiftNote();
        LogUtil.info("showGiftNote", "showGiftNote:" + sendNote);

        if (TextUtils.isEmpty(sendNote)) {
            return;
        }
        boolean left = false;
        // Positions 0 and 1 of each group of 4 (0, 1, 4, 5, ...) put the bubble on the anchor's
        // left side. Every other position puts it on the right.
        switch (position % 4) {
            case 0:
            case 1:
                left = true;
                break;
        }
        int measureWidth, measureHeight;
        binding.noteText.setText(sendNote);
        // measure(0, 0) gives the text's natural unconstrained size, and both the bubble shape and
        // the placement use that size.
        binding.noteText.measure(0, 0);
        measureWidth = binding.noteText.getMeasuredWidth();
        measureHeight = binding.noteText.getMeasuredHeight();
        applyBubbleBackground(measureWidth, left);
        positionNote(anchor, new int[]{measureWidth, measureHeight}, left);
        binding.noteText.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.window_alpha_enter);
        binding.noteText.startAnimation(animation);
        // Drops any earlier timeout, so a newer note gets its full 3 s.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::onNoteTimeout, 3000);
    }

    private void onNoteTimeout() {
        if (handler != null) {
            hideGiftNote();
        }
    }

    private void positionNote(View anchor, int[] widthHeight, boolean isLeft) {
        int[] pos = new int[2];
        anchor.getLocationInWindow(pos);
        // The bubble's bottom ends 22 dp above the anchor's top. On the left it starts 10 dp
        // inside the anchor's left edge; on the right it ends 10 dp inside the anchor's right
        // edge.
        int marginTop = pos[1] - widthHeight[1] - DensityUtil.dpToPx(22.0F);
        int marginLeft = isLeft ? pos[0] + DensityUtil.dpToPx(10.0F) : pos[0] + anchor.getWidth() - DensityUtil.dpToPx(10.0F) - widthHeight[0];
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.noteText.getLayoutParams();
        params.leftMargin = marginLeft;
        params.topMargin = marginTop;
    }


    private void applyBubbleBackground(int width, boolean isLeft) {
        int arrowWidth = DensityUtil.dpToPx(7.0F);
        // width / 2 is integer division. For width 200 px at 2 px per dp, arrowWidth is 14 and
        // baseWidth is 80, so offset is (int)(80 - 16.17) = 63. A left bubble negates it to -63.
        float baseWidth = width / 2 - DensityUtil.dpToPx(10.0F);
        int offset = (int) (baseWidth - (float) arrowWidth / 0.866F);
        if (isLeft) {
            offset = -offset;
        }
        ShapeAppearanceModel appearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(DensityUtil.dpToPx(10.0F))
                .setBottomEdge(new OffsetEdgeTreatment(new TriangleEdgeTreatment(arrowWidth, false), offset)).build();
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(appearanceModel);
        drawable.setTint(Color.parseColor("#a8000000"));
        drawable.setPaintStyle(Paint.Style.FILL);
        binding.noteText.setBackground(drawable);
    }


    /**
     * Cancels a pending timeout but keeps the handler, so later notes still work.
     */
    public void onDialogDismissed() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
