/*
 * Checked exception that wraps a lower-level camera failure as its cause.
 */
package com.media.laifeng.camera.exception;

public class CameraHardwareException extends Exception {

    public CameraHardwareException(Throwable throwable) {
        super(throwable);
    }
}
