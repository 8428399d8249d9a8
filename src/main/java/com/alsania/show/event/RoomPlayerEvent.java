/*
 * Carries one of ten Type tags for room player actions such as playback setup, video refresh and
 * rotation, with no payload attached.
 */
package com.alsania.show.event;

public class RoomPlayerEvent {

    public RoomPlayerEvent(Type type) {
        this.type = type;
    }

    private Type type;

    public Type getType() {
        return type;
    }

    public enum Type{
        SET_LIVE_STATUS,
        INIT_AND_PLAY,
        SET_LIVE_STATUS_AND_GET_MEDIA,
        GET_ALBUM,
        REFRESH_VIDEO,
        REFRESH_3D_VIDEO,
        ROTATE_VIDEO,
        VIDEO_COME_BACK,
        COME_BACK_FROM_SHARE,
        INITPLAYER,
    }
}
