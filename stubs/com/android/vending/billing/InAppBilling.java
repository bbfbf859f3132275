// Stand-in for Google Play in-app billing (the Play Store's purchase flow): there is no store to
// pay in, so every purchase asked for is answered at once as not paid. Only test code can make it
// answer paid, through the package-private field paid.
package com.android.vending.billing;

import android.app.Activity;

public class InAppBilling {

    static boolean paid;

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(String sku, boolean paid);
    }

    /** Asks for sku; requestCode is the one the store's answer would come back under. */
    public static void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                          OnPurchaseFinishedListener listener) {
        listener.onPurchaseFinished(sku, paid);
    }
}
