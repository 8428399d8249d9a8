package com.alsania.fragment;

/**
 * Applies loaded text to the fragment on the UI thread.
 */
class TextUpdateRunnable implements Runnable {
    final TextLoadThread task;
    final String text;

    TextUpdateRunnable(TextLoadThread task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        // Runs on the UI thread, posted by TextLoadThread through runOnUiThread.
        task.fragment.onTextResolved(text);
    }
}
