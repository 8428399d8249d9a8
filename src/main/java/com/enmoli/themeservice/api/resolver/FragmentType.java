package com.enmoli.themeservice.api.resolver;

/** What a resolved message fragment holds: text, or an image by URL. */
public enum FragmentType {
    Text, Image, Animation, Param;

    /** The type of this name; Text for a name that is none of them. */
    public static FragmentType of(String name) {
        for (FragmentType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return Text;
    }
}
