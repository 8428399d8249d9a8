package com.alsania.net;

/** Key names of the reply status. */
public class NetConstants {
    public static final String STATUSCODE = "statuscode";
    public static final String MESSAGE = "message";
}
