/*
 * Cancel button handler that closes whichever dialog is currently stored in the comment adapter's
 * dialog field.
 */
package com.alsania.adapter;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    CancelClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        adapter.dialog.cancel();
    }
}
