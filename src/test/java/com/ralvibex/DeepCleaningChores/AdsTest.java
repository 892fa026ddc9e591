/*
 * Robolectric tests of ad fallback and the app-open ad, driven through AppActivity's static entry
 * points. Each test builds the activity, which creates the managers, then shows an ad. It checks
 * the dialog that opens, the adOpenBool flag in isInterRewardAdOpen and whether each manager's
 * slot is filled, and it closes ads through the placeholder's Close button. Requests are counted
 * from log lines under the AdNetwork tag, so the assertions depend on that message text.
 */
package com.ralvibex.DeepCleaningChores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import ads.AdNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Fill is set on the shared AdNetwork constants, so a no-fill setting from one test would
     * carry into the next without this reset.
     */
    @Before
    public void bothNetworksFill() {
        AdNetwork.ADMOB.setNoFill(false);
        AdNetwork.APPLOVIN.setNoFill(false);
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static boolean adOpen() {
        return prefs("isInterRewardAdOpen").getBoolean("adOpenBool", false);
    }

    /**
     * Matches by prefix, e.g. "AdMob rewarded" counts every rewarded request to AdMob, including
     * loads made during activity setup unless the log was cleared.
     */
    private static long requests(String request) {
        return ShadowLog.getLogsForTag("AdNetwork").stream().filter(log -> log.msg.startsWith(request)).count();
    }

    /** Presses the placeholder's Close button. */
    private static void close(Dialog ad) {
        // Relies on the placeholder layout putting Close at index 1 of the content's first child;
        // idling the main looper then runs the close callback that clears adOpenBool and loads the
        // next ad.
        ViewGroup layout = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clears the log and dialog records after launch, so the later counts and dialog checks see
     * only what the next show call does.
     */
    private static void relaunchWithNeitherNetworkFilled() {
        AdNetwork.ADMOB.setNoFill(true);
        AdNetwork.APPLOVIN.setNoFill(true);
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLog.clear();
        ShadowDialog.reset();
    }

    @Test
    public void rewardedVideoShowsAdMobsAdAndClosingLoadsTheNext() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.ShowRewardedVideo();

        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(adOpen());
        assertFalse(AppActivity.googleAdmobManager.isRewardedVideoAdLoaded());
        // Showing AdMob's ad leaves the AppLovin rewarded slot untouched.
        assertTrue(AppActivity.appLovinAdsManager.isApplovinRewardVideoReady());

        close(ad);
        assertFalse(ad.isShowing());
        assertFalse(adOpen());
        assertTrue(AppActivity.googleAdmobManager.isRewardedVideoAdLoaded());
    }

    @Test
    public void rewardedVideoFallsBackToAppLovinThenToTheToast() {
        AdNetwork.ADMOB.setNoFill(true);
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.ShowRewardedVideo();
        // Two AdMob requests, one at setup and one at show time, show that the empty slot is
        // retried before the fallback to AppLovin, whose slot is then empty.
        assertEquals(2, requests("AdMob rewarded"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppActivity.appLovinAdsManager.isApplovinRewardVideoReady());
        close(ShadowDialog.getLatestDialog());
        assertTrue(AppActivity.appLovinAdsManager.isApplovinRewardVideoReady());

        relaunchWithNeitherNetworkFilled();
        AppActivity.ShowRewardedVideo();
        // One request per network means each empty slot is retried once; with nothing filled, the
        // rewarded path opens no dialog and shows this toast instead.
        assertEquals(1, requests("AdMob rewarded"));
        assertEquals(1, requests("AppLovin rewarded"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("No reward ads availabe! Try again after sometime!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialTriesAdMobThenAppLovinWithoutAToast() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.showInterstitial();
        assertTrue(adOpen());
        assertFalse(AppActivity.googleAdmobManager.isInterstitialLoaded());
        assertTrue(AppActivity.appLovinAdsManager.isApplovinInterstitialLoaded());
        close(ShadowDialog.getLatestDialog());
        assertTrue(AppActivity.googleAdmobManager.isInterstitialLoaded());

        // Rebuilding the activity after switching AdMob off gives fresh managers, so the AppLovin
        // fallback starts from a known state.
        AdNetwork.ADMOB.setNoFill(true);
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.showInterstitial();
        assertTrue(adOpen());
        assertFalse(AppActivity.appLovinAdsManager.isApplovinInterstitialLoaded());
        close(ShadowDialog.getLatestDialog());

        relaunchWithNeitherNetworkFilled();
        AppActivity.showInterstitial();
        assertEquals(1, requests("AdMob interstitial"));
        assertEquals(1, requests("AppLovin interstitial"));
        assertNull(ShadowDialog.getLatestDialog());
        // Unlike the rewarded path, an unfilled interstitial leaves no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void appOpenAdShowsOnReturnToTheForeground() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // No ad on first launch, since the app-open ad shows only on a start that follows a stop.
        assertNull(ShadowDialog.getLatestDialog());

        controller.pause().stop().restart().start().resume();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(prefs("Cocos2dxPrefsFile").getBoolean("isOpenAdOpen", false));

        close(ad);
        assertFalse(prefs("Cocos2dxPrefsFile").getBoolean("isOpenAdOpen", true));
        // One load at startup and one from the close callback.
        assertEquals(2, requests("AdMob app-open: loaded"));
    }

    @Test
    public void appOpenAdWaitsWhileAnotherAdOrMoreAppsIsOpenOrItIsSwitchedOff() {
        // Each row is a preferences file, key and value that must block the app-open ad: another
        // full-screen ad open, the more-apps dialog open, or the ad switched off.
        String[][] blockers = {
                {"isInterRewardAdOpen", "adOpenBool", "true"},
                {"isOpenAdmoreapp", "isOpenAdmoreapp", "true"},
                {"Cocos2dxPrefsFile", "openAdShow", "false"},
        };
        for (String[] blocker : blockers) {
            ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
            // Written after setup because launching rewrites these flags.
            prefs(blocker[0]).edit().putBoolean(blocker[1], Boolean.parseBoolean(blocker[2])).commit();
            controller.pause().stop().restart().start().resume();
            // The key is the failure message, so a failing row can be identified.
            assertNull(blocker[1], ShadowDialog.getLatestDialog());
        }
    }
}
