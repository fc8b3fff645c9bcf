/*
 * Shared base for the app's screens. It binds views, creates a delayed progress dialog, hides the
 * soft keyboard, wraps the context for Calligraphy fonts and registers each screen on the default
 * EventBus. Subclasses supply onCreateFinished, which runs before ButterKnife binding, and
 * afterInjection, which runs after binding and after billing starts. A subclass that returns true
 * from isBillingEnabled gets an in-app billing helper. The helper checks inventory for the weekly
 * subscription and saves premium state in PreferencesHelper. Purchases start in clickBilling and
 * return through onActivityResult to the purchase listener.
 */
package com.pellevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellevia.interfaces.IBaseActivity;
import com.pellevia.model.EventBusDataEvents;
import com.pellevia.receiver.ConnectivityReceiver;
import com.pellevia.ui.activity.SplashActivity;
import com.pellevia.util.IabHelper;
import com.pellevia.util.IabResult;
import com.pellevia.util.Inventory;
import com.pellevia.util.PreferencesHelper;
import com.pellevia.util.Purchase;
import com.pellevia.view.DelayedProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * One process-wide bus, filled lazily by getEventBus.
     */
    private static EventBus eventBus;
    private Unbinder unbinder;
    protected DelayedProgressDialog delayedProgressDialog;
    /**
     * Both billing listeners call onSuccessBuyPremium on this, so it must be set through
     * setOnEventListener before an active weekly purchase is reported.
     */
    private IBaseActivity iBaseActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before binding, so anything it sets up is in place when ButterKnife looks up views.
        onCreateFinished();
        unbinder = ButterKnife.bind(this);
        delayedProgressDialog = new DelayedProgressDialog();
        delayedProgressDialog.addFragmentManager(getSupportFragmentManager());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Billing is off by default; when it is off, mHelper stays null and every activity result
        // goes to the superclass.
        if (isBillingEnabled())
            startBilling();
        afterInjection();
        // The splash screen gets no connectivity receiver; receiver stays null and onDestroy skips
        // unregistering it.
        if (!(this instanceof SplashActivity)) {

            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = new ConnectivityReceiver();
            registerReceiver(receiver, filter);
        }
    }

    //region Õdeme
    static final String SKU_WEEKLY = "weekly";

    public void setOnEventListener(IBaseActivity iBaseActivity) {
        this.iBaseActivity = iBaseActivity;
    }

    /**
     * Launches a "subs" purchase flow with request code RC_REQUEST; the result returns through
     * onActivityResult to mPurchaseFinishedListener. This needs billing enabled so that mHelper
     * exists. If another async billing operation is running, the user sees an "Error" alert
     * instead.
     */
    public void clickBilling(String sku) {
        mSku = sku;
        List<String> oldSkus = null;
        mSelectedSubscriptionPeriod = mSku;
        if (!TextUtils.isEmpty(mSelectedSubscriptionPeriod) && !mSku.equals(mSelectedSubscriptionPeriod)) {
            oldSkus = new ArrayList<>();
            oldSkus.add(mSku);
        }
        try {
            mHelper.launchPurchaseFlow(this, mSelectedSubscriptionPeriod, "subs",
                    oldSkus, RC_REQUEST, mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error");
        }
    }

    /**
     * Current subscription SKU; an empty string means none.
     */
    String mSku = "";

    /**
     * Setup runs asynchronously. Only when it succeeds and the helper is still present does the
     * inventory query start; a failed setup leaves all premium state as it was.
     */
    private void startBilling() {
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY"
                ;
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.enableDebugLogging(true);


        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(result -> {
            Log.d(TAG, "Setup finished.");
            if (!result.isSuccess())
                return;

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            try {
                // If another async operation is already running, the query is skipped with no
                // retry.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
            }
        });
    }

    /**
     * Subclasses override this to return true to opt into billing.
     */
    protected boolean isBillingEnabled() {
        return false;
    }

    IabHelper mHelper;
    /**
     * Premium requires a weekly purchase that is still auto-renewing. For example, a cancelled
     * weekly purchase (present but not renewing) sets premium to false in memory and in
     * preferences. mSubscribedToWeekly depends only on the purchase being present and passing the
     * payload check.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()


    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Envanter sorgusu tamamland\u0131.");
            if (mHelper == null) return;

            if (result.isFailure()) {
                return;
            }
            Log.d(TAG, "Envanter sorgusu ba\u015far\u0131l\u0131.");
            Purchase weeklyPurchase = inventory.getPurchase(SKU_WEEKLY);
            if (weeklyPurchase != null && weeklyPurchase.isAutoRenewing()) {
                mSku = SKU_WEEKLY;
                // The callback fires before isPremium and the preferences change, so a listener
                // reading them here still sees the old values.
                iBaseActivity.onSuccessBuyPremium(true);
                isPremium = true;
                mAutoRenewEnabled = true;
                getPreferencesHelper().setPremium(true);
            } else {
                mSku = "";
                isPremium = false;
                mAutoRenewEnabled = false;
                getPreferencesHelper().setPremium(false);
            }
            mSubscribedToWeekly = (weeklyPurchase != null && verifyDeveloperPayload(weeklyPurchase));
        }
    };


    /**
     * In-memory mirror of the premium flag that is saved through PreferencesHelper.
     */
    boolean isPremium = false;
    // request code for the purchase flow
    static final int RC_REQUEST = 10001;

    private boolean mSubscribedToWeekly = false;


    private boolean mAutoRenewEnabled = false;


    String mSelectedSubscriptionPeriod = "";


    /**
     * Adds a leading space and shows the text in an alert.
     */
    void complain(String message) {
        alert(" " + message);
    }

    /**
     * Builds a dialog with a single OK button that only dismisses it; this must be called on the
     * UI thread.
     */
    void alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    boolean verifyDeveloperPayload(Purchase purchase) {
        String payload = purchase.getDeveloperPayload();

        boolean verified = true;
        return verified;
    }
    /**
     * Failed results, purchases that fail the payload check and non-weekly SKUs are ignored. A
     * weekly purchase sets the subscription fields, saves premium and then notifies the listener.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new
            IabHelper.OnIabPurchaseFinishedListener() {

        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            if (mHelper == null) return;

            if (result.isFailure()) {
                return;
            }
            if ((!verifyDeveloperPayload(purchase))) {
                return;
            }
            Log.d(TAG, "Sat\u0131n alma ba\u015far\u0131l\u0131.");
            boolean isWeekly = (purchase.getSku().equals(SKU_WEEKLY));
            if (isWeekly) {
                Log.d(TAG, "Abonelik sat\u0131n al\u0131nd\u0131.");
                mSubscribedToWeekly = true;
                mAutoRenewEnabled = purchase.isAutoRenewing();
                mSku = purchase.getSku();
                isPremium = true;
                Log.i(TAG, "onIabPurchaseFinished: isPremium" + isPremium);
                // Preferences are written before the listener runs, so the listener reads the new
                // value.
                getPreferencesHelper().setPremium(true);
                iBaseActivity.onSuccessBuyPremium(true);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The helper consumes the result only when it matches its pending purchase request;
        // everything else, and every result when billing is off, goes to the superclass.
        boolean handled = mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data);

        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    private static final String TAG = "BaseActivityIabBilling";

    //endregion

    public abstract void afterInjection();

    public abstract void onCreateFinished();

    protected PreferencesHelper getPreferencesHelper() {
        return PreferencesHelper.getInstance(BaseActivity.this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Wrapping here makes views inflated by this activity use the fonts configured for
        // Calligraphy.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a view has focus, because hiding it needs that view's
        // window token.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard on every pause so it does not stay open over the next screen.
        hideSoftKeyboard(this);
    }

    /**
     * Not synchronized; EventBus.getDefault returns a single instance, so a race still caches the
     * same bus.
     */
    public static EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }

        return eventBus;
    }

    private ConnectivityReceiver receiver;


    /**
     * Each cleanup step is wrapped separately, so a failing unregister does not skip the EventBus
     * cleanup. Removing the sticky failed-login event keeps later subscribers from receiving a
     * stale one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        try {
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
        try {
            getEventBus().removeStickyEvent(EventBusDataEvents.onFailedLogin.class);
            getEventBus().unregister(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // EventBus throws when a subscriber is already registered or has no @Subscribe
            // methods; both cases are ignored. Registration is undone only in onDestroy, so a
            // restart after onStop hits the already-registered case.
            getEventBus().register(this);
        } catch (Exception ignored) {
        }
    }
}
