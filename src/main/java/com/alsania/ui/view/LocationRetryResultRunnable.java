/*
 * Runs on the UI thread after a retry location lookup and hands the resolved address to the owner
 * view's removeMessage.
 */
package com.alsania.ui.view;

class LocationRetryResultRunnable implements Runnable {
    final LocationRetryLookupThread parent;
    final String address;
    LocationRetryResultRunnable(LocationRetryLookupThread parent, String address) {
        this.parent = parent;
        this.address = address;
    }

    @Override
    public void run() {
        parent.handler.owner.removeMessage(address);
    }
}
