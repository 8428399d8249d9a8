package com.alsania.show.rsparser;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One downloaded resource set (app or PC suite): its version and its named lists of entries, e.g.
 * "gifts" or "gameResources". Until a set was read from disk or downloaded its lists are empty, as the room
 * screens read them as soon as they open.
 */
public class ResourceMap {
    private long version;
    private Map<String, List<Map<String, Object>>> dataLists;

    public long getVersion() {
        return version;
    }

    void setVersion(long version) {
        this.version = version;
    }

    public Map<String, List<Map<String, Object>>> getDataLists() {
        return dataLists != null ? dataLists : Collections.<String, List<Map<String, Object>>>emptyMap();
    }

    void setDataLists(Map<String, List<Map<String, Object>>> dataLists) {
        this.dataLists = dataLists;
    }
}
