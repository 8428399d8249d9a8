/*
 * Response parser that builds its status map with ParseUtil.parseRoomInfo from the inherited body.
 */
package com.alsania.model;

import java.util.HashMap;

import com.alsania.base.ResponseParser;
import com.alsania.net.ParseUtil;

public class VideoParamsRequest extends ResponseParser {

    public VideoParamsRequest(){
        super(2);
    }

    @Override
    protected HashMap parseStatusMap() {
        // A null body gives a null map.
        return body != null ? ParseUtil.parseRoomInfo(body) : null;
    }
}
