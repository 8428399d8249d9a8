/*
 * An empty holder that only wraps its given item view, adding no binding.
 */
package com.alsania.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder{


    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
