package common;

import android.content.Context;
import android.os.Looper;

import api.ApiOptions;

import com.google.android.gms.common.internal.GmsClient;

import config.ClientConfig;

import connection.ConnectionListener;

import keys.IndexedKey;

/** Stand-in for Google Play services' API description: its name, client builder (or null) and key. */
public final class ApiSpec {
    public final String name;
    public final ClientBuilder builder;
    public final IndexedKey key;

    public ApiSpec(String name, ClientBuilder builder, IndexedKey key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    /** Builds the service-bound client of an API. */
    public abstract static class ClientBuilder {
        public abstract GmsClient build(Context context, Looper looper, ClientConfig config, ApiOptions options, ConnectionListener connected, ConnectionListener failed);
    }
}
