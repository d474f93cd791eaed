package app.core;

import android.os.SystemClock;

/**
 * While started, the position advances with elapsed real time scaled by the playback speed. While
 * stopped it stays at positionUs.
 */
public final class PlaybackClock implements PositionClock {

    public Object clockSource;
    public long positionUs;
    public long baseElapsedMs;
    public Object playbackParameters;
    public boolean started;

    public PlaybackClock(long positionUs, int mode) {
        if (mode != 2) {
            this.positionUs = positionUs;
            baseElapsedMs = positionUs + 65536L;
            return;
        }
        this.positionUs = positionUs;
        baseElapsedMs = positionUs + 65536L;
    }

    public PlaybackClock(TimeSource clockSource) {
        this.clockSource = clockSource;
        // Starts at the default rate so that getPositionUs has a rate to read.
        playbackParameters = PlaybackRate.DEFAULT;
    }

    public int getTimeUs(long clockTimeMs) {
        long basePositionUs = positionUs;
        ((SystemTimeSource) clockSource).getClass();
        // The cast above throws if clockSource is null or not a SystemTimeSource. The difference
        // is narrowed to int and wraps outside int range.
        return (int) (clockTimeMs - basePositionUs);
    }

    /** Starts the clock. Does nothing if the clock is already started. */
    public void start() {
        if (!started) {
            baseElapsedMs = SystemClock.elapsedRealtime();
            started = true;
        }
    }

    /**
     * Sets the position and, if the clock is started, restarts the elapsed time from now.
     *
     * @param positionUs The position to set in microseconds.
     */
    public void resetPosition(long positionUs) {
        this.positionUs = positionUs;
        if (started) {
            baseElapsedMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public long getPositionUs() {
        long updatedPositionUs = positionUs;

        if (started) {
            long elapsedSinceUpdateMs = SystemClock.elapsedRealtime() - baseElapsedMs;
            PlaybackRate rate = (PlaybackRate) playbackParameters;
            // At speed 1.0 the elapsed time is converted directly. Other speeds multiply it by the
            // rate's scaledUsPerMs.
            if (rate.speed == 1.0f) {
                updatedPositionUs += TimeUnits.msToUs(elapsedSinceUpdateMs);
            } else {
                updatedPositionUs += (elapsedSinceUpdateMs * rate.scaledUsPerMs);
            }
        }
        return updatedPositionUs;
    }

    @Override
    public PlaybackRate getPlaybackParameters() {
        return (PlaybackRate) playbackParameters;
    }

    @Override
    public void setPlaybackParameters(PlaybackRate playbackParameters) {
        if (started) {
            // Store the current position as the new base, in case the playback speed changes.
            resetPosition(getPositionUs());
        }
        // The new rate is stored only after the rebase above, so time already elapsed counts at
        // the old speed.
        this.playbackParameters = playbackParameters;
    }
}
