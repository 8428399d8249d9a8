package com.alsania.net;

/** Key names of the reply status, as ResponseParser's pay and prop parsers write them. */
public class ResponseKeys {
    public static final String STATUS_CODE = "statuscode";
    public static final String MESSAGE = "message";
    public static final String KEY_STATUS_CODE = STATUS_CODE;
    public static final String KEY_MESSAGE = MESSAGE;
}
