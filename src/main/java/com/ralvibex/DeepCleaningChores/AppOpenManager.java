package com.ralvibex.DeepCleaningChores;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import ads.AdNetwork;

/**
 * Loads an app-open ad when created and shows it when the app comes back to the foreground: the
 * activity starts again after it was stopped. It shows only while openAdShow is true and no
 * app-open ad (isOpenAdOpen), interstitial or rewarded ad (adOpenBool) or more-apps dialog
 * (isOpenAdmoreapp) is marked open; isOpenAdOpen is true while its ad shows.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private final AppActivity activity;
    private AdNetwork.Ad appOpenAd;
    private boolean wasStopped = false;

    public AppOpenManager(AppActivity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    private void loadAd() {
        if (appOpenAd == null) {
            appOpenAd = AdNetwork.ADMOB.load("app-open");
        }
    }

    private void showAdIfAvailable() {
        if (appOpenAd == null) {
            loadAd();
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(AppActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);
        boolean otherAdOpen = activity.getSharedPreferences("isInterRewardAdOpen", Context.MODE_PRIVATE).getBoolean("adOpenBool", false);
        boolean moreAppsOpened = activity.getSharedPreferences("isOpenAdmoreapp", Context.MODE_PRIVATE).getBoolean("isOpenAdmoreapp", false);
        if (!prefs.getBoolean("openAdShow", false) || prefs.getBoolean("isOpenAdOpen", false) || otherAdOpen || moreAppsOpened) {
            return;
        }
        AdNetwork.Ad ad = appOpenAd;
        appOpenAd = null;
        prefs.edit().putBoolean("isOpenAdOpen", true).apply();
        ad.show(activity, () -> {
            prefs.edit().putBoolean("isOpenAdOpen", false).apply();
            loadAd();
        });
    }

    @Override
    public void onActivityStarted(Activity started) {
        if (wasStopped) {
            wasStopped = false;
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityStopped(Activity stopped) {
        wasStopped = true;
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity resumed) {
    }

    @Override
    public void onActivityPaused(Activity paused) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
