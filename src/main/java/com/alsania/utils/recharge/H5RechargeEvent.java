/*
 * Carries the result of a payment, success or failure, to EventBus subscribers; the no-argument
 * constructor reports success.
 */
package com.alsania.utils.recharge;

public class H5RechargeEvent {

    public enum Type {
        PAY_SUCCESS,  //支付成功
        PAY_FAILED    //支付失败
    }

    private Type type = Type.PAY_SUCCESS;

    public H5RechargeEvent(Type type) {
        this.type = type;
    }

    public H5RechargeEvent() {
    }

    public Type getType() {
        return type;
    }
}
