/*
 * Keeps a shared catalogue of magazine issues built from a JSON shelf manifest, with each issue
 * keyed by its name. downloadManifest asks the network layer for the manifest and merges it into
 * Issue objects through processJson. It then saves the manifest to app-private storage and calls
 * restorePurchases. When the request or parsing fails, or the device is offline, the last saved
 * manifest is parsed instead. updatePrices attaches store SKU details, purchase flags and
 * subscription SKUs, using the product ids gathered during parsing, and then tells the listener
 * the collection is loaded.
 */
package com.zenvalin.magazine.models;

import android.content.Context;
import android.util.Log;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.InAppManager;
import com.zenvalin.magazine.managers.LogManager;
import com.zenvalin.magazine.managers.NetworkManager;
import com.zenvalin.magazine.utils.helper.FileHelper;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields of the object held in ourInstance, which getInstance hands
 * out.
 */
public class IssueCollection {
    private static final String TAG = "IssueCollection";
    // ===========================================================
    // Properties
    // ===========================================================
    private static final IssueCollection ourInstance = new IssueCollection();
    /**
     * Resolved during static initialisation, after ourInstance's constructor has already called
     * ApplicationManager, so ApplicationManager must be usable before this class is first touched.
     */
    public static final String ALL_CATEGORIES_STRING = ApplicationManager.getInstance().getString(R.string.ALL_CATEGORIES_TITLE);
    /**
     * File name inside the app's private files directory; saveManifest writes it and getCachedFile
     * resolves the same path for reading.
     */
    private final String PATH_MANIFEST = "shelf.json";
    /**
     * Only ever set to true, when a parsed issue has a product id, so it stays true for the life
     * of the instance.
     */
    private boolean isHasPriceIssues = false;
    /**
     * Like the purchased flag below, this is only ever set to true while issues are parsed.
     */
    boolean isIssueDownloaded = false;
    boolean isIssuePurchased = false;
    // ===========================================================
    // Fields
    // ===========================================================
    final String JSON_ENCODING = "utf-8";
    /**
     * Parses manifest dates written as four-digit year, month and day; Locale.US keeps parsing and
     * the English month names of SDF_OUTPUT independent of the device locale.
     */
    final SimpleDateFormat SDF_INPUT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    final SimpleDateFormat SDF_OUTPUT = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    /**
     * Keyed by issue name, not by id; a concurrent map lets processJson remove entries while
     * iterating over its key set.
     */
    private final ConcurrentHashMap<String, Issue> issueMap;
    /**
     * May be null; each notification below checks it first.
     */
    private OnIssueCollectioListener mListener;
    private InAppManager inAppManager;
    private ShelfStatus shelfStatus;
    private List<String> categories;
    private boolean isSubscribed;
    private boolean isOptinRegistered;
    private boolean isOptinValidated;
    /**
     * Null until updatePrices first runs, then replaced by a new list on every call.
     */
    private List<SkuDetails> subscriptionSkus;
    /**
     * Product ids gathered while parsing; processJson replaces it, loadIssueByName appends to it,
     * and updatePrices reads it. The same id appears twice if two issues share it.
     */
    private ArrayList<String> purchaseProductIds = new ArrayList<>();

    // ===========================================================
    // Constructor
    // ===========================================================
    public IssueCollection() {
        issueMap = new ConcurrentHashMap<>();
        // Both managers are captured once here, so later replacements inside ApplicationManager
        // are not seen by this instance.
        inAppManager = ApplicationManager.getInstance().getInAppManager();
        this.shelfStatus = ApplicationManager.getInstance().getShelfStatus();
    }

    public static IssueCollection getInstance() {
        return ourInstance;
    }

    public void setListener(OnIssueCollectioListener listener) {
        this.mListener = listener;
    }

