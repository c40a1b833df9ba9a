package features;

/** Stand-in for Google Play services: a named, versioned feature that a call may need. */
public final class ApiFeature {
    public final String name;
    public final long version;

    public ApiFeature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
