/*
 * Click handler that closes the chat menu screen by finishing the ChatMenuActivity it was built
 * with.
 */
package com.alsania.ui.notificationbox;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final ChatMenuActivity activity;

    BackClickListener(ChatMenuActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();

    }
}
