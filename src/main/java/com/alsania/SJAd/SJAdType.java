/*
 * Ad backends that AdProviderFactory can supply; there is one constant.
 */
package com.alsania.SJAd;

public enum SJAdType {
    AD_TYPE_PANGLE,   // 穿山甲
}
