/*
 * Parcelable creator that builds Response objects from a parcel and sizes Response arrays.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Response(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Response[size];
    }
}
