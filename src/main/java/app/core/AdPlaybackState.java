/*
 * Holds a final array of ad groups and supplies one shared group with no ads for negative indices.
 * The static block builds EMPTY_NO_ADS from zero-length state, URI and duration arrays, copying
 * each one to a size of at least zero, so the group starts empty. getAdGroup maps any negative
 * index to that shared group and otherwise indexes the array directly. equals and hashCode work on
 * the array contents element by element.
 */
package app.core;

import android.net.Uri;

import java.util.Arrays;

public final class AdPlaybackState {

    /**
     * EMPTY has zero groups, so calling getAdGroup on it with any non-negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final AdPlaybackState EMPTY = new AdPlaybackState(new AdGroup[0]);
    public static final AdGroup EMPTY_NO_ADS;
    public final AdGroup[] adGroups;

    static {
        int[] states = new int[0];
        Uri[] uris = new Uri[0];
        long[] durations = new long[0];
        com.google.android.gms.internal.ads.e_2.b(states.length == uris.length);
        int stateCount = states.length;
        // Math.max(0, count) keeps the copy length non-negative. With the empty inputs here both
        // counts are 0, so the fill ranges are empty and every copy has length zero.
        int stateSize = Math.max(0, stateCount);
        int[] copiedStates = Arrays.copyOf(states, stateSize);
        Arrays.fill(copiedStates, stateCount, stateSize, 0);
        int durationCount = durations.length;
        int durationSize = Math.max(0, durationCount);
        long[] copiedDurations = Arrays.copyOf(durations, durationSize);
        Arrays.fill(copiedDurations, durationCount, durationSize, -9223372036854775807L);
        Uri[] copiedUris = Arrays.copyOf(uris, 0);
        EMPTY_NO_ADS = new AdGroup(0, copiedStates, copiedUris, copiedDurations, false);
    }

    public AdPlaybackState(AdGroup[] adGroups) {
        this.adGroups = adGroups;
    }

    public final AdGroup getAdGroup(int adGroupIndex) {
        // An index of -1 returns EMPTY_NO_ADS instead of throwing; an index at or past
        // adGroups.length still throws.
        return adGroupIndex < 0 ? EMPTY_NO_ADS : adGroups[adGroupIndex];
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AdPlaybackState that = (AdPlaybackState) obj;
        // Arrays.equals compares the groups pairwise with their own equals, so two states built
        // from distinct arrays of equal groups are equal.
        return MediaUtil.areEqual(null, null) && Arrays.equals(adGroups, that.adGroups);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode folds in each group's hash, which keeps hashCode consistent with the
        // element-wise equals; the added term is a constant.
        return Arrays.hashCode(adGroups) + (int) -9223372036854775807L * 961;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AdPlaybackState(adsId=");
        stringBuilder.append((Object) null);
        stringBuilder.append(", adResumePositionUs=0, adGroups=[");
        stringBuilder.append("])");
        return stringBuilder.toString();
    }
}
