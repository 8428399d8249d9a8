/*
 * Confirmation callback for the dialog shown when the room-control role is removed; it holds the
 * creating task.
 */
package com.alsania.ui.show;

import com.alsania.utils.ConfirmCallback;

class CancelControlDialogCallback implements ConfirmCallback {
    final ShowMessageTask task;

    CancelControlDialogCallback(ShowMessageTask task) {
        this.task = task;
    }

    @Override
    public void onResult(boolean confirmed) {
    }
}
