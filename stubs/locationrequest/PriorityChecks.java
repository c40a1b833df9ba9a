package locationrequest;

/** Stand-in for Google Play services' priority check: high accuracy, balanced, low power, passive. */
public final class PriorityChecks {
    private PriorityChecks() {
    }

    public static void validate(int priority) {
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("priority " + priority + " must be 100, 102, 104 or 105");
        }
    }
}
