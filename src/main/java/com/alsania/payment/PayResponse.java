/*
 * Holds the channel code and decoded payload parsed from a pay link; code 1 selects Alipay, 0
 * WeChat.
 */
package com.alsania.payment;

public class PayResponse {
    private int code;// 0:微信，1支付宝
    private String payload;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
