/*
 * Robolectric tests of the lecture player activity together with myPlayService. They cover playing
 * a saved lecture, the controls, volume and mute, streaming, downloading from a local HttpServer,
 * download failure and cancel, back handling, calls, headset unplugging, the end of a track and
 * resuming. Robolectric does not run services by itself. So setUp builds the service and makes
 * binding hand its binder to the player, and runStartedService passes the last startService intent
 * to onStartCommand by hand. ShadowMediaPlayer only plays data sources it has been given media
 * info for, so each playable path or URL is registered first, with a length of LENGTH. Virtual
 * time moves only through idle.
 */
package zenvodex.androidapp.com.khutbah_e_eid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.player.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    /**
     * The media length in milliseconds given to every registered source: 120000 ms, which the
     * player shows as 00:02:00.
     */
    static final int LENGTH = 120000;
    Application app;
    AppPrefs prefs;
    String[] names;
    myPlayService service;
    org.robolectric.android.controller.ActivityController<MusicPlayer> controller;
    HttpServer server;
    /**
     * Request paths seen by the server. Server threads add to the list while the test thread reads
     * it, so a thread-safe list is used.
     */
    final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        AppPrefs.instance = null;
        app = RuntimeEnvironment.getApplication();
        prefs = AppPrefs.getInstance(app);
        names = app.getResources().getStringArray(R.array.dars_names);
        // What Android does: binding hands the running service to the player.
        service = Robolectric.buildService(myPlayService.class).create().get();
        // After this call, a bindService for myPlayService receives this service's binder, so the
        // player talks to the same instance that the tests inspect.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, myPlayService.class), service.binder);
    }

    @After
    public void stopServer() {
        // Only the download tests start a server; stop(0) ends it with no grace period.
        if (server != null) server.stop(0);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The path where a saved lecture lives: the files directory, then the lecture's name from
     * dars_names, then .mp3. The download test finds the downloaded bytes at this same path.
     */
    String path(int index) {
        return app.getFilesDir() + "/" + names[index] + ".mp3";
    }

    /** A downloaded lecture whose media Robolectric's player knows. */
    void download(int index) throws Exception {
        // An empty file is enough for the player to treat the lecture as saved. The registered
        // media info supplies the length, since the file holds no audio.
        new File(path(index)).createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(index)), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
    }

    /**
     * The index is passed under messageKey, as a row tap in the list sends it. The controller is
     * kept so that a test can pause this activity later.
     */
    MusicPlayer open(int index) {
        Intent intent = new Intent(app, MusicPlayer.class).putExtra(prefs.messageKey, index);
        controller = Robolectric.buildActivity(MusicPlayer.class, intent).setup();
        idle(0);
        return controller.get();
    }

    void offline() {
        // Clearing the active network info is how the player is made to see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Serves a lecture of 50000 bytes on this machine: at once, or its second half slowly, or (a
     * short one) ending its body at half its length.
     */
    String serve(boolean shortBody, boolean slow) throws Exception {
        // Port 0 lets the system choose a free port on the loopback address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            // The header always promises 50000 bytes. A short body therefore leaves the client
            // with fewer bytes than the declared length, and the read fails.
            exchange.sendResponseHeaders(200, 50000);
            OutputStream out = exchange.getResponseBody();
            // Slow and short modes both send 25000 bytes at once; only a fast, full serve sends
            // all 50000 bytes in one write.
            out.write(new byte[shortBody || slow ? 25000 : 50000]);
            out.flush();
            // Slow mode adds 25 chunks of 1000 bytes, with a 20 ms pause before each. That takes
            // about half a second and reaches 50000 bytes.
            for (int i = 0; slow && i < 25; i++) {
                java.util.concurrent.locks.LockSupport.parkNanos(20_000_000);
                out.write(new byte[1000]);
                out.flush();
            }
            // A short body fails here, and the server drops the connection.
            out.close();
        });
        server.start();
        // The URL is fixed when serve is called, and it carries a space and the current request
        // count. The first download therefore asks for /eid/dars 0.mp3, and a retry asks for the
        // same path.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/eid/dars " + requests.size() + ".mp3";
    }

    /** Lets the download thread run, delivering what it posts to the main thread. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms real sleep, about five seconds in all. Each round runs the
        // tasks the download thread posted to the main looper. The assert fails if the condition
        // never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    /** What Android does with the player's startService: runs the service's start command. */
    void runStartedService() {
        Intent started = lastStartedService();
        // Clearing the list makes lastStartedService return the player's next request rather than
        // this one.
        shadowOf(app).clearStartedServices();
        service.onStartCommand(started, 0, 1);
        idle(0);
    }

    Intent lastStartedService() {
        java.util.List<Intent> all = shadowOf(app).getAllStartedServices();
        // Throws if nothing has been started since the last clear.
        return all.get(all.size() - 1);
    }

    /**
     * A saved lecture, opened, with its start command run, so playback is under way when this
     * returns.
     */
    MusicPlayer play(int index) throws Exception {
        download(index);
        MusicPlayer player = open(index);
        runStartedService();
        return player;
    }

    static int icon(ImageButton button) {
        // Identifies a button's current icon by the resource id that its drawable was created
        // from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    static String text(MusicPlayer player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadedLecturePlaysWithNotificationAndProgress() throws Exception {
        MusicPlayer player = play(2);
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(player.playing);
        assertEquals(service, player.playService);
        assertEquals(2, prefs.getPlayedDarsNum());
        assertEquals(2, service.audioNum);
        assertNotNull(player.findViewById(R.id.adView).getBackground());
        // Exactly one receiver is registered for the progress broadcast, so progress updates reach
        // the player once.
        assertEquals("progress reaches the player once", 1,
                shadowOf(app).getReceiversForIntent(new Intent(prefs.seekProgressKey)).size());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(myPlayService.notificationId);
        assertEquals("Dars In Progress", shadowOf(n).getContentTitle().toString());
        assertEquals(names[2], shadowOf(n).getContentText().toString());

        // After 65 virtual seconds the seek bar's max is the 120000 ms length and its progress is
        // at least 60000. The total reads 00:02:00, and the current time starts 00:01:0, so times
        // are shown as hours, minutes and seconds.
        idle(65000);
        SeekBar seek = player.findViewById(R.id.musicseekbar);
        assertEquals(LENGTH, seek.getMax());
        assertTrue(seek.getProgress() >= 60000);
        assertEquals("00:02:00", text(player, R.id.totalD));
        assertEquals("00:01:0", text(player, R.id.currD).substring(0, 7));
    }

    /**
     * Runs on a screen 411 dp wide at xxhdpi. Each of the six controls must have some width and
     * must end inside the window width.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void controlsPausePlayStopForwardRewindAndDrag() throws Exception {
        MusicPlayer player = play(1);
        // The decor view's width is the width the controls must fit within.
        int screen = player.getWindow().getDecorView().getWidth();
        for (int id : new int[] {R.id.mprevious, R.id.mfastr, R.id.mpause, R.id.mstop, R.id.mfastf, R.id.mnext}) {
            View control = player.findViewById(id);
            int[] at = new int[2];
            control.getLocationInWindow(at);
            assertTrue(control.getWidth() > 0 && at[0] + control.getWidth() <= screen);
        }
        ImageButton pause = player.findViewById(R.id.mpause);
        pause.performClick();
        idle(0);
        assertFalse(service.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(pause));
        pause.performClick();
        idle(0);
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(pause));

        // After 30 seconds of playing, forward adds 15000 ms to the seek bar's position and rewind
        // takes 15000 ms off it.
        idle(30000);
        SeekBar seek = player.findViewById(R.id.musicseekbar);
        int at = seek.getProgress();
        player.findViewById(R.id.mfastf).performClick();
        idle(0);
        assertEquals(at + 15000, service.mediaPlayer.getCurrentPosition());
        at = seek.getProgress();
        player.findViewById(R.id.mfastr).performClick();
        idle(0);
        assertEquals(at - 15000, service.mediaPlayer.getCurrentPosition());
        // A change reported as coming from the user (fromUser true) seeks the service's player to
        // that value, here 90000.
        seek.setProgress(90000);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 90000, true);
        idle(0);
        assertEquals(90000, service.mediaPlayer.getCurrentPosition());

        // Stop halts playback, unbinds the service, restores the play icon and sets the bar to 0.
        player.findViewById(R.id.mstop).performClick();
        idle(0);
        assertFalse(service.mediaPlayer.isPlaying());
        assertFalse(player.playing);
        assertFalse(player.serviceBound);
        assertEquals(R.drawable.play, icon(pause));
        assertEquals(0, seek.getProgress());
    }

    /**
     * Near either end the jump is not made at all, and no clamping happens. At 9 s, rewinding 15 s
     * would go below 0, so the position stays at 9 s. Past 105 s, going forward 15 s would go
     * beyond 120 s, so the position stays there too.
     */
    @Test
    public void forwardAndRewindKeepThePositionNearTheEnds() throws Exception {
        MusicPlayer player = play(1);
        SeekBar seek = player.findViewById(R.id.musicseekbar);
        // After 9000 ms the position is below 15000, so a rewind would go negative.
        idle(9000);
        int at = seek.getProgress();
        player.findViewById(R.id.mfastr).performClick();
        idle(0);
        assertEquals(at, service.mediaPlayer.getCurrentPosition());
        idle(100000);
        at = seek.getProgress();
        assertTrue(at > LENGTH - 15000);
        player.findViewById(R.id.mfastf).performClick();
        idle(0);
        assertEquals(at, service.mediaPlayer.getCurrentPosition());
    }

    /**
     * Previous at index 0 and next at the last index only show a toast. In between, next and
     * previous change currentIndex and the title, then ask the service to play the new lecture.
     */
    @Test
    public void nextAndPreviousMoveBetweenLecturesAndStopAtTheEnds() throws Exception {
        MusicPlayer first = play(0);
        // Nothing is before lecture 0, so this only shows the First Dars toast.
        first.findViewById(R.id.mprevious).performClick();
        assertEquals("First Dars", ShadowToast.getTextOfLatestToast());
        download(1);
        first.findViewById(R.id.mnext).performClick();
        idle(0);
        assertEquals(1, first.currentIndex);
        assertEquals(names[1], text(first, R.id.mmusictext));
        runStartedService();
        assertEquals(1, service.audioNum);
        assertTrue(service.mediaPlayer.isPlaying());
        first.findViewById(R.id.mprevious).performClick();
        idle(0);
        runStartedService();
        assertEquals(0, service.audioNum);

        MusicPlayer last = play(names.length - 1);
        last.findViewById(R.id.mnext).performClick();
        assertEquals("Last Dars", ShadowToast.getTextOfLatestToast());
        assertEquals(names.length - 1, last.currentIndex);

        // With create() alone the activity is not yet bound to the service. Next still moves on
        // and asks the service for lecture 1.
        Intent intent = new Intent(app, MusicPlayer.class).putExtra(prefs.messageKey, 0);
        MusicPlayer unbound = Robolectric.buildActivity(MusicPlayer.class, intent).create().get();
        unbound.nextButton.performClick();
        runStartedService();
        assertEquals("next before the binding completes", 1, service.audioNum);
    }

    /**
     * Checks the volume bar against the music stream volume, the mute toggle on the speaker icon,
     * and the volume that is kept when the activity pauses.
     */
    @Test
    public void volumeBarMuteAndTheVolumeKeptOnPause() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        MusicPlayer player = play(0);
        SeekBar volume = player.findViewById(R.id.mseekbar);
        ImageButton speaker = player.findViewById(R.id.musicicon);
        // On open, both the bar and the music stream volume are set to half the stream's maximum,
        // using integer division.
        assertEquals(max / 2, volume.getProgress());
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        volume.setProgress(max - 1);
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Mute sets the stream to 0 and shows the mute icon. Unmute restores the earlier max-1
        // value to both the stream and the bar.
        speaker.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_action_mute, icon(speaker));
        speaker.performClick();
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(max - 1, volume.getProgress());
        assertEquals(R.drawable.ic_action_volume, icon(speaker));

        // The bar's value at pause is what counts. After setting 3, pausing, and changing the
        // stream to 9 elsewhere, reopening puts both bar and stream back to 3.
        volume.setProgress(3);
        controller.pause();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        MusicPlayer again = open(0);
        assertEquals(3, ((SeekBar) again.findViewById(R.id.mseekbar)).getProgress());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Lecture 3 has no saved file, so opening it offers a three-option dialog. The dialog shows
     * the lecture's name and its size from audio_lectures_size.
     */
    @Test
    public void notDownloadedLectureOffersStreamingWhichPlaysTheUrl() {
        // The network is left as Robolectric provides it, so the offer is shown instead of the
        // no-network alert.
        MusicPlayer player = open(3);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(names[3], ((TextView) offer.findViewById(R.id.darsheader)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.audio_lectures_size)[3],
                ((TextView) offer.findViewById(R.id.popheader)).getText().toString());

        String url = player.darsUrls[3];
        // The info is registered under the URL with spaces written as %20, since the service's
        // player is expected to be given that form. The 500 ms preparation delay keeps the
        // buffering dialog up until idle(600).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url.replace(" ", "%20")),
                new ShadowMediaPlayer.MediaInfo(LENGTH, 500));
        offer.findViewById(R.id.first_option).performClick();
        assertFalse(offer.isShowing());
        // The raw URL, spaces included, is sent to the service under sentAudioLink.
        assertEquals(url, lastStartedService().getStringExtra("sentAudioLink"));
        runStartedService();
        ProgressDialog buffering = player.bufferingDialog;
        assertTrue(buffering.isShowing());
        idle(600);
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(player.playing);
    }

    @Test
    public void closeOnTheOfferClosesThePlayer() {
        MusicPlayer player = open(3);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.third_option).performClick();
        assertTrue(player.isFinishing());
        assertFalse(offer.isShowing());
    }

    /**
     * The second option downloads from the local server. waitFor lets the background thread finish
     * and runs the progress and completion it posts. Afterwards the file holds all 50000 bytes,
     * progress reads 100, the dialog is gone, and the start command plays lecture 3.
     */
    @Test
    public void downloadSavesTheLectureThenPlaysIt() throws Exception {
        MusicPlayer player = open(3);
        player.darsUrls[3] = serve(false, false);
        // Media info is registered for the saved path, because after the download the lecture
        // plays from the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(3)), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.second_option).performClick();
        ProgressDialog progress = player.downloadDialog;
        assertTrue(progress.isShowing());
        // downloading turns false once the completion has run on the main thread.
        waitFor(() -> !player.downloading);
        assertEquals("/eid/dars 0.mp3", requests.get(0));
        assertEquals(50000, new File(path(3)).length());
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        runStartedService();
        assertEquals(3, service.audioNum);
        assertTrue(service.mediaPlayer.isPlaying());
    }

    /** Lecture 3, not downloaded, whose download from a short server has failed. */
    MusicPlayer failedDownload() throws Exception {
        // With a short body the header promises 50000 bytes, only 25000 arrive, and then the
        // connection closes.
        MusicPlayer player = open(3);
        player.darsUrls[3] = serve(true, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.second_option).performClick();
        waitFor(() -> !player.downloading);
        return player;
    }

    /**
     * A failed download deletes its partial file and shows Download failed.
     */
    @Test
    public void failedDownloadIsRemovedAndOffersToTryAgain() throws Exception {
        MusicPlayer player = failedDownload();
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download failed", shadowOf(failed).getTitle().toString());
        assertFalse(new File(path(3)).exists());

        // The neutral button retries, and the retry asks for the same path as the first request.
        failed.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> requests.size() == 2 && !player.downloading);
        assertEquals(2, requests.size());
        assertEquals(requests.get(0), requests.get(1));

        // A retry while offline shows the no-network alert instead and sends no new request; that
        // alert's positive button closes the player.
        offline();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(0);
        AlertDialog noNetwork = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mobile Network Not Available", shadowOf(noNetwork).getTitle().toString());
        assertEquals(2, requests.size());
        noNetwork.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(player.isFinishing());
    }

    @Test
    public void okAfterAFailedDownloadClosesThePlayer() throws Exception {
        MusicPlayer player = failedDownload();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(player.isFinishing());
    }

    /**
     * The download is cancelled once half of it is written.
     */
    @Test
    public void cancelDownloadRemovesThePartialFileAndClosesThePlayer() throws Exception {
        MusicPlayer player = open(3);
        player.darsUrls[3] = serve(false, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.second_option).performClick();
        // The slow serve has sent 25000 bytes and is still sending, so a partial file exists.
        waitFor(() -> player.downloadedBytes >= 25000);
        assertTrue(new File(path(3)).exists());

        // The positive button of the progress dialog cancels the download. It removes the partial
        // file, clears downloading, hides the dialog and finishes the activity.
        player.downloadDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(new File(path(3)).exists());
        assertFalse(player.downloading);
        assertFalse(player.downloadDialog.isShowing());
        assertTrue(player.isFinishing());
        // Waiting 700 ms of real time lets the slow server end and the download thread stop. The
        // latest alert is still the progress dialog, so no Download failed dialog was posted after
        // the cancel.
        Thread.sleep(700);
        idle(0);
        assertEquals(player.downloadDialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * When no network is available on open, the player alerts, and OK on that alert closes it.
     */
    @Test
    public void offlineSaysSoAndOkClosesThePlayer() {
        offline();
        MusicPlayer player = open(3);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mobile Network Not Available", shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(player.isFinishing());
    }

    /**
     * The back prompts are AppCompat dialogs, so their title is read from the alertTitle view.
     */
    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Back while playing asks first. Confirming stops playback and finishes the activity.
     */
    @Test
    public void backWhilePlayingAsksThenStops() throws Exception {
        MusicPlayer player = play(0);
        player.onBackPressed();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Dars in Progress..", title(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(service.mediaPlayer.isPlaying());
        assertTrue(player.isFinishing());
    }

    /**
     * Back while paused shows a different title. Confirming unbinds the service and finishes.
     */
    @Test
    public void backWhilePausedAsksThenStops() throws Exception {
        MusicPlayer player = play(0);
        player.findViewById(R.id.mpause).performClick();
        player.onBackPressed();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Dars is Paused !", title(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(player.serviceBound);
        assertTrue(player.isFinishing());
    }

    /**
     * Once stopped, back finishes without a prompt.
     */
    @Test
    public void backAfterStopClosesAndKeepsTheLecture() throws Exception {
        MusicPlayer player = play(2);
        player.findViewById(R.id.mstop).performClick();
        // Setting -1 here shows that back stores the current lecture again: it reads 2 afterwards.
        prefs.setPlayedDarsNum(-1);
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(2, prefs.getPlayedDarsNum());
    }

    /**
     * A call pauses playback, and the call's end resumes only a pause that the call itself caused.
     */
    @Test
    public void aCallPausesAndItsEndResumesOnlyWhatItPaused() throws Exception {
        MusicPlayer player = play(0);
        org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf(service.telephonyManager);
        // Ringing pauses playback and shows the play icon; going idle resumes it and shows pause
        // again.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(0);
        assertFalse(service.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(player.pauseButton));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(0);
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(player.pauseButton));
        // Offhook also pauses, and here the checks follow without idling the looper.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(service.mediaPlayer.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(service.mediaPlayer.isPlaying());

        // After the user pauses, a call that rings and ends leaves playback paused.
        player.pauseButton.performClick();
        idle(0);
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(0);
        assertFalse("paused by the user, not the call", service.mediaPlayer.isPlaying());
    }

    /**
     * Headset plug broadcasts carry a state extra.
     */
    @Test
    public void unpluggingTheHeadsetPauses() throws Exception {
        MusicPlayer player = play(0);
        // State 1 changes nothing. State 0 pauses playback, and the player shows the play icon.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle(0);
        assertTrue(service.mediaPlayer.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle(0);
        assertFalse(service.mediaPlayer.isPlaying());
        assertFalse(player.playing);
        assertEquals(R.drawable.play, icon(player.pauseButton));
    }

    /**
     * Playing to the end resets the player the way stop does, and keeps index 4 stored.
     */
    @Test
    public void theTracksEndResetsThePlayer() throws Exception {
        MusicPlayer player = play(4);
        // The extra 2000 ms past LENGTH makes sure the completion has fired.
        idle(LENGTH + 2000);
        assertFalse(service.mediaPlayer.isPlaying());
        assertFalse(player.playing);
        assertFalse(player.serviceBound);
        assertEquals(R.drawable.play, icon(player.pauseButton));
        assertEquals(0, player.musicSeekBar.getProgress());
        assertEquals(4, prefs.getPlayedDarsNum());

        // What Android does with the stopped, unbound service.
        service.onDestroy();
        // onDestroy releases the MediaPlayer, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).getState());
    }

    /**
     * A seek broadcast while paused leaves the position unchanged and keeps playback paused.
     */
    @Test
    public void aSeekIsIgnoredWhilePaused() throws Exception {
        MusicPlayer player = play(0);
        idle(20000);
        player.pauseButton.performClick();
        idle(0);
        int at = service.mediaPlayer.getCurrentPosition();
        // seekIntent is the player's own broadcast, so it is reused here with a new seekpos of
        // 70000.
        player.seekIntent.putExtra("seekpos", 70000);
        player.sendBroadcast(player.seekIntent);
        idle(0);
        assertEquals(at, service.mediaPlayer.getCurrentPosition());
        assertFalse(service.mediaPlayer.isPlaying());
    }

    /**
     * Resuming through messageKeyFab starts from the stored position minus one minute.
     */
    @Test
    public void resumeFromTheButtonStartsAMinuteBeforeWhereItStopped() throws Exception {
        download(1);
        prefs.setPlayedDarsNum(1);
        // A stored position of 150000 gives a start at 90000, which is 60000 ms earlier.
        prefs.prefs.edit().putInt("last_duration_pos", 150000).apply();
        Intent intent = new Intent(app, MusicPlayer.class).putExtra(prefs.messageKeyFab, 1);
        Robolectric.buildActivity(MusicPlayer.class, intent).setup();
        idle(0);
        runStartedService();
        assertEquals(1, service.audioNum);
        assertEquals(90000, service.mediaPlayer.getCurrentPosition());
    }
}
