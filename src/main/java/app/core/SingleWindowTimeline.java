/*
 * A timeline of one placeholder window and one placeholder period for a media item, whichever
 * index is asked for.
 */
package app.core;

public final class SingleWindowTimeline extends MediaTimeline {

    public final MediaItemInfo mediaItem;

    public SingleWindowTimeline(MediaItemInfo mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public TimelineWindow getWindow(
            int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        // windowIndex and defaultPositionProjectionUs are ignored; the same window values are
        // written on each call.
        window.set(
                TimelineWindow.SINGLE_WINDOW_UID,
                mediaItem,
                false,
                true,
                null,
                -9223372036854775807L);
        window.isPlaceholder = true;
        return window;
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public TimelinePeriod getPeriod(
            int periodIndex, TimelinePeriod period, boolean setIds) {
        // Ids are filled only when setIds is true; otherwise id and uid are null.
        period.id = setIds ? Integer.valueOf(0) : null;
        period.uid = setIds ? MaskedTimeline.PLACEHOLDER_UID : null;
        period.windowIndex = 0;
        period.durationUs = -9223372036854775807L;
        period.adPlaybackInfo = AdPlaybackInfo.EMPTY;
        period.isPlaceholder = true;
        return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        // Uses reference equality, so only the PLACEHOLDER_UID object itself maps to 0. Any other
        // uid, even an equal one, gives -1.
        return uid == MaskedTimeline.PLACEHOLDER_UID ? 0 : -1;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return MaskedTimeline.PLACEHOLDER_UID;
    }
}
