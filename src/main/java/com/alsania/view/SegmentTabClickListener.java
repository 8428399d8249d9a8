/*
 * Click handler for the segments of an EnCustomSegmentView, where each segment TextView is tagged
 * with its Integer index.
 */
package com.alsania.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alsania.utils.AppConstants;

class SegmentTabClickListener implements View.OnClickListener {

    final EnCustomSegmentView segmentView;

    SegmentTabClickListener(EnCustomSegmentView encustomsegmentview) {
        segmentView = encustomsegmentview;
    }

    @Override
    public void onClick(View view) {
        int i = ((Integer) view.getTag()).intValue();
        // A click on the selected segment does nothing. Otherwise the old segment is deselected in
        // the accent color and the new one is selected in white. selectedIndex is updated before
        // the listener is told, so the listener sees the new index.
        if (i != segmentView.selectedIndex) {
            TextView textview = (TextView) segmentView.findViewWithTag(Integer.valueOf(segmentView.selectedIndex));
            textview.setSelected(false);
            textview.setTextColor(AppConstants.accentColor);
            TextView textview1 = (TextView) segmentView.findViewWithTag(Integer.valueOf(i));
            textview1.setSelected(true);
            textview1.setTextColor(Color.WHITE);
            segmentView.selectedIndex = i;
            if (segmentView.selectListener != null)
                segmentView.selectListener.onSegmentSelected(segmentView.selectedIndex);
        }
    }
}
