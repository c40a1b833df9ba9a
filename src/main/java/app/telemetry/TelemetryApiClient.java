/*
 * Sends telemetry records through the inherited ApiClient machinery. sendTelemetry wraps the data
 * in an IndexedCall, tags it with the telemetry feature and submits it, returning the pending task
 * at once. API is the static spec that pairs this API's name with its client builder and key.
 */
package app.telemetry;

import api.ApiClient;
import api.ApiOptions;
import api.ClientSettings;

import clientfeatures.TelemetryFeatures;

import common.ApiSpec;
import common.IndexedCall;

import features.ApiFeature;

import platform.CallBuilder;

import telemetrydata.TelemetryData;

import android.content.Context;

import com.talbedor.prototype.talbedor_linked_devices.MainActivity;

import keys.IndexedKey;

import tasks.PendingTask;

public final class TelemetryApiClient extends ApiClient {
    /**
     * A new call is built on every invocation, so each returned PendingTask belongs to exactly one
     * submission.
     */
    public final PendingTask sendTelemetry(TelemetryData telemetryData) {
        CallBuilder builder = CallBuilder.create();
        builder.features = new ApiFeature[]{TelemetryFeatures.TELEMETRY};
        builder.autoResolve = false;
        builder.call = new IndexedCall(16, telemetryData);
        return submit(2, builder.build());
    }

    public TelemetryApiClient(Context context, MainActivity activity, ApiSpec api, ApiOptions callbacks, ClientSettings listener) {
        super(context, activity, api, callbacks, listener);
    }
    public static final ApiSpec API = new ApiSpec("ClientTelemetry.API", new TelemetryClientBuilder(0), new IndexedKey(5));
}
