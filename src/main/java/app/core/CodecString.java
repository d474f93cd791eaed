/*
 * Derives a codec string from header bytes and applies it to codec targets and error reports.
 */
package app.core;

import runtime.AdRuntime;

public final class CodecString implements ErrorCallback , ValueCallback {
    public final String codec;
    
    public static CodecString parseCodecString(BitReader input) {
        
        // Layout read: two skipped bytes, then a byte whose upper seven bits are the profile and
        // whose lowest bit is the top bit of a six-bit level. The level's other five bits are the
        // next byte's upper five.
        input.skipBytes(2);
        int profileSpaceByte = input.readUnsignedByte();
        int profile = profileSpaceByte >> 1;
        int levelIdc = (profileSpaceByte & 0x1) << 5 | (input.readUnsignedByte() >> 3);
        String codec;
        // Only profiles 4, 5, 7, 8 and 9 are mapped; any other returns null. Example: bytes 0x0A
        // and 0x30 give profile 5 and level 6, so the result is dvhe.05.06; level 13 would give
        // dvhe.05.13.
        if (profile == 4 || profile == 5 || profile == 7) {
            codec = "dvhe";
        } else if (profile == 8) {
            codec = "hev1";
        } else if (profile == 9) {
            codec = "avc3";
        } else {
            return null;
        }
        String levelPrefix = levelIdc < 10 ? ".0" : ".";
        return new CodecString((new StringBuilder(codec.length() + 24 + levelPrefix.length()))
        .append(codec)
        .append(".0")
        .append(profile)
        .append(levelPrefix)
        .append(levelIdc)
        .toString(), 0
        );
    }
    
    public CodecString(String val, int variant) { 
        // variant does not change the result; every branch stores val unchanged.
        if (variant != 1) {
            if (variant != 2) {
                this.codec = val;
                return;
            }
            this.codec = val;
            return;
        }
        this.codec = val;
    }
    
    @Override
    public void onError(Throwable e) {
        com.google.android.gms.internal.ads.t1_2 adContext = AdRuntime.instance.adContext;
        String codecAttr = codec;
        com.google.android.gms.internal.ads.j1_2.d(adContext.e, adContext.f).a(e, codecAttr);
    }

    @Override
    public void applyCodec(Object target) {
        String val = codec;
        CodecTarget track = ((CodecTarget) target);
        track.setCodecs(val);
    }

    @Override
    public void onEmpty(Object target) {
    }
}
