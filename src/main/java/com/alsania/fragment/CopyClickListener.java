/*
 * Dialog button handler that writes its fixed text into the system clipboard through the legacy
 * android.text.ClipboardManager, replacing any earlier clip, then confirms with the copied toast.
 */
package com.alsania.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.alsania.R;
import com.alsania.utils.Utils;

/**
 * Copies the given text to the clipboard.
 */
class CopyClickListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;
    final String text;

    CopyClickListener(ProfileFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardManager manager = (ClipboardManager) fragment.appContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(text);
        Utils.showToastResId(fragment.appContext, R.string.copied);
    }
}
