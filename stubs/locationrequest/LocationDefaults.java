package locationrequest;

/** Stand-in for Google Play services' location defaults. */
public final class LocationDefaults {
    public static final int DEFAULT_VALUE = 0;

    private LocationDefaults() {
    }
}
