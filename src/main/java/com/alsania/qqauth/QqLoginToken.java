/*
 * Holds the fields of a QQ login result (openid, access token, pay token, pf, pfkey and extra) and
 * exposes setters only, with no getters to read them back.
 */
package com.alsania.qqauth;

public class QqLoginToken {
    private String openId;
    private String accessToken;
    private String payToken;
    private String pf;
    private String pfKey;
    private String extra;

    public void setOpenId(String mOpenId) {
        this.openId = mOpenId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPfKey(String pfKey) {
        this.pfKey = pfKey;
    }
}
