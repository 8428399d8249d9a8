/*
 * Models an order confirmation parsed from a JSON object string. fromJson copies each snake_case
 * key (orderid, chn_code, msg_content, time_out, time_out_disp and the three confirm_ strings)
 * into the matching field through its setter, and callers read them back through getters. No field
 * is derived or checked.
 */
package com.alsania.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirm {
    private int orderId;
    private String chnCode;
    private String msgContent;
    /**
     * Integer copied from time_out as-is. Its display form, time_out_disp, is a separate string
     * and is not computed from it.
     */
    private int timeOut;
    private String timeOutDisp;
    private String confirmExpr;
    private String confirmSend;
    private String confirmResult;

    public OrderConfirm() {
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getChnCode() {
        return this.chnCode;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setChnCode(String chnCode) {
        this.chnCode = chnCode;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOutDisp(String timeOutDisp) {
        this.timeOutDisp = timeOutDisp;
    }

    public String getTimeOutDisp() {
        return timeOutDisp;
    }

    public void setConfirmExpr(String confirmExpr) {
        this.confirmExpr = confirmExpr;
    }

    public String getConfirmExpr() {
        return confirmExpr;
    }

    public void setConfirmSend(String confirmSend) {
        this.confirmSend = confirmSend;
    }

    public String getConfirmSend() {
        return this.confirmSend;
    }

    public void setConfirmResult(String confirmResult) {
        this.confirmResult = confirmResult;
    }

    public String getConfirmResult() {
        return confirmResult;
    }

    public static OrderConfirm fromJson(String jsonString) {
        OrderConfirm orderInfo = null;
        // Null input returns null; any other input returns an instance.
        if (null != jsonString) {
            orderInfo = new OrderConfirm();
            try {
                // Malformed JSON throws here before any setter runs, so the catch returns an
                // instance with orderId and timeOut 0 and all strings null.
                JSONObject json = new JSONObject(jsonString);
                // Opt getters never throw: missing numeric keys give 0 and missing string keys
                // give an empty string, not null.
                orderInfo.setOrderId(json.optInt("orderid"));
                orderInfo.setChnCode(json.optString("chn_code"));
                orderInfo.setMsgContent(json.optString("msg_content"));
                orderInfo.setTimeOut(json.optInt("time_out"));
                orderInfo.setTimeOutDisp(json.optString("time_out_disp"));
                orderInfo.setConfirmExpr(json.optString("confirm_expr"));
                orderInfo.setConfirmSend(json.optString("confirm_send"));
                orderInfo.setConfirmResult(json.optString("confirm_result"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return orderInfo;
    }
}
