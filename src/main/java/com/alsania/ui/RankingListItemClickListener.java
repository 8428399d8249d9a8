/*
 * Handles a pick in the board popup: closes it, marks only the tapped board selected, shows its
 * name as the title, switches the fragment to that board's id, type and key, then refreshes the
 * adapter.
 */
package com.alsania.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.domain.RankingListBoard;

class RankingListItemClickListener implements AdapterView.OnItemClickListener {

    final RankingListFragment fragment;

    RankingListItemClickListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        this.fragment.popupWindow.dismiss();
        // Clearing every board first leaves exactly one selected; arg2 is the tapped position and
        // must index into boards.
        for (int i = 0; i < this.fragment.boards.size(); i++)
            ((RankingListBoard) this.fragment.boards.get(i)).setSelected(false);
        ((RankingListBoard) this.fragment.boards.get(arg2)).setSelected(true);
        this.fragment.titleText.setText(((RankingListBoard) this.fragment.boards.get(arg2)).getName());
        this.fragment.showFragment(((RankingListBoard) this.fragment.boards.get(arg2)).getBoardId(), ((RankingListBoard) this.fragment.boards.get(arg2)).getBoardType(), ((RankingListBoard) this.fragment.boards.get(arg2)).getBoardKey());
        this.fragment.adapter.refresh();
    }
}
