// Stand-in for QQ sign-in and share (com.tencent.tauth), which no registry serves (see Tencent).
package com.tencent.tauth;

/** Outcome of a sign-in or share request. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
