// Stand-in for the Play Store library's Task, under the short names that the shrunk build calls.
// The stand-in store answers at once, so every task has already succeeded.
package p6;

public class Task<TResult> {

    public interface OnSuccessListener<TResult> {
        void a(TResult result);
    }

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    /** addOnSuccessListener: the task has succeeded, so the listener hears its result now. */
    public Task<TResult> d(OnSuccessListener<? super TResult> listener) {
        listener.a(result);
        return this;
    }
}
