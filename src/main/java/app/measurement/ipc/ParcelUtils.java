package app.measurement.ipc;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {
    private ParcelUtils() {
    }

    // A leading int tells a null parcelable (0) from a present one (1).
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        // The marker must match readParcelable, which reads it back before calling the creator.
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        // Booleans travel as int 1 or 0.
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        // A null interface is written as a null binder.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // 0 reads as null without touching the creator. Anything else is read by the creator.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
