package com.alsania.ui.view;

import com.alsania.utils.Utils;

/**
 * Same as {@link LocationLookupThread}; the result is handed to
 * {@link AudioShowChatView#removeMessage} on the UI thread.
 */
class LocationRetryLookupThread extends Thread {
    final ViewMessageHandler handler;
    final String latitude;
    final String longitude;
    LocationRetryLookupThread(ViewMessageHandler handler, String latitude, String longitude) {
        super();
        this.handler = handler;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        String address = Utils.getAddress(latitude, longitude);
        if (handler.owner.isAttachedToWindow()) {
            handler.owner.activity.runOnUiThread(new LocationRetryResultRunnable(this, address));
        }
    }

}
