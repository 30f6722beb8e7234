/*
 * Wraps one billing processor from the in-app billing library and relays its callbacks to a single
 * registered listener. ApplicationManager sets the application context and then calls initialize
 * at startup. purchase, subscribe and isAvailable also need an Activity supplied through
 * setActivity, because that activity is passed to the library. The other query and action methods
 * pass straight through to the processor, so initialize must have run before they are used. A
 * result returned to an activity reaches the processor through handleActivityResult, which reports
 * whether the processor consumed it.
 */
package com.zenvalin.magazine.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.zenvalin.magazine.models.Settings;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.util.ArrayList;
import java.util.List;

public class InAppManager implements BillingProcessor.IBillingHandler {

    private static final String TAG = "InAppManager";

    private static final InAppManager ourInstance = new InAppManager();

    /**
     * Set by setActivity; it is used to launch purchase and subscription flows and to check
     * whether the billing service is available.
     */
    private Activity activity;
    private Context context;
    private BillingProcessor billingProcessor;
    /**
     * Set only by purchase and cleared in onBillingError, so an error reports the id from the last
     * purchase call since the previous error, or null.
     */
    private String productId;
    /**
     * The single receiver of billing callbacks; setting a new one replaces the old one, and while
     * it is null the callbacks are dropped.
     */
    private InAppPurchaseListener inAppPurchaseListener;

    public void setInAppPurchaseListener(InAppPurchaseListener inAppPurchaseListener) {
        this.inAppPurchaseListener = inAppPurchaseListener;
    }

    public static InAppManager getInstance() {
        return ourInstance;
    }

    private InAppManager() {}

    public void initialize() {
        // Reads the context field and the license key from Settings, so setContext must be called
        // before this.
        billingProcessor = new BillingProcessor(context, Settings.getInstance().getGooglePlayLicenseKey(), this);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void purchase(String productId) {
        this.productId = productId;
        billingProcessor.purchase(activity, productId, AppConfiguration.getUserId());
    }

    public void subscribe(String productId) {
        billingProcessor.subscribe(activity, productId, AppConfiguration.getUserId());
    }

    public void consumePurchase(String productId) {
        billingProcessor.consumePurchase(productId);
    }

    public boolean restorePurchases() {
        // Returns whether reloading the owned purchases succeeded; on failure it logs at error
        // level to both the platform log and LogManager.
        if (billingProcessor.loadOwnedPurchasesFromGoogle()) {
            return true;
        } else {
            Log.e(TAG, "Restore Purchases failed");
            LogManager.getInstance().addLog(LogManager.LOG_FLAG_ERROR, TAG + " - Restore Purchases failed");
            return false;
        }
    }

    public SkuDetails getPurchaseSkuDetails(String productId) {
        return billingProcessor.getPurchaseListingDetails(productId);
    }

    public List<SkuDetails> getPurchasesSkuDetails(ArrayList<String> productIds) {
        return billingProcessor.getPurchaseListingDetails(productIds);
    }

    public SkuDetails getSubscriptionSkuDetails(String productId) {
        return billingProcessor.getSubscriptionListingDetails(productId);
    }

    public List<String> getListOwnedProducts() {
        return billingProcessor.listOwnedProducts();
    }

    public List<String> getListOwnedSubscriptions() {
        return billingProcessor.listOwnedSubscriptions();
    }

    public TransactionDetails getPurchaseTransactionDetails(String productId) {
        return billingProcessor.getPurchaseTransactionDetails(productId);
    }

    public TransactionDetails getSubscriptionTransactionDetails(String productId) {
        return billingProcessor.getSubscriptionTransactionDetails(productId);
    }

    public List<SkuDetails> getSubscriptionsSkuDetails(ArrayList<String> productIds) {
        return billingProcessor.getSubscriptionListingDetails(productIds);
    }

    public boolean isPurchased(String productId) {
        return billingProcessor.isPurchased(productId);
    }

    public String getProductType(String productId) {
        // Classifies by whether subscription listing details exist: non-null gives "subscription",
        // and anything else gives "product", including an id the store does not know.
        return (getSubscriptionSkuDetails(productId) != null) ? "subscription" : "product";
    }

    public void release() {
        // The null check lets release be called safely even before initialize has run.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    public boolean isInitialized() {
        return billingProcessor.isInitialized();
    }

    public boolean isAvailable() {
        return BillingProcessor.isIabServiceAvailable(activity);
    }

    public boolean isOneTimePurchaseSupported() {
        return billingProcessor.isOneTimePurchaseSupported();
    }

    public boolean isSubscriptionUpdateSupported() {
        return billingProcessor.isSubscriptionUpdateSupported();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductPurchased(@NonNull String productId, TransactionDetails details) {
        if (inAppPurchaseListener != null) {
            inAppPurchaseListener.onProductPurchased(productId, details);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        if (inAppPurchaseListener != null) {
            inAppPurchaseListener.onPurchaseHistoryRestored();
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        if (inAppPurchaseListener != null) {
            inAppPurchaseListener.onBillingError(productId, errorCode, error);
        }
        // Cleared so that a later error does not report the id of a purchase that has already been
        // handled.
        productId = null;
        Log.e(TAG, "BillingProcessor onBillingError, errorCode = " + errorCode + " , error = " + error);
        LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, TAG + " - onBillingError, errorCode = " + errorCode + " , error = " + error);
    }

    @Override
    public void onBillingInitialized() {}


    public BillingProcessor getBillingProcessor() {
        return billingProcessor;
    }

    /**
     * Receives the billing events forwarded by the {@link InAppManager}.
     */
    public interface InAppPurchaseListener {
        void onProductPurchased(String productId, TransactionDetails details);
        void onBillingError(String productId, int errorCode, Throwable error);
        void onPurchaseHistoryRestored();
    }
}
