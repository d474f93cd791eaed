/*
 * Rebuilds a q1_2 from a Parcel written as tagged fields. The header gives the end offset, each
 * field is decoded by its id, and the collected values are passed to the q1_2 constructor.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

public final class AdResponseParcelCreator
        implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validatedParcelable = SafeParcelReader.validateObjectHeader(parcel);
        String baseUrl = null;
        String responseBody = null;
        AdSizeInfo requestData = null;
        AdRequestInfo additionalData = null;

        while (parcel.dataPosition() < validatedParcelable) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, which this switch treats as the
            // field id. Ids 1 and 2 are strings; 3 and 4 are nested parcelables.
            switch ((char) header) {
                case 1:
                    baseUrl = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    responseBody = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    requestData = SafeParcelReader.createParcelable(parcel, header, AdSizeInfo.CREATOR);
                    break;
                case 4:
                    additionalData = SafeParcelReader.createParcelable(parcel, header, AdRequestInfo.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped so extra fields don't stop parsing. Fields never
                    // seen stay null.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validatedParcelable);
        return new com.google.android.gms.internal.ads.q1_2(
                baseUrl, responseBody, requestData, additionalData);
    }

    @Override
    public final Object[] newArray(int size) {
        return new com.google.android.gms.internal.ads.q1_2[size];
    }
}
