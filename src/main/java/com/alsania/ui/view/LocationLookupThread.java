package com.alsania.ui.view;

import com.alsania.utils.Utils;

/**
 * Resolves the given coordinates via {@link Utils#getAddress(String,String)}
 * off the UI thread and hands the result back on the UI thread while the
 * view is still attached.
 */
class LocationLookupThread extends Thread {
    final ViewMessageHandler handler;
    final String latitude;
    final String longitude;
    LocationLookupThread(ViewMessageHandler handler, String latitude, String longitude) {
        super();
        this.handler = handler;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        String address = Utils.getAddress(latitude, longitude);
        if (handler.owner.isAttachedToWindow()) {
            handler.owner.activity.runOnUiThread(new LocationLookupResultRunnable(this, address));
        }
    }
}
