package api;

/** Stand-in for Google Play services: the options an API client is made with. */
public class ApiOptions {
    public static final ApiOptions NONE = new ApiOptions();
}
