package com.alsania.net;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** ResponseParser's parse methods under the name the pay screens and room lists use. */
public class JsonParser extends ResponseParser {

    /** As ResponseParser's, with the data's other keys as the server names them (retMsg, prepayId …), as the pay screens read them. */
    public static HashMap<Object, Object> parsePayOrder(String json) {
        HashMap<Object, Object> map = ResponseParser.parsePayOrder(json);
        JSONObject data = map == null ? null : extractData(new HashMap<>(), json);
        if (data != null) {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!data.isNull(key)) {
                    map.putIfAbsent(key, data.opt(key));
                }
            }
        }
        return map;
    }
}
