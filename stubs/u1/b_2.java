package u1;

import tasks.PendingTask;

/** Stand-in for Google Play services: told when a task is done. */
public interface b_2 {
    void c(PendingTask task);
}
