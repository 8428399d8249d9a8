/*
 * Response parser that passes the raw response, when there is one, to the net package's
 * parseArmyCreateInfo and returns its map, or returns null when there is no response.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;

import java.util.HashMap;

public class CreateArmyParser extends ResponseParser {
    public CreateArmyParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if(mResponse!=null) {
            return com.alsania.net.ResponseParser.parseArmyCreateInfo(mResponse);
        }
        return null;
    }
}
