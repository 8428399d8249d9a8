/*
 * Caches the six child views of one account row, found once when the holder is built, so that
 * ChangeAccountAdapter.onBindData can write to them on every rebind without searching the view
 * tree again. Any ID missing from the row layout leaves its field null.
 */
package com.alsania.accountswitch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.R;

public class ChangeAccountViewHolder extends RecyclerView.ViewHolder {
    
    public ImageView avatar;
    public ImageView level;
    public TextView nickName;
    public TextView showId;
    public ImageView loginType;
    public ImageView arrow;

    public ChangeAccountViewHolder(@NonNull View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.iv_change_account_avatar);
        level = itemView.findViewById(R.id.iv_change_account_level);
        nickName = itemView.findViewById(R.id.tv_change_account_nickname);
        showId = itemView.findViewById(R.id.tv_change_account_showid);
        arrow = itemView.findViewById(R.id.iv_change_account_arrow);
        loginType = itemView.findViewById(R.id.iv_change_account_loginType);
    }
}
