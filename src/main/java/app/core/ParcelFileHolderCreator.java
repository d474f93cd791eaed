/*
 * Rebuilds a ParcelFileHolder from a parcel by walking fields up to the section end. The
 * descriptor is null if field 2 never appears. If field 2 repeats, the last one wins.
 */
package app.core;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import app.parcel.ParcelReader;

public final class ParcelFileHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int sectionEnd = ParcelReader.readSectionEnd(parcel);
        ParcelFileDescriptor parcelFileDescriptor = null;

        while (parcel.dataPosition() < sectionEnd) {
            int header = parcel.readInt();
            // Casting to char keeps the header's low 16 bits, which the loop treats as the field
            // id.
            char fieldId = (char) header;

            // Only field 2 (the file descriptor) is read; all others are skipped
            if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            }
            else {
                parcelFileDescriptor = ParcelReader.readParcelableField(
                    parcel, header, ParcelFileDescriptor.CREATOR);
            }
        }

        // Called after the loop so the end of the section is checked once every field has been
        // consumed.
        ParcelReader.finishSection(parcel, sectionEnd);
        return new ParcelFileHolder(parcelFileDescriptor);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelFileHolder[size];
    }
}
