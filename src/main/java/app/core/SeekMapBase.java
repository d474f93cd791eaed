/*
 * Answers seek queries in one of two modes set by the constructor. Type 0 holds a fixed seek point
 * pair and is not seekable. Type 1 looks up an Ogg stream's seek table of granules and byte
 * positions.
 */
package app.core;

public class SeekMapBase implements SeekIndex {
    public final Object source;
    public final long durationUs;
    public final int type;

    /**
     * Converts a granule to microseconds at the stream's sample rate and offsets the position by
     * durationUs, which in type 1 holds the first payload page size. For example, granule 96000 at
     * 48000 Hz, with position 500 and size 4000, gives 2000000 µs at 4500.
     */
    public SeekPosition getSeekPoint(long granule, long position) {
        return new SeekPosition(
                /* timeUs= */ granule * 1000000L / ((OggStreamInfo) this.source).sampleRate,
                durationUs + position);
    }

    @Override
    public long getDurationUs() {
        return type == 0 ? durationUs : ((OggStreamInfo) source).getDurationUs();
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        switch (type) {
            case 0:
                return (SeekPointPair) source;
            default:
                {
                    com.google.android.gms.internal.ads.e_2.i(((OggStreamInfo) source).seekTable);
                    OggStreamInfo oggPageHeader = ((OggStreamInfo) source);
                    ArrayPair sortedGranules = oggPageHeader.seekTable;
                    long[] granules = (long[]) sortedGranules.first;
                    long[] positions = (long[]) sortedGranules.second;
                    // Looks up the floor entry for timeUs's granule. An index of -1 falls back to
                    // granule 0 and position 0.
                    int index = SearchUtil.binarySearchFloor(granules, oggPageHeader.timeToGranule(timeUs), true, false);
                    long granule = index == -1 ? 0 : granules[index];
                    long position = index == -1 ? 0 : positions[index];
                    SeekPosition firstSeekPoint = getSeekPoint(granule, position);
                    // An exact time hit or the final entry gives a pair of the same point.
                    // Otherwise the pair is completed with the following table entry.
                    if (firstSeekPoint.timeUs == timeUs || index == granules.length - 1) {
                        return new SeekPointPair(firstSeekPoint, firstSeekPoint);
                    }
                    SeekPosition secondSeekPoint = getSeekPoint(granules[index + 1], positions[index + 1]);
                    return new SeekPointPair(firstSeekPoint, secondSeekPoint);
                }
        }
    }

    @Override
    public final boolean isSeekable() {
        return type == 0 ? false : true;
    }

    public SeekMapBase(long durationUs, long position) {
        this.type = 0;
        this.durationUs = durationUs;
        SeekPosition seekPosition = position == 0 ? SeekPosition.START : new SeekPosition(0, position);
        this.source = new SeekPointPair(seekPosition, seekPosition);
    }

    public SeekMapBase(OggStreamInfo oggAudio, long firstPayloadPageSize) {
        this.type = 1;
        this.source = oggAudio;
        this.durationUs = firstPayloadPageSize;
    }
}
