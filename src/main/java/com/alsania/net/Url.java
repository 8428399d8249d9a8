package com.alsania.net;

/** Key names of the reply status, as ChestManager reads them. */
public class Url {
    public static final String RESULT_STATUS_CODE = ResponseKeys.STATUS_CODE;
    public static final String RESULT_MESSAGE = ResponseKeys.MESSAGE;
}
