package player;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.player.DelayedAction;
import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;

/**
 * Saves the lecture in the player to storagePath/<name>.mp3 on a background thread.
 * downloadLength holds the expected length (-1 while unknown) and downloadedBytes the bytes
 * written, so DelayedAction counts the download complete only when the two agree.
 */
public final class DownloadTask implements Runnable {
    public final MusicPlayer player;
    public final String url;
    public final Handler handler;

    public DownloadTask(MusicPlayer player, String url, Handler handler) {
        this.player = player;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public final void run() {
        MusicPlayer p = player;
        // Reset before connecting so that DelayedAction never takes the previous download's counts
        // as complete. -1 means the length is unknown.
        p.downloadedBytes = 0;
        p.downloadLength = -1;
        String path = p.storagePath + "/" + p.darsNames[p.currentIndex] + ".mp3";
        try {
            p.connection = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength gives -1 when the server sends no length, and progress then stays
            // at 0 percent.
            p.downloadLength = p.connection.getContentLength();
            try (InputStream in = p.connection.getInputStream();
                 OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                int shown = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    p.downloadedBytes += n;
                    // For example, 25000 of 50000 bytes gives 50. A post is made only when the
                    // whole percent changes, so there are at most 100 posts.
                    int percent = p.downloadLength > 0 ? (int) (p.downloadedBytes * 100 / p.downloadLength) : 0;
                    if (percent != shown) {
                        shown = percent;
                        // percent is fixed for this pass, so the posted lambda shows this pass's
                        // value.
                        handler.post(() -> p.downloadDialog.setProgress(percent));
                    }
                }
            }
        } catch (IOException e) {
            // A failed read falls through here. DelayedAction then sees the bytes fall short of
            // the length, for example 25000 of 50000.
            e.printStackTrace();
        }
        // A cancelled download has already been cleaned up and its player closed.
        if (p.downloading) {
            handler.post(new DelayedAction(p));
        }
    }
}
