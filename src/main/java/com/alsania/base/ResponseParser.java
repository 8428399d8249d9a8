package com.alsania.base;

import java.util.HashMap;

/**
 * The request package's parser for requests whose reply is a map: parseResponse keeps the body
 * and hands it to parseStatusMap, which a request overrides to read its own data.
 */
public class ResponseParser extends com.alsania.request.ResponseParser {

    protected static final String statusKey = STATUS_KEY;

    protected static final String dataKey = DATA_KEY;

    protected String body;

    public ResponseParser(int parserType) {
        super(parserType);
    }

    @Override
    public Object parseResponse(String response) {
        body = response;
        mResponse = response;
        return parseStatusMap();
    }

    /** The status of the reply as statuscode/message; -1000 when it can't be read. */
    protected HashMap parseStatusMap() {
        return parseResponseToHashMap();
    }
}
