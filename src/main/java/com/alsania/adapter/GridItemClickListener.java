/*
 * Click handler for one grid cell: a tap starts ActvyPersonActivity with the adapter's current
 * activity id as "aid" and this cell's user id as "fuid".
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.activity.ActvyPersonActivity;

class GridItemClickListener implements View.OnClickListener {
    private int userId;
    final ImageGridAdapter2 adapter;

    public GridItemClickListener(ImageGridAdapter2 imageGridAdapter2, int id) {
        adapter = imageGridAdapter2;
        this.userId = id;
    }

    
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, ActvyPersonActivity.class);
        // activityId is read when the click happens, not when the listener is built, so a later
        // setActivityId on the adapter reaches cells that are already bound.
        intent.putExtra("aid", adapter.activityId);
        intent.putExtra("fuid", userId);
        adapter.context.startActivity(intent);
        
    }

}
