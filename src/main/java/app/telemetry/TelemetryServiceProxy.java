/*
 * send writes the interface token and then the parcelled data, and issues one transaction with
 * code FIRST_CALL_TRANSACTION; asBinder hands back the same binder the proxy was built with.
 */
package app.telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import telemetrydata.TelemetryData;

/** The telemetry service's interface over a remote binder, under its descriptor (index 0). */
public final class TelemetryServiceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;
    public final int index;

    public TelemetryServiceProxy(IBinder binder, String descriptor, int index) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.index = index;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /** Sends the data in one one-way transaction. */
    public final void send(TelemetryData telemetryData) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            // The token goes first so the receiving side can check the descriptor before it reads
            // the data.
            data.writeInterfaceToken(descriptor);
            telemetryData.writeToParcel(data, 0);
            // One-way: there is no reply parcel, and the call returns without waiting for the
            // service to handle it.
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
