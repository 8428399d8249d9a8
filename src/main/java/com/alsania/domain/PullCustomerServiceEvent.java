/*
 * Carries a single Type tag, and the enum defines only PULL_UP_CUSTOMER_SERVICE.
 */
package com.alsania.domain;

public class PullCustomerServiceEvent{

    public Type type;

    public enum Type {
        PULL_UP_CUSTOMER_SERVICE
    }

    public PullCustomerServiceEvent(Type type){
        this.type = type;
    }

}
