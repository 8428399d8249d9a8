/*
 * Carries a WeChat payment outcome over EventBus to ThirdPartyPayer.onWxPayResult.
 */
package com.alsania.payment;

public class WxPayEvent {
    private int result;//1:成功，其他:失败

    public WxPayEvent(int result) {
        setResult(result);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
