package com.alsania.fragment;

/**
 * Applies loaded text to the fragment on the UI thread.
 */
class SecondaryTextUpdateRunnable implements Runnable {
    final SecondaryTextLoadThread task;
    final String text;

    SecondaryTextUpdateRunnable(SecondaryTextLoadThread task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        // Runs on the UI thread and ends in the same onTextResolved as TextUpdateRunnable.
        task.fragment.onTextResolved(text);
    }
}
