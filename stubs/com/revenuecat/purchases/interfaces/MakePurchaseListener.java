// Stand-in for RevenueCat's Purchases SDK (not served from Maven Central).
package com.revenuecat.purchases.interfaces;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;

public interface MakePurchaseListener {
    void onError(PurchasesError error, boolean userCancelled);

    void onCompleted(Purchase purchase, PurchaserInfo purchaserInfo);
}
