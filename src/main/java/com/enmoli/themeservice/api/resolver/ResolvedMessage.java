package com.enmoli.themeservice.api.resolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A room message resolved for one screen region: the region and the fragments it shows there, in order. */
public class ResolvedMessage {

    /** The screen regions a message can be shown in. */
    public enum Region {
        PublicMessage, PrivateMessage, FlipIn, FlyingMessage, FlyingSuperMessage, TopRemindMessage, Animation
    }

    private Region region;
    private List<Fragment> fragments = new ArrayList<>();

    public ResolvedMessage() {
    }

    public ResolvedMessage(Region region, List<Fragment> fragments) {
        this.region = region;
        this.fragments = fragments;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    /** One piece of a message: its type, value (text or image URL), link and display style. */
    public static class Fragment extends java.util.HashMap<String, Object> {
        private FragmentType type;
        private Object value;
        private Object url;
        private Map<String, Object> style;

        public FragmentType getType() {
            return type;
        }

        public void setType(FragmentType type) {
            this.type = type;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public Object getUrl() {
            return url;
        }

        public void setUrl(Object url) {
            this.url = url;
        }

        public Map<String, Object> getStyle() {
            return style;
        }

        public void setStyle(Map<String, Object> style) {
            this.style = style;
        }
    }
}