    // ===========================================================
    // Public methods
    // ===========================================================
    public void downloadManifest() {
        if (ApplicationManager.getInstance().isNetworkConnected()) {
            String devicetype = AppConfiguration.getDeviceType();
            String token = AppConfiguration.accessToken();
            String readerEmail = "";
            String readerToken = "";
            // Reader credentials are sent only when a user session exists; otherwise both stay
            // empty and are left out of the request.
            if (Reader.getInstance().isUserSession()) {
                readerEmail = Reader.getInstance().email;
                readerToken = Reader.getInstance().token;
            }

            Map<String, String> params = new HashMap<>();
            params.put("devicetype", devicetype);
            // Empty values are omitted from the parameters; token.length() needs accessToken to
            // return a non-null string.
            if (token.length() > 0) params.put("token", token);
            if (readerEmail.length() > 0) params.put("reader_email", readerEmail);
            if (readerToken.length() > 0) params.put("reader_token", readerToken);

            // The response arrives through this callback, so the listener is notified later, from
            // within updatePrices or the failure branch.
            NetworkManager.getInstance().appManifest(params, new NetworkManager.NetworkManagerCallback() {
                @Override
                public void onNetworkManagerResponse(Object data) {
                    try {
                        // The network layer is expected to deliver the manifest as a JSONArray.
                        JSONArray manifestJsonArr = (JSONArray) data;
                        // The manifest is cached only once it has been parsed, so a manifest that
                        // fails to parse falls back to the last good copy below.
                        processJson(manifestJsonArr);
                        saveManifest(manifestJsonArr);
                        // Runs only after the new manifest is parsed, so purchase and price data
                        // are matched against the fresh product id list.
                        restorePurchases();
                    } catch (JSONException | ParseException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // A parse failure takes the same route as a network failure, so the cached
                        // manifest is used if one exists.
                        onNetworkManagerFailure(e);
                    }
                }

                @Override
                public void onNetworkManagerFailure(Throwable error) {
                    Log.e(TAG, "DownloadManifestError = " + error.getMessage());
                    // Saved subscription and opt-in flags are loaded first. restorePurchases then
                    // overwrites them, but only if the network is reachable; otherwise it does
                    // nothing.
                    if (isCacheAvailable()) {
                        loadSubscribeStatus();
                        processManifestFile(getCachedFile());
                        restorePurchases();
                    } else if (mListener != null) {
                        // With neither a fresh nor a cached manifest there are no issues to show,
                        // so only an error is reported.
                        mListener.onIssueCollectionError(new Exception("failed download manifest"));
                    }
                    LogManager.getInstance().addLog(LogManager.LOG_FLAG_ERROR, "IssueCollection - DownloadManifestError = " + error.getLocalizedMessage());
                }
            });
        } else // No network connection
            if (isCacheAvailable()) {
                loadSubscribeStatus();
                processManifestFile(getCachedFile());
                updatePrices(null);
            } else if (mListener != null) mListener.onIssueCollectionError(new Exception("No cached file available"));
    }

    /**
     * Copies the persisted subscription and opt-in flags from ShelfStatus into this instance's
     * fields.
     */
    private void loadSubscribeStatus() {
        shelfStatus.load();
        this.setIsSubscribed(shelfStatus.getSubscribeStatus());
        this.setIsOptinRegistered(shelfStatus.getOptinRegisteredStatus());
        this.setIsOptinValidated(shelfStatus.getOptinValidatedStatus());
    }

