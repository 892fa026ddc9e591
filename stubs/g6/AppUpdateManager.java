// Stand-in for the Play Store's in-app update manager, under the short names that the shrunk
// build calls. There is no store here: it answers "no update available" until a test's own call
// offers an update, and a download finishes only when a test's own call says so.
package g6;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import k6.InstallStateUpdatedListener;
import p6.Task;

public class AppUpdateManager {

    private static final String ACTION_UPDATE_FLOW = "g6.action.UPDATE_FLOW";
    private static final String EXTRA_UPDATE_TYPE = "g6.extra.UPDATE_TYPE";

    private int availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    private int installStatus = InstallStatus.UNKNOWN;
    private final Set<Integer> allowedTypes = new HashSet<>();
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    AppUpdateManager() {
    }

    /** Test call: the store offers an update that the given types may install. */
    public void offerUpdate(int availability, int... allowedTypes) {
        this.availability = availability;
        this.allowedTypes.clear();
        for (int type : allowedTypes) {
            this.allowedTypes.add(type);
        }
    }

    /** Test call: the update's download finishes; each registered listener hears it. */
    public void finishDownload() {
        installStatus = InstallStatus.DOWNLOADED;
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.a(new InstallStateUpdatedListener.State(installStatus));
        }
    }

    /** startUpdateFlowForResult: the store's flow answers in the activity's onActivityResult. */
    public void a(AppUpdateInfo info, int type, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        Intent flow = new Intent(ACTION_UPDATE_FLOW).putExtra(EXTRA_UPDATE_TYPE, type);
        IntentSender sender = PendingIntent.getActivity(activity, requestCode, flow, PendingIntent.FLAG_IMMUTABLE).getIntentSender();
        activity.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0);
    }

    /** completeUpdate: the downloaded update is installed. */
    public void b() {
        if (installStatus == InstallStatus.DOWNLOADED) {
            installStatus = InstallStatus.INSTALLED;
            availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
            allowedTypes.clear();
        }
    }

    /** getAppUpdateInfo */
    public Task<AppUpdateInfo> c() {
        return new Task<>(new AppUpdateInfo(availability, installStatus, allowedTypes));
    }

    /** registerListener */
    public void d(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    /** unregisterListener */
    public void e(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }
}
