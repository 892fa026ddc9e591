// Stand-in for the MultiDex installer, under the short name that the shrunk build calls. There is
// nothing to install where the runtime loads all classes itself.
package s0;

import android.content.Context;

public class MultiDexHelper {

    public static void install(Context context) {
    }
}
