// Stand-in for Google Play Billing 3's purchase listener, the Play Store's billing service, which can't run here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
