package com.alsania.domain;

import com.alsania.request.ResponseParser;

import java.util.HashMap;

public class GetBoardTagParser extends ResponseParser {
    public GetBoardTagParser() {
        super(2);
    }
    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if(mResponse!=null){
            // Parsing is handed to net.ResponseParser.parseTagAndGuide. A null response yields null.
            return  com.alsania.net.ResponseParser.parseTagAndGuide(mResponse);
        }
        return null;
    }
}
