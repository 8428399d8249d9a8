/*
 * Runnable that, when run, hands a request and its result to the request's listener.
 */
package com.alsania.request;

class DeliverResultTask implements Runnable {

    final BaseHttpRequest request;
    final Object result;

    DeliverResultTask(BaseHttpRequest request, Object result) {
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        request.listener.onRequestFinish(request, result);
    }
}