    /**
     * Overwrites any earlier copy; failures are printed and swallowed, so the manifest refresh
     * goes on even if caching fails.
     */
    private void saveManifest(JSONArray manifestJsonArr) {
        try (FileOutputStream outputStream = ApplicationManager.getInstance().getApplicationContext().openFileOutput(PATH_MANIFEST, Context.MODE_PRIVATE)) {
            outputStream.write(manifestJsonArr.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing at all when there is no network, so updatePrices and the listener are not
     * reached on that path.
     */
    private void restorePurchases() {
        if (ApplicationManager.getInstance().isNetworkConnected()) {
            // Asks the in-app billing layer to restore store purchases before the server-side
            // purchase list is fetched.
            inAppManager.restorePurchases();
            NetworkManager.getInstance().purchaseFetch(new NetworkManager.PurchasesCallback() {
                @Override
                public void onPurchasesFetchResponse(NetworkManager.FetchPurchasesResponse response) {
                    // The subscription and opt-in flags are updated and saved before updatePrices
                    // notifies the listener.
                    setIsSubscribed(response.subscribed);
                    setIsOptinRegistered(response.optinRegistered);
                    setIsOptinValidated(response.optinValidated);
                    shelfStatus.setSubscribeStatus(response.subscribed);
                    shelfStatus.setOptinRegisteredStatus(response.optinRegistered);
                    shelfStatus.setOptinValidatedStatus(response.optinValidated);
                    shelfStatus.save();
                    // response.issues holds product ids the server reports as owned; updatePrices
                    // marks every issue with one of those ids as purchased.
                    updatePrices(response.issues);
                    // Sent after prices and purchase flags are applied, so every issue announces
                    // its final state.
                    for (Issue issue : issueMap.values()) issue.sendUpdateEvent();
                }

                @Override
                public void onPurchasesFetchFailure(Throwable error) {
                    Log.e(TAG, "FetchPurchasesError = " + error.getMessage());
                    LogManager.getInstance().addLog(LogManager.LOG_FLAG_ERROR, "IssueCollection - FetchPurchasesError = " + error.getLocalizedMessage());
                    // Even without server data, prices and subscription SKUs are still refreshed
                    // and the listener is still told the collection is loaded.
                    updatePrices(null);
                }
            });
        }
    }

    /**
     * Errors are logged as warnings and swallowed. If processJson throws partway, entries before
     * the failing one remain updated, while stale-issue removal and the category rebuild are
     * skipped.
     */
    private void processManifestFile(File manifestFile) {
        try {
            JSONArray manifestJsonArr = FileHelper.getJsonArrayFromFile(manifestFile);
            processJson(manifestJsonArr);
        } catch (JSONException e) {
            Log.e(TAG, "processing error (invalid json): " + e);
            LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, "IssueCollection - processing eror (invalid json) = " + e.getLocalizedMessage());
        } catch (IOException e) {
            Log.e(TAG, "processing error (buffer error): " + e);
            LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, "IssueCollection - processing eror (buffer error) = " + e.getLocalizedMessage());
        } catch (ParseException e) {
            Log.e(TAG, "processing error (parse error): " + e);
            LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, "IssueCollection - processing eror (parse error) = " + e.getLocalizedMessage());
        }
    }

    /**
     * Merges the manifest into issueMap. Existing Issue objects are updated in place, so
     * references held elsewhere stay valid; new names get new objects, and names absent from this
     * manifest are removed.
     */
    private void processJson(JSONArray m_jArry) throws JSONException, ParseException, UnsupportedEncodingException {

        // A null array leaves the map, product ids and categories untouched.
        if (m_jArry == null) return;

        List<String> existingIssues = new ArrayList<>();
        purchaseProductIds = new ArrayList<>();
        // Reloaded so lastUpdatedForIssue compares against the timestamps currently persisted.
        shelfStatus.load();

        int len = m_jArry.length();
        for (int i = 0; i < len; i++) {
            // Each element is read as a string and parsed again into its own JSONObject.
            JSONObject jo_inside = new JSONObject(m_jArry.getString(i));
            String id = jsonString(jo_inside.getString("id"));
            String name = jsonString(jo_inside.getString("name"));
            // isNull is true both when product_id is missing and when it is JSON null; either way
            // the issue has no product id.
            String product_id = null;
            if (!jo_inside.isNull("product_id")) {
                product_id = jsonString(jo_inside.getString("product_id"));
            }
            String title = jsonString(jo_inside.getString("title"));
            String info = jsonString(jo_inside.getString("info"));
            // The same date field is parsed twice: once into a display string and once into a
            // Date.
            String date = jsonDate(jo_inside.getString("date"));
            Date objDate = jsonObjDate(jo_inside.getString("date"));
            String cover = jsonString(jo_inside.getString("cover"));
            String unlockType = jsonString(jo_inside.getString("unlock_type"));
            String url = jsonString(jo_inside.getString("url"));
            int size = 0;
            // size and last_updated_at are optional and default to 0.
            if (jo_inside.has("size")) size = jo_inside.getInt("size");
            long lastUpdatedAt = 0;
            if (jo_inside.has("last_updated_at")) lastUpdatedAt = jo_inside.getLong("last_updated_at");

            Issue issue = null;
            // Cover and URL changes are detected against the old values before the setters below
            // overwrite them; these flags are only set to true here.
            if (issueMap.containsKey(name)) {
                issue = issueMap.get(name);
                if (!issue.getCover().equals(cover)) issue.setCoverChanged(true);
                if (!issue.getUrl().equals(url)) issue.setUrlChanged(true);
            } else {
                issue = new Issue(name);
                issueMap.put(name, issue);
            }
            issue.setID(id);
            issue.setTitle(title);
            issue.setProductId(product_id);
            issue.setInfo(info);
            issue.setDate(date);
            issue.setObjDate(objDate);
            issue.setCover(cover);
            issue.setUnlockType(unlockType);
            issue.setUrl(url);
            issue.setSize(size);
            issue.setLastUpdated(lastUpdatedAt);
            // Reset on every pass, so the flag reflects only the comparison below.
            issue.setUpdateAvailable(false);
            long issueLastUpdatedAt = shelfStatus.lastUpdatedForIssue(name);
            // An update is flagged only when a timestamp was stored for this name and it differs
            // from the manifest's. For example, stored 100 with manifest 120 gives true, while
            // stored 0 gives false whatever the manifest says.
            if (issueLastUpdatedAt != 0 && (issueLastUpdatedAt != lastUpdatedAt)) {
                issue.setUpdateAvailable(true);
            }
            if (product_id != null) {
                purchaseProductIds.add(product_id);
                isHasPriceIssues = true;
            }

            if (issue.getStatus().equals("downloaded"))
                isIssueDownloaded = true;

            if (issue.getStatus().equals("purchased"))
                isIssuePurchased = true;

            // Category values are turned into strings with toString; a missing key gives an empty
            // list so extractAllCategories can always iterate.
            if (jo_inside.has("categories")) {
                JSONArray jsonArray = jo_inside.getJSONArray("categories");
                List<String> list = new ArrayList<>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    list.add(jsonArray.get(j).toString());
                }
                issue.setCategories(list);
            } else
                issue.setCategories(new ArrayList<String>());

            // Screenshots are replaced only when the key is present; otherwise an existing issue
            // keeps its earlier list.
            if (jo_inside.has("screenshots")) {
                JSONArray arr = jo_inside.getJSONArray("screenshots");
                List<String> list = new ArrayList<>();
                for (int j = 0; j < arr.length(); j++) {
                    list.add(arr.get(j).toString());
                }
                issue.setScreenShots(list);
            }

            existingIssues.add(name);
        }

