/*
 * Moves the service's action sequence forward when the action dialog's next button is clicked. It
 * closes the dialog and runs the bound item directly if its type is 1. Otherwise it advances
 * actionIndex: types 1 and 3 show another action dialog, and type 2 runs the next action.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.model.ActionItem;

class ServiceNextButtonListener implements View.OnClickListener {

    final ShowselfService service;

    final ActionItem item;

    ServiceNextButtonListener(ShowselfService service, ActionItem item){
        this.service=service;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        service.dialog.cancel();
        if(item!=null && Integer.parseInt(item.getType())==1)
        {
            service.executeAction2(item);
        }
        else {
            service.actionIndex=service.actionIndex+1;
            // The size check stops at the end; for example, with 3 actions and index 3, nothing
            // more happens.
            if(service.actions.size()>=service.actionIndex+1)
            {
                ActionItem next=service.actions.get(service.actionIndex);
                if(Integer.parseInt(next.getType())==1)
                {
                    ShowselfService.showActionDialog(service,next);
                }
                else if(Integer.parseInt(next.getType())==2)
                {
                    service.executeAction2(next);
                }
                else if(Integer.parseInt(next.getType())==3)
                {
                    ShowselfService.showActionDialog(service,next);
                }
            }
        }
    }
}
