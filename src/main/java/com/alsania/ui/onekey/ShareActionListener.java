/*
 * Receives the outcome of a share: success, error or cancel.
 */
package com.alsania.ui.onekey;

/**分享事件监听器*/
public interface ShareActionListener {
    void onSuccess();

    void onError();

    void onCancel();
}
