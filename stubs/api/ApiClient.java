package api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.internal.GmsClient;

import common.ApiSpec;

import config.ClientConfig;

import connection.ConnectionListener;

import java.util.ArrayList;
import java.util.List;

import platform.CallBuilder;

import tasks.PendingTask;

/**
 * Stand-in for Google Play services' API client: runs each submitted call with a task that the call
 * completes. Where the API's spec has a client builder, the service-bound client it builds is
 * connected first, and calls wait until it is.
 */
public class ApiClient implements ConnectionListener {
    public final Context context;
    public final ApiSpec spec;
    public final ApiOptions options;
    public GmsClient client;
    private boolean connected;
    private final List<Runnable> waiting = new ArrayList<>();

    public ApiClient(Context context, Activity activity, ApiSpec spec, ApiOptions options, ClientSettings settings) {
        this.context = context;
        this.spec = spec;
        this.options = options;
    }

    public PendingTask submit(int method, CallBuilder call) {
        PendingTask task = new PendingTask();
        Runnable run = () -> call.call.accept(this, task);
        if (spec.builder == null || connected) {
            run.run();
            return task;
        }
        waiting.add(run);
        if (client == null) {
            client = spec.builder.build(context, context.getMainLooper(), new ClientConfig(), options, this, this);
            client.connect();
        }
        return task;
    }

    @Override
    public void onConnected() {
        connected = true;
        for (Runnable run : waiting) {
            run.run();
        }
        waiting.clear();
    }
}
