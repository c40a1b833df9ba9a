package platform;

import api.ApiClient;

import features.ApiFeature;

import java.util.function.BiConsumer;

import tasks.PendingTask;

/** Stand-in for Google Play services' call builder: the call to run and how it is declared. */
public final class CallBuilder {
    public BiConsumer<ApiClient, PendingTask> call;
    public int methodKey;
    public ApiFeature[] features;
    public boolean autoResolve = true;

    public static CallBuilder create() {
        return new CallBuilder();
    }

    /**
     * Checks nothing; Google Play services' builder requires a call.
     */
    public CallBuilder build() {
        return this;
    }
}
