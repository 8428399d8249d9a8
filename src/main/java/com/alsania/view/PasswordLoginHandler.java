/*
 * Passes messages posted to PasswordLoginDialog's handler into its onTaskResult as an array of
 * what, obj and arg1. The dialog reads the first two as the callback id and the result map.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Message;

class PasswordLoginHandler extends Handler {

    final PasswordLoginDialog dialog;

    PasswordLoginHandler(PasswordLoginDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if(dialog.handler != null)
            dialog.onTaskResult(new Object[] {
                Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1)
            });
    }
	
}
