/*
 * Requests or abandons transient audio focus on the music stream, depending on whether playback is
 * wanted, unmuted and audible. It keeps the result in hasFocus and tells the listener after each
 * attempt or system change.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;

@TargetApi(14)
public final class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusListener listener;
    public final AudioManager audioManager;
    public boolean muted;
    public boolean playbackRequested;
    public float volume = 1f;
    public boolean hasFocus;

    public AudioFocusController(Context context, AudioFocusListener listener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    public final void stop() {
        playbackRequested = false;
        updateAudioFocus();
    }

    public final void updateAudioFocus() {
        // Focus is released unless playback is requested, unmuted and the volume is above zero; a
        // NaN volume counts as silent. When hasFocus already matches, the method returns before
        // notifying the listener.
        if (!playbackRequested || muted || !(volume > 0)) {
            if (!this.hasFocus) {
                return;
            }
            if (audioManager != null) {
                // abandonAudioFocus returns 1 on success, so hasFocus stays true only if releasing
                // failed.
                hasFocus = audioManager.abandonAudioFocus(this) == 0;
            }
        } else {
            if (hasFocus) {
                return;
            }
            if (audioManager != null) {
                hasFocus = audioManager.requestAudioFocus(
                        this,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == 1;
            }
        }
        listener.onAudioFocusUpdated();
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Gain values are positive and loss values negative, so any loss clears hasFocus.
        hasFocus = focusChange > 0;
        listener.onAudioFocusUpdated();
    }
}
