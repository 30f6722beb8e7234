/*
 * Builds one instance of each plugin class that the settings list, using its no-argument
 * constructor. It then relays every BakerPlugin callback to those instances in list order. A class
 * that cannot be loaded or built is logged and left out, so the other plugins still run. The list
 * is filled once in the constructor and only read afterwards.
 */
package com.zenvalin.magazine.managers;

import android.app.Activity;
import android.util.Log;

import com.anjlab.android.iab.v3.SkuDetails;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.Settings;
import com.zenvalin.magazine.utils.plugins.BakerPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the plugins that settings.json names (full class names) and forwards each call to all of
 * them, in the order they are listed.
 */
public class PluginManager implements BakerPlugin {

    private static final String TAG = "PluginManager";

    private List<BakerPlugin> plugins = new ArrayList<>();

    public PluginManager() {
        for (String pluginName : Settings.getInstance().getPlugins()) {
            try {
                // A missing class or constructor is caught below. A loaded class that is not a
                // BakerPlugin throws ClassCastException, which is not a
                // ReflectiveOperationException and so is not caught.
                plugins.add((BakerPlugin) Class.forName(pluginName).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Plugin could not be loaded = " + pluginName, e);
            }
        }
    }

    @Override
    public void onSplashActivityCreated(Activity activity) {
        // Plugins are called one after another on the caller's thread; an exception from one stops
        // the plugins after it, here and in every method below.
        for (BakerPlugin plugin : plugins) plugin.onSplashActivityCreated(activity);
    }

    @Override
    public void onShelfActivityCreated(Activity activity) {
        for (BakerPlugin plugin : plugins) plugin.onShelfActivityCreated(activity);
    }

    @Override
    public void onIssueActivityCreated(Activity activity) {
        for (BakerPlugin plugin : plugins) plugin.onIssueActivityCreated(activity);
    }

    @Override
    public void onIssueDownloadClicked(Issue issue) {
        for (BakerPlugin plugin : plugins) plugin.onIssueDownloadClicked(issue);
    }

    @Override
    public void onIssuePurchaseClicked(Issue issue) {
        for (BakerPlugin plugin : plugins) plugin.onIssuePurchaseClicked(issue);
    }

    @Override
    public void onIssueReadClicked(Issue issue) {
        for (BakerPlugin plugin : plugins) plugin.onIssueReadClicked(issue);
    }

    @Override
    public void onIssueArchiveClicked(Issue issue) {
        for (BakerPlugin plugin : plugins) plugin.onIssueArchiveClicked(issue);
    }

    @Override
    public void onSubscribeClicked(SkuDetails skuDetails) {
        for (BakerPlugin plugin : plugins) plugin.onSubscribeClicked(skuDetails);
    }

    @Override
    public void onIssuePageOpened(Issue issue, String articleId, int pageNumber) {
        for (BakerPlugin plugin : plugins) plugin.onIssuePageOpened(issue, articleId, pageNumber);
    }
}
