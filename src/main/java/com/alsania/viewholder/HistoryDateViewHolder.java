/*
 * Shows the date header row of a history list by copying a RecommendAnchorInfo's historyDate into
 * one text view on bind.
 */
package com.alsania.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.ui.R;

public class HistoryDateViewHolder extends RecyclerView.ViewHolder {


    private TextView dateView;

    public HistoryDateViewHolder(View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.tv_history_date);
    }

    public void bind(RecommendAnchorInfo info) {
        dateView.setText(info.historyDate);
    }
}
