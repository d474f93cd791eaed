package app.core;

/**
 * Seek map for a stream with no known duration.
 */
public final class UnsetSeekMap extends SeekMapBase implements SeekMap {
    public UnsetSeekMap() {
        super(-9223372036854775807L, 0L);
    }

    @Override
    public final long getDurationUs() {
        // The unset-time value given to the constructor marks the duration as unknown.
        return durationUs;
    }

    @Override
    public final long getOffsetUs(long position) {
        return 0;
    }
}
