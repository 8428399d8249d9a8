package com.media.laifeng.camera.exception;

/**
 * 无相机异常
 */

public class NoCameraException extends Exception {
}
