// Stand-in for the Play Store's in-app update library: the factory, under the short name that the
// shrunk build calls. Each application has one update manager, as a device has one store.
package g6;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class AppUpdateManagerFactory {

    private static final Map<Context, AppUpdateManager> managers = new WeakHashMap<>();

    /** create */
    public static synchronized AppUpdateManager a(Context context) {
        return managers.computeIfAbsent(context.getApplicationContext(), c -> new AppUpdateManager());
    }
}
