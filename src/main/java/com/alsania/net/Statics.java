package com.alsania.net;

/** Key names of the reply status, as HttpHelper's parsers read them (same as ApiEndpoints'). */
public class Statics {
    public static final String JSON_STATUSCODE = "statuscode";
    public static final String JSON_STATUSMESSAGE = "message";
}
