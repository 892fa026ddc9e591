// Stand-in for AndroidX core's ContextCompat, under the short name that the shrunk build calls.
// It hands on to the Android framework.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    /** checkSelfPermission: PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
