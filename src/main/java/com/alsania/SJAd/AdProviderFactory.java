/*
 * Maps an SJAdType to its AdProvider, creating one TtAdManager on first request and returning that
 * same static instance afterwards.
 */
package com.alsania.SJAd;

public class AdProviderFactory {
    private static TtAdManager pangleProvider;

    public static AdProvider getProvider(SJAdType type) {
        switch (type) {
            case AD_TYPE_PANGLE:
                if (pangleProvider == null) {
                    pangleProvider = new TtAdManager();
                }
                return pangleProvider;
        }
        return null;
    }
}
