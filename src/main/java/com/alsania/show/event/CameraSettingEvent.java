/*
 * Has no constructor argument, so every instance reports the SET_RTC_STATE tag.
 */
package com.alsania.show.event;

public class CameraSettingEvent {
    private Type type = Type.SET_RTC_STATE;

    public Type getType() {
        return type;
    }

    public enum Type {
        SET_RTC_STATE,
    }
}
