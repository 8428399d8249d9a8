/*
 * Opens HomeActivity from whichever activity the app reports as current, then cancels the
 * service's guide dialog.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

class ServiceHomeClickListener implements View.OnClickListener {
    final ShowselfService service;

    ServiceHomeClickListener(ShowselfService service){
        this.service=service;
    }

    @Override
    public void onClick(View v) {
        // The current activity, not the service, starts the intent, so no new-task flag is needed.
        Intent intent = new Intent(((ShowSelfApp) service.getApplication()).getCurrentActivity(), HomeActivity.class);
        ((ShowSelfApp) service.getApplication()).getCurrentActivity().startActivity(intent);
        service.guideDialog.cancel();
    }
}
