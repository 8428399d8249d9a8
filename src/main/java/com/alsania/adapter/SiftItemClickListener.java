/*
 * Selects an area when its row is tapped: it writes the area name in parentheses to the count
 * label, stores the id and name on SiftActivity, and refreshes the list.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.AreaInfo;

 class SiftItemClickListener implements View.OnClickListener{

      private int position;
     final SiftListAdapter owner;


   public SiftItemClickListener(final SiftListAdapter owner, int position) {
     this.owner = owner;
     this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.countLabel.setText("("+((AreaInfo)owner.items.get(position)).getAreaName()+")");
        owner.activity.setAreaId(((AreaInfo)owner.items.get(position)).getAreaId());
        owner.activity.setAreaName(((AreaInfo)owner.items.get(position)).getAreaName());
        // The refresh moves the left icon, because getView compares each row's name against the
        // label text just written.
        owner.notifyDataSetChanged();
    }
}
