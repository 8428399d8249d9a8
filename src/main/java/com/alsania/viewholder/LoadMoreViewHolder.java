/*
 * Footer row for a paged list whose updateState switches a progress bar and a text view between
 * three states.
 */
package com.alsania.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    private ProgressBar progressBar;
    private TextView textView;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progress_bar);
        textView = itemView.findViewById(R.id.text_view);
    }

    /**
     * State 0 shows only the no-more text, 1 hides both views, 2 shows the spinner with the
     * loading text; any other value leaves the views as they were.
     */
    public void updateState(int state) {
        switch (state) {
            case 0:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.not_have_more);
                break;
            case 1:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.now_upload);
                break;
            default:
                break;
        }
    }
}
