package tasks;

/** Stand-in for Google Play services: told when a task is done. */
public interface OnCompleteListener {
    void onComplete(PendingTask task);
}
