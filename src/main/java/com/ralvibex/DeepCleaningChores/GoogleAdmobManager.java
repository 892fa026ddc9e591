package com.ralvibex.DeepCleaningChores;

import android.app.Activity;
import android.content.Context;

import ads.AdNetwork;

/**
 * Keeps one loaded AdMob interstitial and one rewarded ad. Showing one sets adOpenBool in
 * isInterRewardAdOpen while it is open, and loads the next when it closes.
 */
public class GoogleAdmobManager {

    private AdNetwork.Ad interstitialAd;
    private AdNetwork.Ad rewardedAd;

    public GoogleAdmobManager(AppActivity activity) {
        CacheAdMobInterstitial(activity);
        cacheRewardedVideoAd(activity);
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null;
    }

    public boolean isRewardedVideoAdLoaded() {
        return rewardedAd != null;
    }

    public void CacheAdMobInterstitial(Activity activity) {
        if (interstitialAd == null) {
            interstitialAd = AdNetwork.ADMOB.load("interstitial");
        }
    }

    public void cacheRewardedVideoAd(Activity activity) {
        if (rewardedAd == null) {
            rewardedAd = AdNetwork.ADMOB.load("rewarded");
        }
    }

    public void showInterstitial(Activity activity) {
        AdNetwork.Ad ad = interstitialAd;
        interstitialAd = null;
        showFullScreenAd(activity, ad, () -> CacheAdMobInterstitial(activity));
    }

    public void ShowRewardedVideo(Activity activity) {
        AdNetwork.Ad ad = rewardedAd;
        rewardedAd = null;
        showFullScreenAd(activity, ad, () -> cacheRewardedVideoAd(activity));
    }

    /** Shows an interstitial or rewarded ad of either network, with adOpenBool true while it is open. */
    static void showFullScreenAd(Activity activity, AdNetwork.Ad ad, Runnable loadNext) {
        setAdOpen(activity, true);
        ad.show(activity, () -> {
            setAdOpen(activity, false);
            loadNext.run();
        });
    }

    private static void setAdOpen(Context context, boolean open) {
        context.getSharedPreferences("isInterRewardAdOpen", Context.MODE_PRIVATE).edit().putBoolean("adOpenBool", open).apply();
    }
}
