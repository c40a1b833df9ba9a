package clientfeatures;

import features.ApiFeature;

/** Stand-in for Google Play services: the features of its telemetry service. */
public final class TelemetryFeatures {
    public static final ApiFeature TELEMETRY = new ApiFeature("telemetry", 1L);
    public static final ApiFeature[] ALL = {TELEMETRY};

    private TelemetryFeatures() {
    }
}
