/*
 * Robolectric tests drive AppActivity.showMore() and check the more-apps dialog. With a network, a
 * loading indicator shows while a WebView loads more_apps_url, and the dialog opens only when the
 * page finishes. Opening it sets two SharedPreferences flags, and a second call after dismissal
 * opens nothing. Without a network, the dialog is never built and neither flag is set.
 */
package com.ralvibex.DeepCleaningChores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * Reads a boolean from the named preferences file. A missing key reads as false, so
     * assertFalse also passes when the key was never written.
     */
    private static boolean flag(String name, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** Calls showMore() as the game does, waits for its worker thread, then runs the UI thread. */
    private static void showMore() throws InterruptedException {
        // Snapshot of live threads; any thread absent from it is taken to be started by showMore,
        // and its posted UI work runs only after the looper idles.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        AppActivity.showMore();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Waits up to ten seconds per new thread; if one is still running, the looper
                // idles anyway.
                thread.join(10_000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreAppsOpensOnceThePageHasLoadedAndOnlyOncePerLaunch() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        showMore();

        MoreAppsDialogBox box = AppActivity.moreAppsDialogBox;
        assertTrue(CheckNetConnection.loading.isShowing());
        assertFalse(box.dialog.isShowing());
        // The WebView is taken as the first child of the dialog's content view.
        WebView page = (WebView) ((ViewGroup) box.dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.more_apps_url), shadowOf(page).getLastLoadedUrl());

        // Fires the page-finished callback by hand, since Robolectric loads no page.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(CheckNetConnection.loading.isShowing());
        assertTrue(box.dialog.isShowing());
        assertTrue(flag("isOpenAdmoreapp", "isOpenAdmoreapp"));
        assertTrue(flag("ismoreopen", "isopen"));

        box.dialog.dismiss();
        showMore();
        assertFalse(box.dialog.isShowing());
    }

    @Test
    public void withoutANetworkNothingOpens() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        showMore();

        assertNull(AppActivity.moreAppsDialogBox.dialog);
        assertFalse(flag("isOpenAdmoreapp", "isOpenAdmoreapp"));
        assertFalse(flag("ismoreopen", "isopen"));
    }
}
