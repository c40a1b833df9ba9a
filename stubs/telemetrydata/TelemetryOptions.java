package telemetrydata;

import api.ApiOptions;

/** Stand-in for Google Play services: the telemetry client's options, the API name it reports for. */
public final class TelemetryOptions extends ApiOptions {
    public final String apiName;

    public TelemetryOptions(String apiName) {
        this.apiName = apiName;
    }
}
