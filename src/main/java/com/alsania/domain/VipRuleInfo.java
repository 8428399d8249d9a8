package com.alsania.domain;

import com.alsania.model.PermissionCount;

/** A privilege's allowance as the login response's perms lists it; the same row as PermissionCount. */
public class VipRuleInfo extends PermissionCount {

    public VipRuleInfo(String type, int num) {
        super(type, num);
    }
}
