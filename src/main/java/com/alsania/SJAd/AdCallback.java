/*
 * Reports an ad step's outcome: onSuccess, or onError with a message.
 */
package com.alsania.SJAd;

public interface AdCallback {
    void onSuccess();

    void onError(String errorMsg);
}
