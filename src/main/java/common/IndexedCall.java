/*
 * accept reaches the service by casting client.client.service to TelemetryServiceProxy and sending
 * through it; this method completes the task on both outcomes, with a null result or with the
 * RemoteException.
 */
package common;

import android.os.RemoteException;

import api.ApiClient;

import app.telemetry.TelemetryServiceProxy;

import java.util.function.BiConsumer;

import tasks.PendingTask;

import telemetrydata.TelemetryData;

/**
 * The telemetry call (index 16): sends the data to the connected telemetry service, then completes
 * its task.
 */
public final class IndexedCall implements BiConsumer<ApiClient, PendingTask> {
    public final int index;
    public final TelemetryData telemetryData;

    public IndexedCall(int index, TelemetryData telemetryData) {
        this.index = index;
        this.telemetryData = telemetryData;
    }

    @Override
    public final void accept(ApiClient client, PendingTask task) {
        try {
            ((TelemetryServiceProxy) client.client.service).send(telemetryData);
            // The send is one-way, so success means the binder took the data, not that the service
            // handled it.
            task.setResult(null);
        } catch (RemoteException e) {
            task.setException(e);
        }
    }
}
