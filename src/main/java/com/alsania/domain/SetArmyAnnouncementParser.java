/*
 * ResponseParser subclass that passes 2 to the base constructor and builds its result map with
 * parseArmyCreate from com.alsania.net.ResponseParser.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;

import java.util.HashMap;

public class SetArmyAnnouncementParser extends ResponseParser {
    public SetArmyAnnouncementParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // Without a stored response there is nothing to parse, so the method returns null rather
        // than an empty map.
        if (mResponse != null) {
            return com.alsania.net.ResponseParser.parseArmyCreate(mResponse);
        }
        return null;
    }
}
