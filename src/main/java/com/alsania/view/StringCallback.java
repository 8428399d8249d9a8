/*
 * Callback interface that delivers a single string result.
 */
package com.alsania.view;

public abstract interface StringCallback {

    abstract void onResult(String userInput);

}
