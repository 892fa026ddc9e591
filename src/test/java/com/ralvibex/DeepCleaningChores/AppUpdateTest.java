/*
 * Robolectric tests of the in-app update flow AppActivity starts on launch and on resume. The
 * tests steer a store object from AppUpdateManagerFactory with offerUpdate and finishDownload. A
 * started flow shows up as an intent-sender request on the activity's shadow, and a finished
 * download may open the Update Downloaded! dialog.
 */
package com.ralvibex.DeepCleaningChores;

import static com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE;
import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import g6.AppUpdateManager;
import g6.AppUpdateManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private final AppUpdateManager store = AppUpdateManagerFactory.a(RuntimeEnvironment.getApplication());

    private static ShadowActivity.IntentSenderRequest flow(Activity activity) {
        return shadowOf(activity).getLastIntentSenderRequest();
    }

    private int installStatus() {
        // The lambda writes into a one-element array that is read right after the call, so if the
        // callback has not run by then the result is 0.
        int[] status = new int[1];
        store.c().d(info -> status[0] = info.a());
        return status[0];
    }

    @Test
    public void noUpdateStartsNoFlow() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // With no update offered, launch starts no flow and opens no dialog.
        assertNull(flow(activity));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void flexibleUpdateDownloadsAndYesCompletesIt() {
        // Both update types are allowed, and the flow still starts under request code 530.
        store.offerUpdate(UpdateAvailability.UPDATE_AVAILABLE, FLEXIBLE, IMMEDIATE);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(530, flow(activity).requestCode);

        // Finishing the download after launch triggers the install listener, which opens the
        // confirmation dialog.
        store.finishDownload();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update Downloaded!", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the completion run before the status is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InstallStatus.INSTALLED, installStatus());
    }

    @Test
    public void immediateUpdateStartsWithoutTheListener() {
        store.offerUpdate(UpdateAvailability.UPDATE_AVAILABLE, IMMEDIATE);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(530, flow(activity).requestCode);

        store.finishDownload();
        // With only IMMEDIATE offered, no install listener is registered, so a finished download
        // opens no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void resumeAsksAgainForAWaitingDownloadAndResumesAnUpdateInProgress() {
        store.offerUpdate(UpdateAvailability.UPDATE_AVAILABLE, FLEXIBLE);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        store.finishDownload();
        ShadowDialog.getLatestDialog().dismiss();
        controller.pause().resume();
        // The dismissed dialog plus the one opened on resume make two, so a download that is
        // waiting is asked about again on each resume.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        store.offerUpdate(UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS, IMMEDIATE);
        ShadowActivity shadow = shadowOf(controller.get());
        // The earlier request is kept so the check can tell that resume started a new flow rather
        // than reading the one from launch.
        ShadowActivity.IntentSenderRequest before = shadow.getLastIntentSenderRequest();
        controller.pause().resume();
        assertTrue(shadow.getLastIntentSenderRequest() != before);
        assertEquals(530, shadow.getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void aFailedFlowUnregistersTheListener() {
        store.offerUpdate(UpdateAvailability.UPDATE_AVAILABLE, FLEXIBLE);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A cancelled result under 530 unregisters the listener, so the later download opens
        // nothing.
        activity.onActivityResult(530, Activity.RESULT_CANCELED, null);
        store.finishDownload();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        ActivityController<AppActivity> throwing = Robolectric.buildActivity(AppActivity.class);
        // Makes starting the flow throw; create must still return, and no listener may remain.
        shadowOf(throwing.get()).setThrowIntentSenderException(true);
        throwing.create();
        store.finishDownload();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
