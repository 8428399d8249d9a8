/*
 * Click handler with the same steps as ServiceHomeClickListener: it opens HomeActivity from the
 * current activity and cancels guideDialog.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

class ServiceHomeOpenListener implements View.OnClickListener {

    final ShowselfService service;

    ServiceHomeOpenListener(ShowselfService service){
        this.service=service;
    }

    @Override
    public void onClick(View v) {
        // If the current activity is null, this throws before the dialog is cancelled.
        Intent intent = new Intent(((ShowSelfApp) service.getApplication()).getCurrentActivity(), HomeActivity.class);
        ((ShowSelfApp) service.getApplication()).getCurrentActivity().startActivity(intent);
        service.guideDialog.cancel();
    }
}
