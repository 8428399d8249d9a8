package com.jalmeza.domain;

/**
 * What a chat line asks its BitmapProvider to draw: the kind and the fragment's value.
 */
public class JalmeZaBitmapStyle {
    public SJBitmapStyle bitmapStyle;
    public String content;
}
