/*
 * Carries a finished payment's order id and channel back to PaymentController, which formats both
 * into the result page URL.
 */
package com.alsania.payment;

public class PayResult2 {
    /**
     * Has no getter; only the Alipay path sets it.
     */
    private String result;
    private String orderId;
    private int payChannel;//1微信，2支付宝

    public void setResult(String result) {
        this.result = result;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }
}
