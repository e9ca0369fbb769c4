// Stand-in for RevenueCat's Purchases SDK (not served from Maven Central): why a call failed.
package com.revenuecat.purchases;

public class PurchasesError {
    private final String message;

    public PurchasesError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
