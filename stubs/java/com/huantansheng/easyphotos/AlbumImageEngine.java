package com.huantansheng.easyphotos;

/**
 * Stand-in for the image engine of EasyPhotos (com.huantansheng.easyphotos), which no registry
 * serves: what an album takes when it is opened (AlbumImageEngine.getInstance()). The album here
 * hands picking to the system, so the engine only marks the request.
 */
public final class AlbumImageEngine {

    private static final AlbumImageEngine INSTANCE = new AlbumImageEngine();

    private AlbumImageEngine() {
    }

    public static AlbumImageEngine getInstance() {
        return INSTANCE;
    }
}
