/*
 * Reads a VersionedBytes from a Parcel written as tagged fields. Field 1 is the int version, field
 * 2 the byte array, and other fields are skipped.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

public final class ByteArrayParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults used when a field is absent: version 0 and a null array.
        int ver = 0;
        byte[] data = null;

        while (parcel.dataPosition() < p) {
            int field = parcel.readInt();
            // Only the low 16 bits of each header select the field.
            switch ((char) field) {
                case 1:
                    ver = SafeParcelReader.readInt(parcel, field);
                    break;
                case 2:
                    data = SafeParcelReader.createByteArray(parcel, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, p);
        return new VersionedBytes(ver, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VersionedBytes[size];
    }
}
