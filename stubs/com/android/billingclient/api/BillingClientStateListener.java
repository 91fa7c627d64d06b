// Stand-in for Google Play Billing 3's connection listener, the Play Store's billing service, which can't run here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
