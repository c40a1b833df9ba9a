package telemetrydata;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the telemetry service on the device's Google Play services side: reads each
 * TelemetryData it is sent under the descriptor and keeps it. Registered for the bind by whoever
 * plays the device.
 */
public final class TelemetryServiceBinder extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    public final List<TelemetryData> received = new ArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        received.add(TelemetryData.CREATOR.createFromParcel(data));
        return true;
    }
}
