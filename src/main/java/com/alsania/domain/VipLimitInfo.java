package com.alsania.domain;

import com.alsania.model.NotifyChange;

/** A used-quota count as the login response's perms_left lists it; the same row as NotifyChange. */
public class VipLimitInfo extends NotifyChange {

    public VipLimitInfo(String auid, String buid, String type, int num, String syntype) {
        super(auid, buid, type, num, syntype);
    }
}
