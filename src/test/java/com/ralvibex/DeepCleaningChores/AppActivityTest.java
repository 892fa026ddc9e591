/*
 * Robolectric tests of AppActivity's launch, lifecycle and static bridge methods. Each test builds
 * the activity with setup, which runs create, start and resume. It then checks what the activity
 * leaves in shared preferences and static fields, the shadows for speech and permission requests,
 * and the analytics log. Static fields such as me, isAppinforeground and isCameraGranted outlive
 * any one activity in the same JVM, so tests that depend on them set them first.
 */
package com.ralvibex.DeepCleaningChores;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void launchWritesTheEnginePreferencesAndResetsTheLastSession() {
        // Seeds values as a previous session might leave them, including flags left true and keys
        // launch must delete, so each is checked to be rewritten or removed.
        prefs("Cocos2dxPrefsFile").edit().putBoolean("isOpenAdOpen", true).putString("CLASSNAME", "LEVEL")
                .putFloat("scaleRate", 2f).putFloat("viewScale", 2f).putBoolean("AllowApplovin", true).commit();
        prefs("isInterRewardAdOpen").edit().putBoolean("adOpenBool", true).commit();
        prefs("isOpenAdmoreapp").edit().putBoolean("isOpenAdmoreapp", true).commit();
        prefs("ismoreopen").edit().putBoolean("isopen", true).commit();

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        SharedPreferences engine = prefs("Cocos2dxPrefsFile");
        // The package name with its dots replaced by slashes.
        assertEquals("com/ralvibex/DeepCleaningChores", engine.getString("PackageNameCocos", null));
        assertTrue(engine.getBoolean("openAdShow", false));
        assertFalse(engine.getBoolean("isOpenAdOpen", true));
        assertEquals("APPDELEGATE", engine.getString("CLASSNAME", null));
        assertTrue(engine.getBoolean("isMoreShow", false));
        assertEquals(Build.VERSION.SDK_INT, engine.getInt("sdkVersion", 0));
        // These keys must be absent, not just overwritten.
        assertFalse(engine.contains("scaleRate") || engine.contains("viewScale") || engine.contains("AllowApplovin"));
        assertFalse(prefs("isInterRewardAdOpen").getBoolean("adOpenBool", true));
        assertFalse(prefs("isOpenAdmoreapp").getBoolean("isOpenAdmoreapp", true));
        // Here the key must be removed, not set to false.
        assertFalse(prefs("ismoreopen").contains("isopen"));
        // me must point to the activity that was just set up.
        assertSame(activity, AppActivity.me);
        assertTrue(AppActivity.googleAdmobManager != null && AppActivity.appLovinAdsManager != null
                && AppActivity.appOpenManager != null && AppActivity.moreAppsDialogBox != null);
    }

    /**
     * Only pause and resume are exercised; the flag follows both.
     */
    @Test
    public void foregroundFollowsTheLifecycle() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(AppActivity.isAppinforeground);
        controller.pause();
        assertFalse(AppActivity.isAppinforeground);
        controller.resume();
        assertTrue(AppActivity.isAppinforeground);
    }

    @Test
    public void secondInstanceInAnExistingTaskFinishesQuietly() {
        AppActivity first = Robolectric.buildActivity(AppActivity.class).setup().get();
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        // Not being task root makes create finish the new activity before it replaces me, so the
        // first activity keeps the static handle.
        shadowOf(second.get()).setIsTaskRoot(false);

        second.create();

        assertTrue(second.get().isFinishing());
        assertSame(first, AppActivity.me);
        second.destroy();
    }

    @Test
    public void speechSpeaksAndStops() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.PlayTextToSpeech("Clean the kitchen");
        // textToSpeech is static, so its shadow is read straight from the engine the activity
        // created.
        assertEquals("Clean the kitchen", shadowOf(AppActivity.textToSpeech).getLastSpokenText());
        AppActivity.StopTextToSpeech();
        assertTrue(shadowOf(AppActivity.textToSpeech).isStopped());
    }

    @Test
    public void screenNamesAndLevelEventsReachAnalytics() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.storeScreenName("Kitchen");
        AppActivity.sendLevelEvents("level1");

        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        // One screen name is logged as both screen_name and screen_class of a screen_view event
        // under the FirebaseAnalytics tag.
        assertTrue(logged, logged.contains("screen_view") && logged.contains("screen_name=Kitchen") && logged.contains("screen_class=Kitchen"));
        // The event name is the level with an APPDELEGATE_ prefix, and the level is also sent as
        // the APPDELEGATE parameter, matching the CLASSNAME value launch writes.
        assertTrue(logged, logged.contains("APPDELEGATE_level1") && logged.contains("APPDELEGATE=level1"));
    }

    @Test
    public void storagePermissionIsRequestedAndFollowsTheResult() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String[] media = {Manifest.permission.READ_MEDIA_IMAGES};
        // permissions() must return exactly the permission RequestPermission then asks for.
        assertArrayEquals(media, AppActivity.permissions());

        AppActivity.RequestPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(media, request.requestedPermissions);
        // Results for this permission are delivered under the same code, 100.
        assertEquals(100, request.requestCode);

        activity.onRequestPermissionsResult(100, media, GRANTED);
        assertTrue(AppActivity.isPermissionGiven());
        activity.onRequestPermissionsResult(100, media, DENIED);
        assertFalse(AppActivity.isPermissionGiven());
        // An empty result array, as when the request is interrupted, counts as not granted.
        activity.onRequestPermissionsResult(100, media, new int[0]);
        assertFalse(AppActivity.isPermissionGiven());

        // Once the system already grants it, RequestPermission alone updates the state, with no
        // result callback.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(media);
        AppActivity.RequestPermission();
        assertTrue(AppActivity.isPermissionGiven());
    }

    @Test
    public void cameraPermissionIsRequestedAndADenialChangesNothing() throws Exception {
        // isCameraGranted is private and static and may be left true by another test, so it is
        // cleared before launch.
        Field granted = AppActivity.class.getDeclaredField("isCameraGranted");
        granted.setAccessible(true);
        granted.set(null, false);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};

        AppActivity.RequestCameraPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(camera, request.requestedPermissions);
        // Camera requests use 987, apart from the storage code 100.
        assertEquals(987, request.requestCode);
        assertFalse(AppActivity.isCameraPermissionGiven());

        activity.onRequestPermissionsResult(987, camera, DENIED);
        assertFalse(AppActivity.isCameraPermissionGiven());
        activity.onRequestPermissionsResult(987, camera, GRANTED);
        assertTrue(AppActivity.isCameraPermissionGiven());
        // Once granted, a later denial leaves the flag true.
        activity.onRequestPermissionsResult(987, camera, DENIED);
        assertTrue(AppActivity.isCameraPermissionGiven());
    }
}
