package com.alsania.h5notice;

/**
 * 通知处理事件: posted when the next H5 notice may be shown.
 */
public class NewsHandleEvent {
}
