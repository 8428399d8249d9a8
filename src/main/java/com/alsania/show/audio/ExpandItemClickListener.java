/*
 * Opens or closes an expandable panel under a tapped row of the audio room's audience list. The
 * panel view carries the row's AudienceItem as its tag, and the item's expanded flag is kept in
 * step with the panel's visibility. Opening also plays a layout animation, swaps an indicator
 * background and scrolls guestListView to the row.
 */
package com.alsania.show.audio;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alsania.show.model.AudienceItem;

class ExpandItemClickListener implements AdapterView.OnItemClickListener {
    final AudioShowRoomFragment host;

    ExpandItemClickListener(AudioShowRoomFragment audioShowRoomFragment) {
        this.host = audioShowRoomFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView,
                            int position, long arg3) {
        LinearLayout extendLayout = (LinearLayout) itemView
                .findViewById(2131298259);
        AudienceItem audience = (AudienceItem) extendLayout.getTag();
        // Only other real users can be expanded
        if (audience != null && audience.getUserId() != this.host.activity.resultInfo.getUserId() && audience.getUserId() != 0) {
            // Visibility 0 is View.VISIBLE, so an open panel is collapsed to 8 (View.GONE) and its
            // indicator background reset.
            if (extendLayout.getVisibility() == 0) {
                audience.expanded = false;
                extendLayout.setVisibility(8);
                itemView.findViewById(2131298507)
                        .setBackgroundResource(2130838772);
                return;
            }
            // The flag is written on the data item as well as the view, so the open state stays
            // with the AudienceItem.
            audience.expanded = true;
            extendLayout.setVisibility(0);
            extendLayout.setLayoutAnimation(new LayoutAnimationController(
                    AnimationUtils.loadAnimation(this.host.audioActivity,
                            2130968641)));
            itemView.findViewById(2131298507).setBackgroundResource(
                    2130838847);
            // Moves the list so the expanded row is at the selected position.
            this.host.guestListView.setSelection(position);
        }
    }
}
