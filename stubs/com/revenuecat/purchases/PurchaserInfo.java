// Stand-in for RevenueCat's Purchases SDK (not served from Maven Central): an unpaid customer.
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.Set;

public class PurchaserInfo {
    public Set<String> getActiveSubscriptions() {
        return Collections.emptySet();
    }
}
