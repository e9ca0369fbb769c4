// Stand-in for RevenueCat's Purchases SDK (not served from Maven Central): one product to buy.
// There is no offering here, so none is ever made.
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

public class Package {
    private SkuDetails product;

    public SkuDetails getProduct() {
        return product;
    }
}
