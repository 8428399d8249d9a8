// Stand-in for the list-visibility utilities' getter over a RecyclerView (com.volokh.danylo.visibility_utils), full
// name of scroll_utils.b_2.
package com.volokh.danylo.visibility_utils.scroll_utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemPositionGetter extends b_2 {

    public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        super(layoutManager, recyclerView);
    }
}
