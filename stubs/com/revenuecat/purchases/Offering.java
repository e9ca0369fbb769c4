// Stand-in for RevenueCat's Purchases SDK (not served from Maven Central): a set of packages.
package com.revenuecat.purchases;

import java.util.ArrayList;
import java.util.List;

public class Offering {
    private final List<Package> availablePackages = new ArrayList<>();

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
