package com.enmoli.themeservice.domain;

import java.util.List;
import java.util.Map;

/**
 * A message template of the theme resources ("messageTemplates"): its name (the one a room
 * message lists under "templates"), the theme it is for ("white", "black" or none for both), the
 * region it is shown in, and its parts. A part is a map: "type" (Text, Image, Animation, Param),
 * "value" and "url" with ${variable} placeholders, "style" (the name of an entry of "styles"),
 * and any further keys, which the resolved fragment keeps.
 */
public class MessageTemplateDef {
    private String name;
    private String theme;
    private String region;
    private List<Map<String, Object>> messageParts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<Map<String, Object>> getMessageParts() {
        return messageParts;
    }

    public void setMessageParts(List<Map<String, Object>> messageParts) {
        this.messageParts = messageParts;
    }
}
