// Stand-in for RevenueCat's Purchases SDK (not served from Maven Central): there is no store
// here, so every user is unpaid: no active subscription, no current offering, purchases fail.
package com.revenuecat.purchases;

import android.app.Activity;

import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

public class Purchases {
    private static final Purchases sharedInstance = new Purchases();

    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    public void getPurchaserInfo(ReceivePurchaserInfoListener listener) {
        listener.onReceived(new PurchaserInfo());
    }

    public void getOfferings(ReceiveOfferingsListener listener) {
        listener.onReceived(new Offerings());
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        listener.onError(new PurchasesError("No store is available"), false);
    }
}
