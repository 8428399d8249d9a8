package com.alsania.net;

/** Key names of the reply status under the name some callers use, and the success status. */
public class NetProtocol extends ResponseKeys {
    public static final int CODE_SUCCESS = 0;
}
