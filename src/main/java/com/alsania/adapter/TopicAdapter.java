/*
 * Shows topics as a single-choice list. Tapping a topic selects it and clears every other; tapping
 * the selected one clears it. The listener hears the chosen topic id, or 0 for none. Selection is
 * stored on the TopicModel items themselves, and notifyDataSetChanged redraws all rows so their
 * backgrounds follow the flags.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.domain.squremodel.TopicModel;
import com.alsania.ui.R;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter {
    /**
     * The same list object given to the superclass, so flags changed here are what convert sees on
     * rebind.
     */
    private List<TopicModel> topics = null;
    private int selectedPosition = -1;
    private OnTopicSelectListener listener;


    public TopicAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        topics = data;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, Object o) {
        bindTopic(baseViewHolder, (TopicModel) o);
    }


    protected void bindTopic(@NonNull BaseViewHolder holder, TopicModel topicModel) {
        TextView tvTopic = (TextView) holder.itemView.findViewById(R.id.tv_topic);
        ConstraintLayout clBack = (ConstraintLayout) holder.itemView.findViewById(R.id.cl_back);

        // The holder's layout position is read at click time, so the click targets the row as
        // currently placed.
        clBack.setOnClickListener(v -> onTopicClick(topicModel, holder, v));
        if (topicModel.isSelect()) {
            clBack.setBackground(clBack.getResources().getDrawable(R.drawable.item_topic_back));
        } else {
            clBack.setBackground(clBack.getResources().getDrawable(R.drawable.item_topic_back_unselect));
        }
        tvTopic.setText(topicModel.getMsg());
    }

    private void onTopicClick(TopicModel topicModel, BaseViewHolder holder, View v) {
        // Deselecting sends id 0 to mean that no topic is chosen.
        if (topicModel.isSelect()) {
            topics.get(holder.getLayoutPosition()).setSelect(false);
            if (listener != null) {
                listener.onTopicSelected(0);
            }
        } else {
            // Walks the whole list so at most one item stays selected.
            for (int i = 0; i < topics.size(); i++) {
                if (holder.getLayoutPosition() == i) {
                    topics.get(i).setSelect(true);
                    if (listener != null) {
                        listener.onTopicSelected(topics.get(i).getTopicId());
                    }
                } else {
                    topics.get(i).setSelect(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(OnTopicSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTopicSelectListener {
        void onTopicSelected(int id);
    }
}
