// Stand-in for Google Play Billing 3's consume listener, the Play Store's billing service, which can't run here.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
