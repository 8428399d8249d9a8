/*
 * Only cancels the service's guide dialog on click; unlike ServiceCgCancelListener, it sends no
 * request.
 */
package com.alsania.ui;

import android.view.View;

class ServiceCancelListener implements View.OnClickListener {


    final ShowselfService service;

    ServiceCancelListener(ShowselfService service){
        this.service=service;
    }

    @Override
    public void onClick(View v) {
        service.guideDialog.cancel();
    }
}
