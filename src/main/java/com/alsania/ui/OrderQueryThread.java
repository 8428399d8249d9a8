/*
 * Waits on a background thread until the activity's inputLimit counter drops below zero, then
 * queues request 10077 with the order id, answered back to the same activity.
 */
package com.alsania.ui;

import java.util.HashMap;

import com.alsania.service.ServiceRequest;

class OrderQueryThread extends Thread {

    final RechargeActivity activity;
    final String orderId;

    OrderQueryThread(RechargeActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // Each pass sleeps one second, then decrements the shared counter, so a start value of 3
        // waits about four seconds.
        while (this.activity.inputLimit >= 0) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.activity.inputLimit--;
        }
        HashMap localHashMap = new HashMap();
        localHashMap.put("orderid", this.orderId);
        this.activity.addTask(new ServiceRequest(10077, localHashMap), this.activity);
    }
}
