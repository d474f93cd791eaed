/*
 * Parcelable creator that builds Request objects from a parcel and sizes Request arrays.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class RequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Request(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Request[size];
    }
}
