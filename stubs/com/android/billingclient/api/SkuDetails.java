// Stand-in for Google Play Billing 3's product details, the Play Store's billing service, which can't run here.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
