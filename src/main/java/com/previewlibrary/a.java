package com.previewlibrary;

import com.previewlibrary.loader.a_2;

/**
 * Holds the image loader of the preview screen: the app registers it once at start
 * ({@code a.a().a(loader)}).
 */
public class a {

    private static final a INSTANCE = new a();

    private a_2 loader;

    public static a a() {
        return INSTANCE;
    }

    public void a(a_2 loader) {
        this.loader = loader;
    }

    public a_2 b() {
        if (loader == null) {
            throw new IllegalStateException("no preview image loader registered");
        }
        return loader;
    }
}
