// Stand-in for RevenueCat's Purchases SDK (not served from Maven Central): one product to buy.
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

public class Package {
    private final SkuDetails product;

    public Package(SkuDetails product) {
        this.product = product;
    }

    public SkuDetails getProduct() {
        return product;
    }
}
