// Stand-in for the Play Store's in-app update library: the listener for install states, under
// the short names that the shrunk build calls.
package k6;

public interface InstallStateUpdatedListener {

    void a(State state);

    /** InstallState: c() is the install status. */
    final class State {
        private final int installStatus;

        public State(int installStatus) {
            this.installStatus = installStatus;
        }

        public int c() {
            return installStatus;
        }
    }
}
