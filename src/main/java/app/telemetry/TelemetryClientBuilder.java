/*
 * build casts the generic ApiOptions to TelemetryOptions and hands every argument, both connection
 * listeners included, straight to a new TelemetryServiceClient, so each call makes a fresh client
 * and none is kept.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import api.ApiOptions;

import com.google.android.gms.common.internal.GmsClient;

import common.ApiSpec;

import config.ClientConfig;

import connection.ConnectionListener;

import telemetrydata.TelemetryOptions;

/** Builds the telemetry API's service-bound client (index 0); its options are TelemetryOptions. */
public final class TelemetryClientBuilder extends ApiSpec.ClientBuilder {
    public final int index;

    public TelemetryClientBuilder(int index) {
        this.index = index;
    }

    @Override
    public final GmsClient build(Context context, Looper looper, ClientConfig config, ApiOptions options, ConnectionListener connected, ConnectionListener failed) {
        // Options of any other type fail here with a ClassCastException.
        return new TelemetryServiceClient(context, looper, config, (TelemetryOptions) options, connected, failed);
    }
}
