/*
 * Holds two permission flags, a user type string and a long traffic balance, each stored as set
 * with no derived values.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class FlowRateBean implements Serializable {

    private boolean hasOfficialPermission;
    private boolean hasFamilyHeadPermission;
    private String userType;
    private long trafficBalance;

    /**
     * The isHas prefix makes JavaBeans introspection map this to the property
     * hasOfficialPermission; renaming it changes that property name.
     */
    public boolean isHasOfficialPermission() {
        return hasOfficialPermission;
    }

    public void setHasOfficialPermission(boolean hasOfficialPermission) {
        this.hasOfficialPermission = hasOfficialPermission;
    }

    public boolean isHasFamilyHeadPermission() {
        return hasFamilyHeadPermission;
    }

    public void setHasFamilyHeadPermission(boolean hasFamilyHeadPermission) {
        this.hasFamilyHeadPermission = hasFamilyHeadPermission;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * A long, so balances past int range fit, while FlowRateListBean.trafficBalanceRequired is an
     * int.
     */
    public long getTrafficBalance() {
        return trafficBalance;
    }

    public void setTrafficBalance(long trafficBalance) {
        this.trafficBalance = trafficBalance;
    }
}
