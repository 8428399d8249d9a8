/*
 * Reports a share's start, finish and failure, each with a message variant.
 */
package com.alsania.ui.onekey;

public interface ShareStateListener {
    void onStart();

    void onStartMessage(String msg);

    void onFinish();

    void onFinishMessage(String msg);

    void onFail();

    void onFailMessage(String msg);
}
