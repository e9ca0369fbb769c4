// Stand-in for RevenueCat's Purchases SDK (not served from Maven Central): no current offering.
package com.revenuecat.purchases;

public class Offerings {
    public Offering getCurrent() {
        return null;
    }
}
