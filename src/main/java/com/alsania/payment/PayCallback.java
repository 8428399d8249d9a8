/*
 * Two-outcome listener where success and failure both receive a T.
 */
package com.alsania.payment;

public interface PayCallback<T> {
    void onSuccess(T result);

    void onFailure(T result);
}
