/*
 * Carries a Bundle of event parameters across a Parcel: writeToParcel writes the bundle, and
 * CREATOR reads it back into a new instance.
 */
package app.measurement.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class EventParams implements Parcelable {
    public static final Creator<EventParams> CREATOR = new Creator<EventParams>() {
        @Override
        public EventParams createFromParcel(Parcel in) {
            // Uses this class's loader so that parcelable values inside the bundle can be resolved
            // when they are read.
            return new EventParams(in.readBundle(EventParams.class.getClassLoader()));
        }

        @Override
        public EventParams[] newArray(int size) {
            return new EventParams[size];
        }
    };

    public final Bundle params;

    public EventParams(Bundle params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(this.params);
    }
}
