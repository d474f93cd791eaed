/*
 * Handles the player's transport buttons and the InCommence hold button, with the action chosen by
 * kind. Kind 0 toggles play and pause, kind 1 moves to the next lecture, kind 2 seeks back 15000
 * by broadcasting seekIntent, and kind 3 holds or resumes InCommence's delayed advanceRunnable.
 * The InCommence constructor always sets kind 3.
 */
package app.player;

import android.view.View;
import android.widget.Toast;

import zenvodex.androidapp.com.khutbah_e_eid.InCommence;
import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;
import zenvodex.androidapp.com.khutbah_e_eid.R;

public final class PlayerControlListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                MusicPlayer p0 = (MusicPlayer) this.target;
                // There are three states. While playing, it pauses. When stopped but the service
                // is bound, it resumes the paused service. Otherwise it starts the current lecture
                // fresh through playDars.
                if (p0.playing) {
                    p0.playService.pausePlayback();
                    p0.pauseButton.setImageResource(R.drawable.play);
                    p0.playing = false;
                } else if (p0.serviceBound) {
                    p0.playService.resumePlayback();
                    p0.pauseButton.setImageResource(R.drawable.pause);
                    p0.playing = true;
                } else {
                    p0.playDars(p0.currentIndex);
                }
                break;
            case 1:
                MusicPlayer p1 = (MusicPlayer) this.target;

                // The index is raised before stopping and playing, so playDars gets the new
                // lecture. With 10 names, index 9 only shows "Last Dars".
                if (p1.currentIndex < p1.darsNames.length - 1) {
                    p1.currentIndex++;
                    p1.stopPlayback();
                    p1.playDars(p1.currentIndex);
                } else {
                    Toast.makeText(p1, "Last Dars", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                MusicPlayer p2 = (MusicPlayer) this.target;

                int pos = p2.musicSeekBar.getProgress();
                // It rewinds only when progress is at least 15000. For example, 20000 becomes
                // 5000, while 10000 is sent unchanged rather than clamped to 0.
                if (pos >= 15 * 1000) {
                    pos = pos - (15 * 1000);
                }

                // The player does not seek here; the target position goes out as the "seekpos"
                // extra of a broadcast, to be applied by whichever receiver handles seekIntent.
                p2.seekIntent.putExtra("seekpos", pos);
                p2.sendBroadcast(p2.seekIntent);
                break;
            default:
                InCommence co = (InCommence) this.target;
                // removeCallbacks runs before each postDelayed, so only one advanceRunnable is
                // pending. Resuming reschedules it 3000 ms out, and holding pushes it to 30000 ms.
                if (co.held) {
                    co.held = false;
                    co.handler.removeCallbacks(co.advanceRunnable);
                    co.handler.postDelayed(co.advanceRunnable, 3 * 1000);
                    co.holdButton.setText(co.getResources().getString(R.string.hold));
                } else {
                    co.held = true;
                    co.handler.removeCallbacks(co.advanceRunnable);
                    co.handler.postDelayed(co.advanceRunnable, 30 * 1000);
                    co.holdButton.setText(co.getResources().getString(R.string.resume));
                }
        }
    }

    public PlayerControlListener(InCommence co) {
        this.kind = 3;
        this.target = co;
    }

    public PlayerControlListener(MusicPlayer p, int kind) {
        this.kind = kind;
        this.target = p;
    }

}
