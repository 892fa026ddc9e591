// Stand-in for AndroidX core's ActivityCompat, under the short name that the shrunk build calls.
// It hands on to the Android framework.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    /** requestPermissions: the result comes back in the activity's onRequestPermissionsResult. */
    public static void p(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
