package com.media.laifeng.camera.exception;

/**
 * 相机不支持异常
 */

public class CameraNotSupportException extends Exception {
}
