/*
 * Binds to the Google Play services client-telemetry service. GmsClient uses the descriptor and
 * start action to find the service, createServiceInterface wraps the returned binder, and the
 * options held here only feed the extras bundle sent with the service request.
 */
package app.telemetry;

import clientfeatures.TelemetryFeatures;

import config.ClientConfig;

import connection.ConnectionListener;

import features.ApiFeature;

import telemetrydata.TelemetryOptions;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.GmsClient {
    public final TelemetryOptions options;

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields no interface instead of a proxy around nothing.
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface finds an implementation in this process; when it is a
        // TelemetryServiceProxy it is reused, and any other result, including null, gets a new
        // proxy around the raw binder.
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return iInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) iInterface : new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    @Override
    public final ApiFeature[] getApiFeatures() {
        return TelemetryFeatures.ALL;
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        Bundle bundle = new Bundle();
        String str = this.options.apiName;
        // The "api" extra is added only when a name was configured; otherwise the bundle goes out
        // empty.
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }

    public TelemetryServiceClient(Context context, Looper looper, ClientConfig config, TelemetryOptions options, ConnectionListener connected, ConnectionListener failed) {
        super(context, looper, 270, config, connected, failed);
        this.options = options;
    }
}
