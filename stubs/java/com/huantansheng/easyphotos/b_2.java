package com.huantansheng.easyphotos;

/**
 * Stand-in for the image engine that EasyPhotos (com.huantansheng.easyphotos), which no registry serves takes when an album is opened (b_2.a() as its callers name it). The
 * album here hands picking to the system, so the engine only marks the request.
 */
public final class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }
}
