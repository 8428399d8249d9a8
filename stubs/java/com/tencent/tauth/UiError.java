// Stand-in for QQ sign-in and share (com.tencent.tauth), which no registry serves (see Tencent).
package com.tencent.tauth;

/** Why a request failed. */
public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "UiError{" + errorCode + ", " + errorMessage + "}";
    }
}
