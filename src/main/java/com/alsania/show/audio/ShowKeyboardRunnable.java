/*
 * When run, requests the soft keyboard for the fragment's input box, with no flags.
 */
package com.alsania.show.audio;

class ShowKeyboardRunnable implements Runnable {
    final AudioShowPanelFragment owner;

    ShowKeyboardRunnable(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.inputMethodManager.showSoftInput(owner.inputEdit, 0);
    }
}
