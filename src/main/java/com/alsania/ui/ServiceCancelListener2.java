/*
 * Click handler that only cancels the service's guideDialog, the same as ServiceCancelListener.
 */
package com.alsania.ui;

import android.view.View;

class ServiceCancelListener2 implements View.OnClickListener {

    final ShowselfService service;

    ServiceCancelListener2(ShowselfService service){
        this.service=service;
    }

    @Override
    public void onClick(View v) {
        service.guideDialog.cancel();
    }
}
