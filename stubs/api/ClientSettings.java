package api;

/** Stand-in for Google Play services: an API client's settings; the default ones are all it takes. */
public final class ClientSettings {
    public static final ClientSettings DEFAULT = new ClientSettings();
}
