/*
 * Grid cell click handler that asks ItemGridAdapter to show its popup for the one ContactItem
 * captured when the cell was bound.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.ContactItem;

class CardClickListener5 implements View.OnClickListener {
    final ItemGridAdapter adapter;
    private ContactItem card = null;

    public CardClickListener5(ItemGridAdapter adapter, ContactItem card) {
        this.adapter = adapter;
        this.card = card;
    }

    public void onClick(View v) {
        // 展示卡片信息
        adapter.showCardPopup(card);

    }
}
