/*
 * Callback interface that delivers a single yes or no result.
 */
package com.alsania.view;

public abstract interface BooleanCallback {

    abstract void onResult(boolean accept);
}
