/*
 * Wraps a row with one title text view, found by an id from the imported R class, and sets its
 * text on bind.
 */
package com.alsania.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.chat.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {


    private TextView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    public void bind(String string) {
        titleView.setText(string);
    }
}
