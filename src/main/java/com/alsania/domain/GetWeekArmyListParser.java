/*
 * Parses the weekly army list by handing the stored response to
 * com.alsania.net.ResponseParser.parseArmyHomeResponse, and returns null when no response is
 * stored.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;

import java.util.HashMap;

/**
 * 这周军团列表
 */
public class GetWeekArmyListParser extends ResponseParser {
    public GetWeekArmyListParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return com.alsania.net.ResponseParser.parseArmyHomeResponse(mResponse);
        }
        return null;
    }

}
