/*
 * Delegates room list parsing to JsonParser.parseRoomsList under the "rooms" key, returning null
 * when no body is set.
 */
package com.alsania.model;

import java.util.HashMap;

import com.alsania.base.ResponseParser;

public class RoomListRequest extends ResponseParser {

    public RoomListRequest() {
        super(2);
    }

    @Override
    protected HashMap parseStatusMap() {
        return body != null ? com.alsania.net.JsonParser.parseRoomsList(body, "rooms") : null;
    }
}
