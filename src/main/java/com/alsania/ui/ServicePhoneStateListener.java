/*
 * Clears the service's popups when the phone rings: it dismisses the action dialog and the reward
 * dialog if they are showing, then broadcasts com.alsania.pause_play. The idle and off-hook states
 * do nothing here.
 */
package com.alsania.ui;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alsania.view.RewardDialog;

class ServicePhoneStateListener extends PhoneStateListener{

    final ShowselfService service;

    ServicePhoneStateListener(ShowselfService service){
        this.service=service;
    }
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch(state){
            case TelephonyManager.CALL_STATE_IDLE:
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // Only ringing triggers this, so a call that goes straight to off-hook, such as an
                // outgoing call, leaves the dialogs open.
                if (service.dialog != null && service.dialog.isShowing()) {
                    service.dialog.dismiss();
                }

                RewardDialog rewardDialog = RewardDialog.getInstance(service);
                if (rewardDialog.isShowing()) {
                    rewardDialog.dismiss();
                }
                service.sendBroadcast(new Intent("com.alsania.pause_play"));
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }

}
