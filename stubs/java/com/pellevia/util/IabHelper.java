// Stand-in for the Play in-app billing helper: setup succeeds, purchases end unpaid unless a test recorded one.
package com.pellevia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final Set<String> testPurchases = new LinkedHashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debug;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /** Never thrown here (no overlapping operations are tracked); declared as the callers catch it. */
    public static class IabAsyncInProgressException extends Exception {
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Test-only: records a paid purchase of sku. The app never calls this. */
    public static synchronized void recordTestPurchase(String sku) {
        testPurchases.add(sku);
    }

    /** Test-only: forgets every recorded purchase. */
    public static synchronized void clearTestPurchases() {
        testPurchases.clear();
    }

    private static synchronized boolean isRecorded(String sku) {
        return testPurchases.contains(sku);
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        main.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    /** Succeeds with an inventory of the purchases a test recorded (none otherwise). */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        log("refresh inventory");
        Inventory inventory = new Inventory();
        synchronized (IabHelper.class) {
            for (String sku : testPurchases)
                inventory.addPurchase(new Purchase(sku, ""));
        }
        main.post(() -> listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory));
    }

    /** Ends unpaid, unless a test recorded a purchase of sku. */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        log("launchPurchaseFlow " + sku);
        if (isRecorded(sku))
            main.post(() -> listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku, extraData)));
        else
            main.post(() -> listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User cancelled / unpaid"), null));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void log(String operation) {
        if (debug)
            Log.d("IabHelper", "Starting async operation: " + operation);
    }
}
