/*
 * Carries one string payload, parcelled and read back as a single string.
 */
package telemetrydata;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Google Play services: the telemetry payload sent to its service. */
public final class TelemetryData implements Parcelable {
    public final String payload;

    public TelemetryData(String payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payload);
    }

    public static final Creator<TelemetryData> CREATOR = new Creator<TelemetryData>() {
        @Override
        public TelemetryData createFromParcel(Parcel source) {
            return new TelemetryData(source.readString());
        }

        @Override
        public TelemetryData[] newArray(int size) {
            return new TelemetryData[size];
        }
    };
}
