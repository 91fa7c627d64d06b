// Stand-in for Google Play Billing 3's SKU details listener, the Play Store's billing service, which can't run here.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
