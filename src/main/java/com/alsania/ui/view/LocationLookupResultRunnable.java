/*
 * Runs on the UI thread after a location lookup and passes the resolved address to the owner
 * view's removeMessage.
 */
package com.alsania.ui.view;

class LocationLookupResultRunnable implements Runnable {
    final LocationLookupThread parent;
    final String address;
    LocationLookupResultRunnable(LocationLookupThread parent, String address) {
        this.parent = parent;
        this.address = address;
    }

    @Override
    public void run() {
        parent.handler.owner.removeMessage(address);
    }
}
