package com.media.laifeng.camera.exception;

/**
 * 相机权限未打开异常
 */

public class CameraDisabledException extends Exception {
}
