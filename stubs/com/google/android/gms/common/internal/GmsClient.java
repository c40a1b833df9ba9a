package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import config.ClientConfig;

import connection.ConnectionListener;

import features.ApiFeature;

/**
 * Stand-in for Google Play services' base of a service-bound client: connecting binds to the start
 * action {@link #getStartServiceAction()} in the package com.google.android.gms, with
 * {@link #getGetServiceRequestExtraArgs()} as the bind's extras, and keeps the binder wrapped by
 * {@link #createServiceInterface(IBinder)} as {@link #service}. Failures to bind are not reported by
 * this stand-in.
 */
public abstract class GmsClient implements ServiceConnection {
    public final Context context;
    private final ConnectionListener connected;
    public IInterface service;

    /**
     * looper, serviceId, config and failed are dropped here; Google Play services runs its
     * callbacks on that looper.
     */
    protected GmsClient(Context context, Looper looper, int serviceId, ClientConfig config, ConnectionListener connected, ConnectionListener failed) {
        this.context = context;
        this.connected = connected;
    }

    /** The lowest Google Play services version that the service needs. */
    public abstract int getMinApkVersion();

    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract ApiFeature[] getApiFeatures();

    public abstract Bundle getGetServiceRequestExtraArgs();

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public abstract boolean getUseDynamicLookup();

    public void connect() {
        Intent intent = new Intent(getStartServiceAction()).setPackage("com.google.android.gms").putExtras(getGetServiceRequestExtraArgs());
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = createServiceInterface(binder);
        connected.onConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // No listener hears of the disconnect here; Google Play services reports it as a
        // suspension.
        service = null;
    }
}
