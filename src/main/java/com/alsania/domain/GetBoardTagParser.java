package com.alsania.domain;

import com.alsania.net.JsonResultParser;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

public class GetBoardTagParser extends ResponseParser {
    public GetBoardTagParser() {
        super(2);
    }
    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if(mResponse!=null){
            // Parsing is handed to JsonResultParser.parseTagAndGuide. A null response yields null.
            return  JsonResultParser.parseTagAndGuide(mResponse);
        }
        return null;
    }
}
