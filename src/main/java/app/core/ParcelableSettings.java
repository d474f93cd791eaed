/*
 * Carries the final set of track-selection constraints: video size, frame-rate and bitrate bounds,
 * viewport, preferred MIME types, languages and role flags. An instance is built either from a
 * SettingsBuilder or from a Parcel, which lets it cross process boundaries. writeToParcel and the
 * Parcel constructor must write and read the fields in exactly the same order and encoding,
 * because the Parcel carries no field names. equals and hashCode cover all twenty-two fields, so
 * instances with equal values behave as the same key in hash-based collections.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.internal.ads.e7;

public class ParcelableSettings implements Parcelable {
	
	/**
	 * Android's Parcelable contract needs this static CREATOR field; readers of a Parcel look it
	 * up to rebuild instances.
	 */
	public static final Creator<ParcelableSettings> CREATOR;

	static {
		SettingsBuilder builder = new SettingsBuilder();
		new ParcelableSettings(builder);
		CREATOR = new SettingsCreator();
	}
	
	/**
	 * The eight video bounds are copied as given from the builder or the Parcel; nothing in this
	 * class checks that a minimum is at most its maximum.
	 */
	public final int maxVideoWidth;
	public final int maxVideoHeight;
	public final int maxVideoFrameRate;
	public final int maxVideoBitrate;
	public final int minVideoWidth;
	public final int minVideoHeight;
	public final int minVideoFrameRate;
	public final int minVideoBitrate;
	
	// Viewport constraints.
	public final int viewportWidth;
	public final int viewportHeight;
	public final boolean viewportOrientationMayChange;

	// Video constraints.
	public final e7<String> preferredVideoMimeTypes;

	// Audio constraints.
	public final e7<String> preferredAudioLanguages;
	public final int preferredAudioChannelCount;
	public final int preferredAudioRoleFlags;
	public final int preferredVideoRoleFlags;
	public final e7<String> preferredAudioMimeTypes;

	// Text constraints
	public final e7<String> preferredTextLanguages;
	public final int preferredTextRoleFlags;

	public final boolean forceLowestBitrate;
	public final boolean forceHighestSupportedBitrate;
	public final boolean selectUndeterminedTextLanguage;

	@SuppressWarnings("unchecked")
	public ParcelableSettings(Parcel in) {
		
		// A null class loader works for these lists because their elements are Strings. Each
		// readList here pairs with a writeList at the same position in writeToParcel.
		ArrayList<String> list = new ArrayList<String>();
		in.readList(list, null);
		this.preferredAudioLanguages = e7.q(list);
		this.preferredAudioChannelCount = in.readInt();
		ArrayList<String> list2 = new ArrayList<String>();
		in.readList(list2, null);
		this.preferredTextLanguages = e7.q(list2);
		this.preferredTextRoleFlags = in.readInt();
		int sdkInt = MediaUtil.sdkInt;
		// Booleans travel as ints. Any non-zero value reads back as true, and writeToParcel only
		// writes 1 or 0.
		this.forceLowestBitrate = in.readInt() != 0;
		// The eight video bounds come right after the lowest-bitrate flag: maximum width, height,
		// frame rate and bitrate, then the same four minima.
		this.maxVideoWidth = in.readInt();
		this.maxVideoHeight = in.readInt();
		this.maxVideoFrameRate = in.readInt();
		this.maxVideoBitrate = in.readInt();
		this.minVideoWidth = in.readInt();
		this.minVideoHeight = in.readInt();
		this.minVideoFrameRate = in.readInt();
		this.minVideoBitrate = in.readInt();
		this.viewportWidth = in.readInt();
		this.viewportHeight = in.readInt();
		this.viewportOrientationMayChange = in.readInt() != 0;
		ArrayList<String> list3 = new ArrayList<String>();
		in.readList(list3, null);
		this.preferredVideoMimeTypes = e7.q(list3);
		this.preferredAudioRoleFlags = in.readInt();
		this.preferredVideoRoleFlags = in.readInt();
		ArrayList<String> list4 = new ArrayList<String>();
		in.readList(list4, null);
		this.preferredAudioMimeTypes = e7.q(list4);
		boolean boolean_as_int = in.readInt() != 0;
		this.forceHighestSupportedBitrate = boolean_as_int;
		this.selectUndeterminedTextLanguage = in.readInt() != 0;
	}
	
	/**
	 * Copies every builder field by reference, so the list fields share whatever list objects the
	 * builder holds.
	 */
	public ParcelableSettings(SettingsBuilder b) {
		this.maxVideoWidth = b.maxVideoWidth;
		this.maxVideoHeight = b.maxVideoHeight;
		this.maxVideoFrameRate = b.maxVideoFrameRate;
		this.maxVideoBitrate = b.maxVideoBitrate;
		this.minVideoWidth = b.minVideoWidth;
		this.minVideoHeight = b.minVideoHeight;
		this.minVideoFrameRate = b.minVideoFrameRate;
		this.minVideoBitrate = b.minVideoBitrate;
		this.viewportWidth = b.viewportWidth;
		this.viewportHeight = b.viewportHeight;
		this.viewportOrientationMayChange = b.viewportOrientationMayChange;
		this.preferredVideoMimeTypes = b.preferredVideoMimeTypes;
		this.preferredAudioLanguages = b.preferredAudioLanguages;
		this.preferredAudioChannelCount = b.preferredAudioChannelCount;
		this.preferredAudioRoleFlags = b.preferredAudioRoleFlags;
		this.preferredVideoRoleFlags = b.preferredVideoRoleFlags;
		this.preferredAudioMimeTypes = b.preferredAudioMimeTypes;
		this.preferredTextLanguages = b.preferredTextLanguages;
		this.preferredTextRoleFlags = b.preferredTextRoleFlags;
		this.forceLowestBitrate = b.forceLowestBitrate;
		this.forceHighestSupportedBitrate = b.forceHighestSupportedBitrate;
		this.selectUndeterminedTextLanguage = b.selectUndeterminedTextLanguage;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor exactly. A new field needs its write
		// and its read at the same position in both methods, or every later field is read from the
		// wrong slot.
		dest.writeList(this.preferredAudioLanguages);
		dest.writeInt(this.preferredAudioChannelCount);
		dest.writeList(this.preferredTextLanguages);
		dest.writeInt(this.preferredTextRoleFlags);
		int lowestBitrate = this.forceLowestBitrate ? 1 : 0;
		int sdkInt = MediaUtil.sdkInt;
		dest.writeInt(lowestBitrate);
		dest.writeInt(this.maxVideoWidth);
		dest.writeInt(this.maxVideoHeight);
		dest.writeInt(this.maxVideoFrameRate);
		dest.writeInt(this.maxVideoBitrate);
		dest.writeInt(this.minVideoWidth);
		dest.writeInt(this.minVideoHeight);
		dest.writeInt(this.minVideoFrameRate);
		dest.writeInt(this.minVideoBitrate);
		dest.writeInt(this.viewportWidth);
		dest.writeInt(this.viewportHeight);
		dest.writeInt(this.viewportOrientationMayChange ? 1 : 0);
		dest.writeList(this.preferredVideoMimeTypes);
		dest.writeInt(this.preferredAudioRoleFlags);
		dest.writeInt(this.preferredVideoRoleFlags);
		dest.writeList(this.preferredAudioMimeTypes);
		// The two trailing flags are written last, so a reader that stops early still gets correct
		// values for every earlier field.
		dest.writeInt(this.forceHighestSupportedBitrate ? 1 : 0);
		dest.writeInt(this.selectUndeterminedTextLanguage ? 1 : 0);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The getClass comparison means an instance of a subclass is never equal to a base-class
		// instance, since this class is not final.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ParcelableSettings other = (ParcelableSettings) obj;
		// The list fields compare with their own equals, so two settings differ if their
		// preference lists differ in content or in order.
		return this.maxVideoWidth == other.maxVideoWidth
				&& this.maxVideoHeight == other.maxVideoHeight
				&& this.maxVideoFrameRate == other.maxVideoFrameRate
				&& this.maxVideoBitrate == other.maxVideoBitrate
				&& this.minVideoWidth == other.minVideoWidth
				&& this.minVideoHeight == other.minVideoHeight
				&& this.minVideoFrameRate == other.minVideoFrameRate
				&& this.minVideoBitrate == other.minVideoBitrate
				&& this.viewportOrientationMayChange == other.viewportOrientationMayChange
				&& this.viewportWidth == other.viewportWidth
				&& this.viewportHeight == other.viewportHeight
				&& this.preferredVideoMimeTypes.equals(other.preferredVideoMimeTypes)
				&& this.preferredAudioLanguages.equals(other.preferredAudioLanguages)
				&& this.preferredAudioChannelCount == other.preferredAudioChannelCount
				&& this.preferredAudioRoleFlags == other.preferredAudioRoleFlags
				&& this.preferredVideoRoleFlags == other.preferredVideoRoleFlags
				&& this.preferredAudioMimeTypes.equals(other.preferredAudioMimeTypes)
				&& this.preferredTextLanguages.equals(other.preferredTextLanguages)
				&& this.preferredTextRoleFlags == other.preferredTextRoleFlags
				&& this.forceLowestBitrate == other.forceLowestBitrate
				&& this.forceHighestSupportedBitrate == other.forceHighestSupportedBitrate
				&& this.selectUndeterminedTextLanguage == other.selectUndeterminedTextLanguage;
	}

	@Override
	public int hashCode() {
		
		// Applies the usual multiply-by-31 fold over all twenty-two fields, in the same order as
		// equals, with booleans counting as 1 or 0. If only maxVideoWidth differs by 1, the
		// results differ by 31^21 taken modulo 2^32.
		int result = 1;
		
		result = 31 * result + maxVideoWidth;
		result = 31 * result + maxVideoHeight;
		result = 31 * result + maxVideoFrameRate;
		result = 31 * result + maxVideoBitrate;
		result = 31 * result + minVideoWidth;
		result = 31 * result + minVideoHeight;
		result = 31 * result + minVideoFrameRate;
		result = 31 * result + minVideoBitrate;
		result = 31 * result + (viewportOrientationMayChange ? 1 : 0);
		result = 31 * result + viewportWidth;
		result = 31 * result + viewportHeight;
		result = 31 * result + preferredVideoMimeTypes.hashCode();
		result = 31 * result + preferredAudioLanguages.hashCode();
		result = 31 * result + preferredAudioChannelCount;
		result = 31 * result + preferredAudioRoleFlags;
		result = 31 * result + preferredVideoRoleFlags;
		result = 31 * result + preferredAudioMimeTypes.hashCode();
		result = 31 * result + preferredTextLanguages.hashCode();
		result = 31 * result + preferredTextRoleFlags;
		result = 31 * result + (forceLowestBitrate ? 1 : 0);
		result = 31 * result + (forceHighestSupportedBitrate ? 1 : 0);
		result = 31 * result + (selectUndeterminedTextLanguage ? 1 : 0);
		return result;
	}
}
