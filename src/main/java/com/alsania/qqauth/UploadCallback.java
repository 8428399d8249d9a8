package com.alsania.qqauth;

/**
 * Outcome of a picture upload as PicUploadThread reports it: onSuccess when ret is 0, or onFailure
 * with that code.
 */
public abstract interface UploadCallback {
    public abstract void onSuccess();

    public abstract void onFailure(int ret);
}
