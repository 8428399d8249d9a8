package com.alsania.view.recyclerview.recyclerview;

/** A tap on a row's menu button. */
public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
