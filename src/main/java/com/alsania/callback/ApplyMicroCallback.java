/*
 * Callback that hands a clicked view and its ApplyMicroBean to the listener.
 */
package com.alsania.callback;

import android.view.View;

import com.alsania.chatroom.bean.ApplyMicroBean;

public interface ApplyMicroCallback {
    void onApplyMicroClicked(View view, ApplyMicroBean applyMicroBean);
}
