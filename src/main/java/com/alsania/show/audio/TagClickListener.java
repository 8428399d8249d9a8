/*
 * Sends the clicked view's String tag to the activity's sendTag, skipping clicks that
 * Utils.isFastClick flags; an exception from sending is printed and not rethrown.
 */
package com.alsania.show.audio;

import android.view.View;

import com.alsania.utils.Utils;

class TagClickListener implements View.OnClickListener {
    final VideoShowFragment host;

    TagClickListener(VideoShowFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) {
            // The tag must be a String or null; any other type throws ClassCastException outside
            // the try.
            String tag = (String) view.getTag();
            try {
                this.host.activity.sendTag(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
