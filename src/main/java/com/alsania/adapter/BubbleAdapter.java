package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.PublicBubbleBean;
import com.alsania.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The public-chat bubbles of PublicBubbleActivity and PublicBubbleDialogFragment: preview, name,
 * description and one action button. A worn bubble (status 2) offers taking it off (action 2), an
 * owned one (status 1) wearing it (action 1), any other is not obtained (action 0); the listener
 * gets the action, the item's position and its adminPropId.
 */
public class BubbleAdapter extends BaseQuickAdapter<PublicBubbleBean, BaseViewHolder> {

    public interface OnItemActionListener {
        void onItemAction(int action, int position, int adminPropId);
    }

    private final ImageLoader imageLoader;
    private OnItemActionListener actionListener;

    public BubbleAdapter(Context context, int layoutResId, List<PublicBubbleBean> bubbles) {
        super(layoutResId, bubbles);
        this.imageLoader = ImageLoader.getInstance(context);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PublicBubbleBean bubble) {
        imageLoader.displayImage(bubble.getPreviewUrl(), (ImageView) helper.getView(R.id.iv_bubble_preview));
        helper.setText(R.id.tv_bubble_name, bubble.getName());
        helper.setText(R.id.tv_bubble_descr, bubble.getDescr());
        final int action;
        TextView actionButton = helper.getView(R.id.tv_bubble_action);
        if (bubble.getStatus() == 2) {
            action = 2;
            actionButton.setText("取消佩戴");
        } else if (bubble.getStatus() == 1) {
            action = 1;
            actionButton.setText("佩戴");
        } else {
            action = 0;
            actionButton.setText("未获得");
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemAction(action, helper.getAdapterPosition() - getHeaderLayoutCount(), bubble.getAdminPropId());
                }
            }
        });
    }
}
