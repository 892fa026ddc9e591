// Stand-in for the Play Store's in-app update library: what the store says of an update, under
// the short names that the shrunk build calls.
package g6;

import java.util.Set;

public class AppUpdateInfo {

    private final int availability;
    private final int installStatus;
    private final Set<Integer> allowedTypes;

    AppUpdateInfo(int availability, int installStatus, Set<Integer> allowedTypes) {
        this.availability = availability;
        this.installStatus = installStatus;
        this.allowedTypes = Set.copyOf(allowedTypes);
    }

    /** installStatus */
    public int a() {
        return installStatus;
    }

    /** isUpdateTypeAllowed */
    public boolean b(int type) {
        return allowedTypes.contains(type);
    }

    /** updateAvailability */
    public int d() {
        return availability;
    }
}
