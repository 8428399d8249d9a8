package com.taltatec;

/** The stored session token sent with each request. */
public class RequestPayload {
    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
