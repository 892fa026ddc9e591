/*
 * Holds at most one AppLovin interstitial and one rewarded ad, loading both when built. Showing
 * empties the slot first, so the ready checks turn false, then hands the ad to
 * GoogleAdmobManager.showFullScreenAd. That call marks the ad open, and its close callback refills
 * the slot that was emptied.
 */
package com.ralvibex.DeepCleaningChores;

import ads.AdNetwork;

/**
 * Keeps one loaded AppLovin interstitial and one rewarded ad, shown as GoogleAdmobManager shows
 * its own.
 */
public class AppLovinAdsManager {

    private final AppActivity activity;
    private AdNetwork.Ad interstitialAd;
    private AdNetwork.Ad rewardedAd;

    public AppLovinAdsManager(AppActivity activity) {
        this.activity = activity;
        cacheApplovinInterstitial();
        CacheApplovinRewardVideo();
    }

    public boolean isApplovinInterstitialLoaded() {
        return interstitialAd != null;
    }

    public boolean isApplovinRewardVideoReady() {
        return rewardedAd != null;
    }

    /**
     * Does nothing while the slot holds an ad, so repeated calls never request a second one.
     */
    public void cacheApplovinInterstitial() {
        if (interstitialAd == null) {
            interstitialAd = AdNetwork.APPLOVIN.load("interstitial");
        }
    }

    public void CacheApplovinRewardVideo() {
        if (rewardedAd == null) {
            rewardedAd = AdNetwork.APPLOVIN.load("rewarded");
        }
    }

    public void showApplovinInterstitial() {
        AdNetwork.Ad ad = interstitialAd;
        interstitialAd = null;
        GoogleAdmobManager.showFullScreenAd(activity, ad, this::cacheApplovinInterstitial);
    }

    public void displayApplovinRewardVideo() {
        AdNetwork.Ad ad = rewardedAd;
        rewardedAd = null;
        GoogleAdmobManager.showFullScreenAd(activity, ad, this::CacheApplovinRewardVideo);
    }
}
