package com.alsania.adapter;

// Redraws the adapter after lazy bitmap loading finishes off the UI thread.
class NotifyDataRunnable implements Runnable {
    final BitmapLoadThread loader;

    NotifyDataRunnable(BitmapLoadThread loader) {
        this.loader = loader;
    }

    /**
     * Runs on the UI thread, where notifyDataSetChanged may safely redraw the list.
     */
    @Override
    public void run() {
        loader.adapter.notifyDataSetChanged();
    }
}
