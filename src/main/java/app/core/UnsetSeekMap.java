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
        // -1 marks the duration as unknown.
        return -1;
    }

    @Override
    public final long getOffsetUs(long position) {
        return 0;
    }
}
