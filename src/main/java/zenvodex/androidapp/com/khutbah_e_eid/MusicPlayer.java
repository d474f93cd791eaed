/*
 * Screen that plays a list of recorded lectures. A lecture whose mp3 is already in the app's files
 * directory is played by binding to and starting myPlayService. A missing lecture instead opens a
 * three-option dialog, or a no-network alert when offline. The service reports back through two
 * broadcasts: one carries position, length and end-of-track values for the seek bar and time
 * labels, and the other carries buffering and play-state codes for the pause button and a
 * buffering dialog. User seeks go the other way as a seek broadcast. Both receivers are added in
 * onResume and playDars and removed in onPause and stopPlayer, with flags keeping each register
 * and unregister paired.
 */
package zenvodex.androidapp.com.khutbah_e_eid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import base.BaseActivity;

import app.player.AppPrefs;
import app.player.DialogClickListener;
import app.player.PlayerControlListener;
import app.player.VolumeSeekClickListener;
import app.player.DownloadDialogClickListener;
import player.DownloadTask;
import app.player.PlayerDialogClickListener;
import app.player.DeleteDialogListener;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MusicPlayer extends BaseActivity {

    public ImageButton pauseButton, stopButton, nextButton, previousButton, fastForwardButton, fastRewindButton, volumeIcon;
    public SeekBar musicSeekBar, volumeSeekBar;
    public AudioManager audioManager;
    public Intent serviceIntent, seekIntent;
    public AppPrefs preferences = null;
    public String storagePath;
    /**
     * These resource arrays are loaded in onCreate and initViews. darsNames and audioSizes are
     * read with the same index, so entry i of each must describe the same lecture, and lecture i
     * is stored as darsNames[i] plus ".mp3".
     */
    public String[] darsNames, darsUrls, audioSizes;
    /**
     * playing tracks what the pause button shows and is changed by playDars, stopPlayer,
     * stopPlayback and the buffering receiver. serviceBound is set as soon as bindService is
     * called, before onServiceConnected has supplied playService.
     */
    public boolean playing, serviceBound, buffering, downloading;
    public myPlayService playService;
    public ProgressDialog bufferingDialog = null;
    /**
     * Set from each position broadcast; 1 means the service reported the end of the track.
     * playDars resets it to 0.
     */
    public static int songEnded;
    /**
     * requestedIndex comes from the launching intent and currentIndex is the lecture actually
     * shown and played. fromFab is 1 when the screen was opened to resume the last played lecture.
     */
    public int requestedIndex = 0, currentIndex = 0, fromFab;
    /**
     * mediaMaxLength holds the track length in milliseconds as last reported by the position
     * broadcast, and it feeds the total-time label.
     */
    public int downloadLength, mediaMaxLength;
    public boolean networkAvailable, playReceiverRegistered;
    public long downloadedBytes = 0;
    public ProgressDialog downloadDialog;
    public ContextWrapper contextWrapper;
    public HttpURLConnection connection;
    public boolean progressReceiverRegistered;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Setting the layout again replaces every view, so initViews must run to find them and
        // attach listeners again. initViews forces the pause icon, so the branch below restores
        // the icon that matches playing.
        setContentView(R.layout.music_player);
        initViews();
        if (playing) {
            pauseButton.setImageResource(R.drawable.pause);
        } else {
            pauseButton.setImageResource(R.drawable.play);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        contextWrapper = new ContextWrapper(this);
        // Lecture files live in the app-private files directory. If the directory already exists,
        // mkdirs just returns false.
        File directory = contextWrapper.getFilesDir();
        storagePath = String.valueOf(directory);
        downloading = false;
        buffering = false;
        preferences = AppPrefs.getInstance(getApplicationContext());
        File file = new File(storagePath);
        file.mkdirs();

        darsNames = getResources().getStringArray(R.array.dars_names);
        darsUrls = getResources().getStringArray(R.array.dars_urls);
        setContentView(R.layout.music_player);
        // initViews must run before playDars because it fills currentIndex, serviceIntent and the
        // views that playDars uses.
        initViews();
        serviceBound = false;
        // playing is still false on a fresh instance, so the chosen lecture starts, or its
        // download prompt appears, as soon as the screen opens.
        if (!playing) {
            playDars(currentIndex);
        }
    }

    public void initViews() {

        Intent playIntent = getIntent();
        volumeSeekBar = (SeekBar) findViewById(R.id.mseekbar);
        // The previous requestedIndex is the default, so an intent without the extra keeps the
        // earlier choice, which is 0 on the first run.
        requestedIndex = playIntent.getIntExtra(preferences.messageKey, requestedIndex);
        fromFab = playIntent.getIntExtra(preferences.messageKeyFab, 0);

        AdView ad = findViewById(R.id.adView);
        // Initialises the ads SDK and loads a banner into the layout's AdView; the completion
        // callback does nothing.
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        ad.loadAd(adRequest);

        fastForwardButton = (ImageButton) findViewById(R.id.mfastf);
        fastRewindButton = (ImageButton) findViewById(R.id.mfastr);
        pauseButton = (ImageButton) findViewById(R.id.mpause);
        previousButton = (ImageButton) findViewById(R.id.mprevious);
        nextButton = (ImageButton) findViewById(R.id.mnext);
        stopButton = (ImageButton) findViewById(R.id.mstop);
        volumeIcon = (ImageButton) findViewById(R.id.musicicon);
        TextView title = (TextView) findViewById(R.id.mmusictext);

        pauseButton.setImageResource(R.drawable.pause);
        previousButton.setImageResource(R.drawable.previous);
        nextButton.setImageResource(R.drawable.next);
        stopButton.setImageResource(R.drawable.stop);
        fastForwardButton.setImageResource(R.drawable.ic_fast_forward);
        fastRewindButton.setImageResource(R.drawable.ic_fast_rewind);
        volumeIcon.setImageResource(R.drawable.ic_action_volume);

        musicSeekBar = (SeekBar) findViewById(R.id.musicseekbar);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        audioSizes = getResources().getStringArray(R.array.audio_lectures_size);

        // When opened from the floating button, the last saved lecture resumes. A saved value of
        // -1 means none was stored yet, so it falls back to the first lecture.
        if (fromFab == 1) {
            int lastPlayedDars = preferences.getPlayedDarsNum();
            if (lastPlayedDars == -1) {
                currentIndex = 0;
            } else {
                currentIndex = lastPlayedDars;
            }
        } else {
            currentIndex = requestedIndex;
        }

        title.setText(darsNames[currentIndex]);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);

        volumeSeekBar.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every change, including programmatic setProgress calls, is written straight
                    // to the music stream. A flags value of 0 shows no system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                    if (progress == 0){
                        volumeIcon.setImageResource(R.drawable.ic_action_mute);
                    } else {
                        volumeIcon.setImageResource(R.drawable.ic_action_volume);
                    }
                }
            }
        );

        volumeIcon.setOnClickListener(new VolumeSeekClickListener(MusicPlayer.this, 0));
        volumeIcon.setImageResource(R.drawable.ic_action_volume);

        // The volume saved in onPause takes priority over the current system level. A value of -1
        // means nothing was saved and gives half the maximum, e.g. a max of 15 gives 7 by integer
        // division. When setProgress changes the value it fires the listener above, which also
        // applies the level to the stream.
        int savedVolume = preferences.getLastVolume();

        if (savedVolume == -1){
            savedVolume = maxVolume/2;
        }
        volumeSeekBar.setProgress(savedVolume);

        // Controls are split between two listener classes, each given this activity and an integer
        // code. Class and code together identify the button, and no pair repeats.
        pauseButton.setOnClickListener(new PlayerControlListener(MusicPlayer.this, 0));

        stopButton.setOnClickListener(new VolumeSeekClickListener(MusicPlayer.this, 1));

        nextButton.setOnClickListener(new PlayerControlListener(MusicPlayer.this, 1));

        fastForwardButton.setOnClickListener(new VolumeSeekClickListener(MusicPlayer.this, 2));

        fastRewindButton.setOnClickListener(new PlayerControlListener(MusicPlayer.this, 2));

        previousButton.setOnClickListener(new VolumeSeekClickListener(MusicPlayer.this, 3));

        musicSeekBar.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Milliseconds are split into hours, leftover minutes and leftover seconds. For
                // example, 3725000 gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds,
                // shown as "01:02:05".
                int mediaMax = mediaMaxLength;
                TextView durationView = findViewById(R.id.totalD);
                durationView.setText(String.format(Locale.US, "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(mediaMax),
                    TimeUnit.MILLISECONDS.toMinutes(mediaMax) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mediaMax)),
                    TimeUnit.MILLISECONDS.toSeconds(mediaMax) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaMax))
                ));

                TextView currDuration = findViewById(R.id.currD);
                currDuration.setText(String.format(Locale.US, "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(progress),
                    TimeUnit.MILLISECONDS.toMinutes(progress) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(progress)),
                    TimeUnit.MILLISECONDS.toSeconds(progress) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(progress))
                ));

                // Only user drags are sent out as a seekpos broadcast, so progress set by the
                // position receiver is not echoed back. seekIntent is built at the end of
                // initViews, before any drag can happen.
                if (fromUser) {
                    int completed_time = seekBar.getProgress();
                    seekIntent.putExtra("seekpos", completed_time);
                    sendBroadcast(seekIntent);

                    // Dragging exactly to the end, where progress equals the reported length,
                    // stops playback at once.
                    if (completed_time == mediaMax){
                        stopPlayback();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        try {
            // serviceIntent is the intent that playDars starts and stopPlayer stops. seekIntent
            // uses the seek action key from AppPrefs.
            serviceIntent = new Intent(this, myPlayService.class);
            seekIntent = new Intent(preferences.sendSeekBarKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays lecture darsIndex if its mp3 is stored: it binds once, saves currentIndex as the last
     * played lecture, stops any running playback, then starts the service with the file path,
     * index and fromFab value as extras. Otherwise it checks connectivity and shows either the
     * option dialog or a no-network alert.
     */
    public final void playDars(Integer darsIndex) {

        TextView title = (TextView) findViewById(R.id.mmusictext);
        title.setText(darsNames[currentIndex]);

        File file = new File(storagePath + "/" + darsNames[darsIndex] + ".mp3");
        if (file.exists()) {

            // The bind happens only once per connection. The flag is set here rather than waiting
            // for onServiceConnected, so a second call before the connection arrives does not bind
            // again.
            if (!serviceBound) {
                Intent audioIntent = new Intent(MusicPlayer.this, myPlayService.class);
                bindService(audioIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                serviceBound = true;
            }

            String sentAudioLink = storagePath + "/" + darsNames[darsIndex] + ".mp3";
            AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());
            prefs.setPlayedDarsNum(currentIndex);

            // stopPlayer unregisters playReceiver and stops the service, so the receiver is
            // registered again after the new start below.
            stopPlayer();
            serviceIntent.putExtra("sentAudioLink", sentAudioLink);
            serviceIntent.putExtra("sentAudioNum", currentIndex);
            serviceIntent.putExtra("isFABYes", fromFab);
            try {
                startService(serviceIntent);
                playing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            registerReceiver(playReceiver, new IntentFilter(preferences.seekProgressKey));
            playReceiverRegistered = true;
            pauseButton.setImageResource(R.drawable.pause);
            songEnded = 0;
        } else {

            // checkNetwork stores its answer in networkAvailable instead of returning it.
            checkNetwork();

            if (networkAvailable) {

                Dialog dialog = new Dialog(new ContextThemeWrapper(this, R.style.ToolbarTheme));
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(getLayoutInflater().inflate(R.layout.popup_dialog, (ViewGroup) findViewById(android.R.id.content), false));
                dialog.setCancelable(false);
                // The dialog's current window attributes are copied, widened to full width with
                // content height, and set back on the window after show().
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                Button firstOption = (Button) dialog.findViewById(R.id.first_option);
                Button secondOption = (Button) dialog.findViewById(R.id.second_option);
                Button thirdOption = (Button) dialog.findViewById(R.id.third_option);
                TextView size = (TextView) dialog.findViewById(R.id.popheader);
                TextView name = (TextView) dialog.findViewById(R.id.darsheader);

                // Clearing the transformation method shows the button and header text as written,
                // without the theme's all-caps transformation.
                firstOption.setTransformationMethod(null);
                secondOption.setTransformationMethod(null);
                thirdOption.setTransformationMethod(null);
                size.setTransformationMethod(null);
                name.setTransformationMethod(null);
                name.setText(darsNames[currentIndex]);

                size.setText(audioSizes[currentIndex]);

                // The first two options share a listener class that gets the lecture index and the
                // dialog, told apart by codes 0 and 1. The third option gets only the dialog.
                firstOption.setOnClickListener(new DownloadDialogClickListener(MusicPlayer.this, darsIndex, dialog, 0));

                secondOption.setOnClickListener(new DownloadDialogClickListener(MusicPlayer.this, darsIndex, dialog, 1));

                thirdOption.setOnClickListener(new DeleteDialogListener(MusicPlayer.this, dialog));
                dialog.show();
                dialog.getWindow().setAttributes(lp);
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_DarkActionBar)).create();
                alertDialog.setTitle("Mobile Network Not Available");
                alertDialog.setMessage("Please check your internet settings and try again.");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new PlayerDialogClickListener(MusicPlayer.this, 0));
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }

    public final BroadcastReceiver playReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Every missing extra defaults to 0, so a broadcast without mediamax sets the bar's
            // maximum to 0.
            int seekPosition = intent.getIntExtra("counter", 0);
            int mediaMax = intent.getIntExtra("mediamax", 0);
            songEnded = intent.getIntExtra("song_ended", 0);
            mediaMaxLength = mediaMax;
            musicSeekBar.setMax(mediaMax);
            musicSeekBar.setProgress(seekPosition);
            // When the service reports the end of the track, the player unbinds, saves the index
            // and resets the controls.
            if (songEnded == 1) {
                stopPlayback();
            }
        }
    };

    public final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Service codes: 3, which is also the default when the extra is absent, shows play and
            // clears playing. 4 shows pause and sets playing, 1 starts buffering and 0 ends it.
            // Any other value does nothing.
            int type = intent.getIntExtra("vbuffering", 3) ;
            switch (type) {
                case 3:
                    pauseButton.setImageResource(R.drawable.play);
                    playing = false;
                    break;
                case 4:
                    pauseButton.setImageResource(R.drawable.pause);
                    playing = true;
                    break;
                case 1:
                    File file = new File(storagePath + "/" + darsNames[currentIndex] + ".mp3");
                    // The buffering dialog appears only when the current lecture has no stored
                    // file.
                    if (!file.exists()){
                        buffering = true;
                        bufferingDialog = ProgressDialog.show(new ContextThemeWrapper(MusicPlayer.this, R.style.Theme_AppCompat_DayNight_DarkActionBar), "Buffering Dars", "Please Wait..", true);
                    }
                    break;
                case 0:
                    // The dialog is dismissed only if one was ever created, and buffering is
                    // cleared with it.
                    if (bufferingDialog != null){
                        bufferingDialog.dismiss();
                        buffering = false;
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume(){
        // Flags guard each call because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered. playDars may already have registered playReceiver
        // before the first resume.
        if (!progressReceiverRegistered){
            registerReceiver(progressReceiver, new IntentFilter(preferences.broadcastBufferKey));
            progressReceiverRegistered = true;
        }
        if (!playReceiverRegistered){
            registerReceiver(playReceiver, new IntentFilter(preferences.seekProgressKey));
            playReceiverRegistered = true;
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        androidx.appcompat.app.AlertDialog.Builder alert;
        // Three cases: while playing, ask before ending; when paused but still bound, ask with a
        // different message; otherwise save the index and close without asking.
        if (playing){
            alert = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_DarkActionBar));
            alert.setTitle("Dars in Progress..");
            alert.setMessage("Are you sure to end current Dars?\n\nPress Home button to continue listening.")
            .setPositiveButton("Yes", new DialogClickListener(MusicPlayer.this))
            .setNegativeButton("No", null).show();
        } else {
            if (!serviceBound){
                preferences.setPlayedDarsNum(currentIndex);
                finish();
            } else {
                alert = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_DarkActionBar));
                alert.setTitle("Dars is Paused !");
                alert.setMessage("Are you sure to end current Dars?\n\nPress Home button if resuming in a while.")
                .setPositiveButton("Yes", new PlayerDialogClickListener(MusicPlayer.this, 1))
                .setNegativeButton("No", null).show();
            }
        }
    }

    /**
     * Tells the bound service to stop, unbinds it and saves currentIndex as the last played
     * lecture. Unless it returns early, it then stops the service and resets the button and seek
     * bar.
     */
    public void stopPlayback() {
        if (playService != null) {
            playService.stopPlayback();
        }
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
            playService = null;
        }
        if (playing){
            preferences.setPlayedDarsNum(currentIndex);
        } else {
            preferences.setPlayedDarsNum(currentIndex);
            // When not playing and the bar is already at 0, it returns before stopPlayer and the
            // UI reset.
            if (musicSeekBar.getProgress() == 0){
                preferences.setPlayedDarsNum(currentIndex);
                return;
            }
        }
        stopPlayer();
        playing = false;
        pauseButton.setImageResource(R.drawable.play);
        musicSeekBar.setProgress(0);
    }

    @Override
    public void onPause() {

        // The current stream volume is saved so the next initViews restores it.
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        preferences.setLastVolume(vol);

        // A buffering dialog is closed only while it is still marked as buffering.
        if (bufferingDialog != null && buffering)
            bufferingDialog.dismiss();

        try {
            if (downloading) {
                Toast.makeText(contextWrapper, "Download in progress..", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Both receivers are removed while the screen is in the background and added back in
            // onResume. Each flag is cleared only after a successful unregister.
            if (progressReceiverRegistered) {
                unregisterReceiver(progressReceiver);
                progressReceiverRegistered = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (playReceiverRegistered) {
            try {
                unregisterReceiver(playReceiver);
                playReceiverRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        try {
            // stopPlayback already unbinds and clears serviceBound when bound, so the check below
            // normally finds it false.
            stopPlayback();
            if (serviceConnection != null && serviceBound)
                unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The network counts as present only when an active network exists, is connected and is
     * available. A null active network sets the flag false.
     */
    public final void checkNetwork(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
            networkAvailable = true;
        }else{
            networkAvailable = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar Up arrow acts like the back button, including its confirm dialogs. Other
        // items are reported as not handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Marks a download as running and shows a non-cancelable horizontal progress dialog scaled 0
     * to 100, whose only button carries the cancel action. It then runs a DownloadTask for
     * downLink on a new single-thread executor.
     */
    public final void startDownload(String downLink){

        downloading = true;

        downloadDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_DarkActionBar));
        downloadDialog.setTitle("Downloading...");
        downloadDialog.setMessage("Please Wait ");
        downloadDialog.setIndeterminate(false);
        downloadDialog.setMax(100);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel Download", new PlayerDialogClickListener(MusicPlayer.this, 2));
        downloadDialog.show();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The task receives a Handler on the main looper, so anything posted through it runs on
        // the UI thread where the dialog lives.
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute( new DownloadTask(MusicPlayer.this, downLink, handler));
        // The worker thread ends once the download task returns.
        executor.shutdown();
    }

    /**
     * playService is set only once the binding completes and is cleared when the player unbinds
     * or the service disconnects. Code that uses it has to run after onServiceConnected.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The flag is set again here in case the connection is re-established after a
            // disconnect.
            serviceBound = true;
            // The cast expects the binder returned by myPlayService to be its PlayBinder.
            myPlayService.PlayBinder binder = (myPlayService.PlayBinder) service;
            playService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // This runs when the service connection is lost, not on a normal unbind. Clearing both
            // fields makes stopPlayback skip the service calls.
            serviceBound = false;
            playService = null;
        }
    };

    /**
     * Stops playback without unbinding: it removes the position receiver first, then stops the
     * service, then shows the play icon. A service started and bound with BIND_AUTO_CREATE keeps
     * running until it is also unbound.
     */
    public final void stopPlayer() {

        if (playReceiverRegistered) {
            try {
                unregisterReceiver(playReceiver);
                playReceiverRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            stopService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is also shown as a long toast with the exception class and message.
            Toast.makeText(getApplicationContext(), e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        playing = false;
        pauseButton.setImageResource(R.drawable.play);
    }
}
