/*
 * Opens CardActivity with the uid of the BoardPerson at a fixed index of the grid adapter's list.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.domain.BoardPerson;
import com.alsania.ui.CardActivity;

// Opens that user's card when a grid member is tapped.
class GridCardClickListener implements View.OnClickListener {
    final PhotoGridAdapter owner;
    /**
     * This is an absolute index into owner.items, not a grid row; PhotoGridAdapter passes row * 4
     * plus the cell's column, so row 2, third cell gives 10.
     */
    private int position;

    public GridCardClickListener(PhotoGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BoardPerson p = (BoardPerson) owner.items.get(position);
        Intent intent = new Intent(owner.context, CardActivity.class);
        intent.putExtra("id", p.getUid());
        owner.context.startActivity(intent);
    }
}