        // Names not seen in this manifest are dropped. A name listed twice keeps one entry, filled
        // from the later element.
        for (String name : issueMap.keySet())
            if (!existingIssues.contains(name))
                issueMap.remove(name);

        // Rebuilt after removal, so categories used only by dropped issues disappear.
        categories = extractAllCategories();
    }

    /**
     * Fallback for names not in issueMap: it scans the cached manifest, stores any match in
     * issueMap and adds its product id. With no match it returns a bare Issue carrying only the
     * name, which is not stored. Categories and screenshots are not set here.
     */
    private Issue loadIssueByName(String issueName) {
        JSONArray manifestJsonArr = FileHelper.getJsonArrayFromFile(getCachedFile());
        Issue issue = new Issue(issueName);

        // With no cached manifest yet, as on a first start, no entry matches.
        int len = manifestJsonArr != null ? manifestJsonArr.length() : 0;
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jo_inside = new JSONObject(manifestJsonArr.getString(i));
                String name = jsonString(jo_inside.getString("name"));

                // Only entries with the requested name are built; a later entry with the same name
                // replaces an earlier match.
                if (!name.equals(issueName)) continue;

                String id = jsonString(jo_inside.getString("id"));
                String product_id = null;
                if (!jo_inside.isNull("product_id")) {
                    product_id = jsonString(jo_inside.getString("product_id"));
                }
                String title = jsonString(jo_inside.getString("title"));
                String info = jsonString(jo_inside.getString("info"));
                String date = jsonDate(jo_inside.getString("date"));
                Date objDate = jsonObjDate(jo_inside.getString("date"));
                String cover = jsonString(jo_inside.getString("cover"));
                String unlockType = jsonString(jo_inside.getString("unlock_type"));
                String url = jsonString(jo_inside.getString("url"));
                int size = 0;
                if (jo_inside.has("size")) size = jo_inside.getInt("size");
                long lastUpdatedAt = 0;
                if (jo_inside.has("last_updated_at")) lastUpdatedAt = jo_inside.getLong("last_updated_at");

                issue = new Issue(name);
                issue.setID(id);
                issue.setTitle(title);
                issue.setProductId(product_id);
                issue.setInfo(info);
                issue.setDate(date);
                issue.setObjDate(objDate);
                issue.setCover(cover);
                issue.setUnlockType(unlockType);
                issue.setUrl(url);
                issue.setSize(size);
                issue.setLastUpdated(lastUpdatedAt);
                issue.setUpdateAvailable(false);
                issueMap.put(name, issue);
                long issueLastUpdatedAt = shelfStatus.lastUpdatedForIssue(name);
                if (issueLastUpdatedAt != 0 && (issueLastUpdatedAt != lastUpdatedAt)) issue.setUpdateAvailable(true);

                if (product_id != null) {
                    purchaseProductIds.add(product_id);
                    isHasPriceIssues = true;
                }

                if (issue.getStatus().equals("downloaded")) isIssueDownloaded = true;
                if (issue.getStatus().equals("purchased")) isIssuePurchased = true;
            } catch (JSONException | ParseException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return issue;
    }

    /**
     * Reformats a year-month-day string as day, short English month name and year.
     */
    private String jsonDate(String date) throws ParseException {
        return SDF_OUTPUT.format(SDF_INPUT.parse(date));
    }

    private Date jsonObjDate(String date) throws ParseException {
        return SDF_INPUT.parse(date);
    }

    /**
     * Null passes through unchanged; any other string is encoded to UTF-8 bytes and decoded back.
     */
    private String jsonString(String string) throws UnsupportedEncodingException {
        if (string != null) string = new String(string.getBytes(JSON_ENCODING), JSON_ENCODING);
        return string;
    }

    /**
     * Resolves the same file that openFileOutput writes for PATH_MANIFEST, inside the app's files
     * directory.
     */
    private File getCachedFile() {
        File file = ApplicationManager.getInstance().getApplicationContext().getFileStreamPath(PATH_MANIFEST);
        return new File(file.getParent(), PATH_MANIFEST);
    }

    /**
     * Requires a regular file, so a directory with that name does not count as a cache.
     */
    private boolean isCacheAvailable() {
        return getCachedFile().exists() && getCachedFile().isFile();
    }

    public ShelfStatus getShelfStatus() {
        return shelfStatus;
    }

    private void updatePrices(List<String> issueProductIds) {
        // For each collected product id, the store's SKU, if any, is attached to every issue with
        // that id, and its purchased flag is set from the store's own record.
        if (purchaseProductIds != null && purchaseProductIds.size() > 0) {
            for (String id : purchaseProductIds) {
                SkuDetails sku = inAppManager.getPurchaseSkuDetails(id);
                if (sku != null && sku.productId != null) {
                    for (Issue issue : this.getIssuesByProductId(sku.productId))
                        if (issue != null) {
                            issue.setPurchased(inAppManager.isPurchased(sku.productId));
                            issue.setSku(sku);
                        }
                }
            }
        }

        ArrayList<String> subscribeProductIds = new ArrayList<>();


        try {
            // Subscription product ids come from a JSON array; a bad element stops the loop,
            // keeping the ids read before it.
            JSONArray subscribeIds = Bundle.getInstance().getAppSubscriptions();
            if (subscribeIds != null) {
                for (int i = 0; i < subscribeIds.length(); i++)
                    subscribeProductIds.add(subscribeIds.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        subscriptionSkus = new ArrayList<>();

        // The store is asked only when subscription ids exist; null SKUs are left out, so the list
        // can be shorter than the id list.
        if (subscribeProductIds.size() > 0) {
            List<SkuDetails> subscribeSkuList = inAppManager.getSubscriptionsSkuDetails(subscribeProductIds);
            if (subscribeSkuList != null) {
                for (SkuDetails sku : subscribeSkuList) {
                    if (sku != null)
                        subscriptionSkus.add(sku);
                }
            }
        }


        // Runs after the store-based flags, so a server-reported purchase wins. If the store says
        // no for an id and the server lists it, the issue ends up purchased. This step never sets
        // a flag back to false.
        if (issueProductIds != null) {
            for (String productID : issueProductIds) {
                for (Issue issue : this.getIssuesByProductId(productID)) {
                    if (issue != null) {
                        issue.setPurchased(true);
                    }
                }
            }
        }


        // Notified last, once purchase flags and SKUs are in place.
        if (mListener != null) mListener.onIssueCollectionLoaded();
    }

    /**
     * Collects each distinct category across all issues and sorts them in natural String order.
     * The all-categories title goes first only when at least one category exists. For example,
     * issue categories ["b","a"] and ["a"] give [ALL, "a", "b"], and no categories give an empty
     * list.
     */
    private List<String> extractAllCategories() {
        List<String> list = new ArrayList<>();
        for (Issue issue : this.issueMap.values()) {
            for (String category : issue.getCategories())
                if (!list.contains(category))
                    list.add(category);
        }

        Collections.sort(list);
        if (list.size() > 0) list.add(0, ALL_CATEGORIES_STRING);
        return list;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public List<Issue> getDownloadingIssues() {
        // Returns a new list of the issues downloading at the time of the call.
        List<Issue> downloadingIssues = new ArrayList<>();
        for (Issue issue : issueMap.values()) {
            if (issue.isDownloading())
                downloadingIssues.add(issue);
        }

        return downloadingIssues;
    }

    /**
     * Issues are checked again, so any that finished since the list was taken are left alone.
     */
    public void cancelDownloadingIssues(List<Issue> issues) {
        for (Issue issue : issues)
            if (issue.isDownloading())
                issue.cancelDownloadJob();
    }

    /**
     * Null until processJson has run at least once.
     */
    public List<String> getCategories() {
        return this.categories;
    }

    public TransactionDetails getPurchaseTransactionDetails(String productId) {
        return inAppManager.getPurchaseTransactionDetails(productId);
    }

    public TransactionDetails getSubscriptionTransactionDetails(String productId) {
        return inAppManager.getSubscriptionTransactionDetails(productId);
    }

    private void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    private void setIsOptinRegistered(boolean isOptinRegistered) {
        this.isOptinRegistered = isOptinRegistered;
    }

    private void setIsOptinValidated(boolean isOptinValidated) {
        this.isOptinValidated = isOptinValidated;
    }

    public boolean getIsSubscribed() {
        return isSubscribed;
    }

    public boolean getIsOptinRegistered() {
        return isOptinRegistered;
    }

    public boolean getIsOptinValidated() {
        return isOptinValidated;
    }

    public List<SkuDetails> getSubscriptionSkus() {
        return this.subscriptionSkus;
    }

    /**
     * Skips null and empty product ids but keeps duplicates.
     */
    public List<String> getIssueProductIds() {
        List<String> issueProductIds = new ArrayList<>();
        for (Issue issue : getIssues())
            if (issue.getProductId() != null && !issue.getProductId().equals("")) {
                issueProductIds.add(issue.getProductId());
            }
        return issueProductIds;
    }

    public List<Issue> getIssues() {
        // Returns a copy, so callers can iterate while the map changes; order follows the map and
        // is not sorted.
        return new ArrayList<>(this.issueMap.values());
    }

    public Issue getIssueBySku(SkuDetails sku) {
        // sku must not be null, because its productId is read directly.
        return this.getIssueByProductId(sku.productId);
    }

    /**
     * Returns the first match in map iteration order; when several issues share the id, which one
     * is returned is not fixed.
     */
    public Issue getIssueByProductId(String productId) {
        for (Issue issue : this.getIssues())
            if (issue.getProductId() != null && issue.getProductId().equals(productId))
                return issue;

        return null;
    }

    /**
     * Returns every issue with the id, so updatePrices can update each issue that shares a
     * product.
     */
    private List<Issue> getIssuesByProductId(String productId) {
        List<Issue> issues = new ArrayList<>();
        for (Issue issue : this.getIssues())
            if (issue.getProductId() != null && issue.getProductId().equals(productId))
                issues.add(issue);

        return issues;
    }

    /**
     * Checks the in-memory map first, then the cached manifest. The result is never null, but it
     * may be an Issue with only its name set.
     */
    public Issue getIssueByName(String name) {
        Issue issue = issueMap.get(name);
        if (issue == null) issue = loadIssueByName(name);
        return issue;
    }

    /**
     * Matches on the manifest id rather than the name key; the first match in iteration order is
     * returned.
     */
    public Issue getIssueById(String id) {
        for (Issue issue : getIssues())
            if (issue.getID().equals(id)) return issue;
        return null;
    }

    public boolean isHasPriceIssues() {
        return isHasPriceIssues;
    }

    public boolean isIssueDownloaded() {
        return isIssueDownloaded;
    }

    public boolean isIssuePurchased() {
        return isIssuePurchased;
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================
    public interface OnIssueCollectioListener {
        public void onIssueCollectionLoaded();

        public void onIssueCollectionError(Throwable error);
    }
}
