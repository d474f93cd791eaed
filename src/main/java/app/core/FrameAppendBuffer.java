/*
 * Merges the data of successive p9 buffers into this one. Merging stops at maxFrameCount frames or
 * when the bytes would pass the size cap. The first frame sets j and the flags, and timestampUs
 * follows the last. Calling g() clears the count so the next append starts a fresh group.
 */
package app.core;

import com.google.android.gms.internal.ads.e_2;
import com.google.android.gms.internal.ads.p9;

import java.nio.ByteBuffer;

public final class FrameAppendBuffer extends p9 {
    public long timestampUs;
    public int maxFrameCount = 32;
    public int frameCount;

    @Override
    public final void g() {
        super.g();
        this.frameCount = 0;
    }

    public final boolean append(p9 other) {
        e_2.b(!other.f(1073741824));
        e_2.b(!other.f(268435456));
        e_2.b(!other.f(4));

        if (hasFrames()) {
            // Once frames are held, a buffer whose Integer.MIN_VALUE flag differs from this one's
            // is refused, so one group never mixes both states.
            if (this.frameCount >= this.maxFrameCount || other.f(Integer.MIN_VALUE) != f(Integer.MIN_VALUE)) {
                return false;
            }

            ByteBuffer otherBuf = other.h;
            if (otherBuf != null) {
                ByteBuffer thisBuf = this.h;
                if (thisBuf != null) {
                    // Example: position 3,000,000 plus 100,000 remaining gives 3,100,000, above
                    // 3,072,000, so append returns false and nothing is copied.
                    int position = thisBuf.position();
                    int length = otherBuf.remaining();

                    // Refuse the frame if the merged data would exceed the size cap
                    if (3072000 < length + position) {
                        return false;
                    }
                }
            }
        }

        this.frameCount++;

        // Only the first frame of a group copies its j. Assigning f = 1 replaces all flags rather
        // than adding one.
        if (frameCount == 1) {
            long timestamp = other.j;
            this.j = timestamp;

            if (other.f(1)) {
                f = 1;
            }
        }

        if (other.f(Integer.MIN_VALUE)) {
            f |= Integer.MIN_VALUE;
        }

        ByteBuffer otherData = other.h;
        if (otherData != null) {
            this.h(otherData.remaining());
            // ByteBuffer.put advances the source to its limit, so the other buffer's data counts
            // as consumed afterwards.
            this.h.put(otherData);
        }

        // j keeps the first frame's time while timestampUs tracks the most recently appended one.
        this.timestampUs = other.j;
        return true;
    }

    public FrameAppendBuffer() {
        super(2, 0);
    }

    public final boolean hasFrames() {
        return this.frameCount > 0;
    }
}
