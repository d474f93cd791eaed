/*
 * Plays one audio stream in an Android service and reports its state through broadcasts.
 * onStartCommand reads the link, track index and resume flag from the intent, installs a
 * call-state listener, posts an ongoing notification and prepares the player asynchronously;
 * onPrepared then starts playback and may seek back to a saved spot. A handler tick broadcasts
 * position and duration once a second, and seek requests arrive through seekReceiver. Calls and
 * headset unplugging pause through pausePlayback, which saves the position in preferences. The
 * "vbuffering" extra carries 0 (prepared or error), 1 (preparing), 2 (destroyed), 3 (paused) and 4
 * (resumed).
 */
package zenvodex.androidapp.com.khutbah_e_eid;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.player.AppPrefs;

import java.io.IOException;

/**
 * The service registers itself as every listener of its single player in onCreate, so every
 * callback below acts on the same mediaPlayer field.
 */
public class myPlayService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener{

    /**
     * Created without a looper argument, the handler binds to the thread that constructs the
     * service, so the progress tick runs there.
     */
    public final Handler handler = new Handler();

    //media player
    public MediaPlayer mediaPlayer;
    //song int
    public int audioNum,isFabFlag, position=0, duration;
    /**
     * songEnded is static and therefore shared by every instance; notificationId is assigned in
     * onCreate and reused to cancel the notification.
     */
    public static int songEnded=0, notificationId;

    //broadcast intents
    public Intent bufferIntent;
    public Intent progressIntent;

    public AppPrefs prefs;

    //Call related
    public TelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;
    /**
     * Set only when a call pauses active playback, so CALL_STATE_IDLE resumes only what a call
     * paused.
     */
    public boolean pausedByCall = false;
    /**
     * Starts at 1 so no pause happens before the first unplug; once it is 0, every later headset
     * broadcast pauses playback.
     */
    public int headsetState = 1;

    /**
     * Filled by pausePlayback and cleared on each start command; 0 means resumePlayback does not
     * seek.
     */
    public int savedPosition;

    public final IBinder binder = new PlayBinder();

    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run()
        {
            // The tick reschedules itself every second even while paused. It broadcasts only while
            // playing, and song_ended stays 1 until the next start command clears it.
            if (mediaPlayer.isPlaying()){
                position = mediaPlayer.getCurrentPosition();
                duration = mediaPlayer.getDuration(); // Duration of Audio in milliseconds

                progressIntent.putExtra("counter", position);
                progressIntent.putExtra("mediamax", duration);
                if (position == duration){
                    songEnded=1;
                }
                progressIntent.putExtra("song_ended", songEnded);
                sendBroadcast(progressIntent);

            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Seeks only while playing, so a seek sent during a pause is dropped. Removing and reposting
     * the tick restarts its one-second wait from the seek.
     */
    public final BroadcastReceiver seekReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            int seekPos = intent.getIntExtra("seekpos",0);
            if (mediaPlayer.isPlaying()) {
                handler.removeCallbacks(progressRunnable);
                mediaPlayer.seekTo(seekPos);
                handler.removeCallbacks(progressRunnable);
                handler.postDelayed(progressRunnable, 1000);
            }
        }
    };

    /**
     * The position goes both to preferences under last_duration_pos, which onPrepared reads on a
     * later start, and to savedPosition for resumePlayback. When nothing is playing, nothing is
     * saved or broadcast.
     */
    public void pausePlayback(){
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            SharedPreferences.Editor editor = prefs.prefs.edit();
            editor.putInt("last_duration_pos", mediaPlayer.getCurrentPosition());
            editor.apply();
            savedPosition = mediaPlayer.getCurrentPosition();
            bufferIntent.putExtra("vbuffering", 3);
            sendBroadcast(bufferIntent);
        }
    }

    /**
     * State 4 is broadcast even when the player was already playing.
     */
    public void resumePlayback(){
        if (!mediaPlayer.isPlaying()){
            if (savedPosition != 0) {
                mediaPlayer.seekTo(savedPosition);
            }
            mediaPlayer.start();
        }
        bufferIntent.putExtra("vbuffering", 4);
        sendBroadcast(bufferIntent);
    }

    /**
     * The position is stored only while playing; after a natural end the player has stopped, so
     * nothing is written.
     */
    public void stopPlayback(){
        if(mediaPlayer.isPlaying()){
            SharedPreferences.Editor editor = prefs.prefs.edit();
            editor.putInt("last_duration_pos", mediaPlayer.getCurrentPosition());
            editor.apply();
            mediaPlayer.stop();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) { }

    @Override
    public void onCompletion(MediaPlayer mp) {
        progressIntent.putExtra("song_ended", 1);
        sendBroadcast(progressIntent);
        stopPlayback();
        stopSelf();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        bufferIntent.putExtra("vbuffering", 0);
        sendBroadcast(bufferIntent);

        switch (what){
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Toast.makeText(this, "An Error Occurred, Please Try Again!", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false marks every info event as unhandled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        bufferIntent.putExtra("vbuffering", 0);
        sendBroadcast(bufferIntent);
        resumePlayback();
        if (isFabFlag != 0){
            // resume one minute before the last saved position
            int resumePos = prefs.prefs.getInt("last_duration_pos", -1) - 60000;
            if (resumePos > 60000){
                mediaPlayer.seekTo(resumePos);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (!mediaPlayer.isPlaying()){
            resumePlayback();
        }
    }

    /**
     * Lets a bound client call the running instance directly.
     */
    public class PlayBinder extends Binder {
        public myPlayService getService() {
            return myPlayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // The headset receiver is registered once here, while seekReceiver is registered in
        // onStartCommand; onDestroy unregisters both.
        prefs = AppPrefs.getInstance(getApplicationContext());
        mediaPlayer = new MediaPlayer();
        bufferIntent = new Intent(prefs.broadcastBufferKey);
        progressIntent = new Intent(prefs.seekProgressKey);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.reset();

        // HEADSET_PLUG is a sticky broadcast, so the receiver gets the current state right after
        // registering.
        registerReceiver(headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        notificationId = 3083;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        registerReceiver(seekReceiver, new IntentFilter(prefs.sendSeekBarKey));
        savedPosition = 0;
        // The end flag of the previous track is cleared too.
        songEnded = 0;
        // A start intent needs the sentAudioLink extra; sentAudioNum and isFABYes default to 0.
        String audioLink = intent.getExtras().getString("sentAudioLink");
        audioNum = intent.getIntExtra("sentAudioNum", 0);
        isFabFlag = intent.getIntExtra("isFABYes", 0);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener of an earlier start command is removed before the new one replaces it.
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Ringing and off-hook pause only a playing player and set pausedByCall; idle resumes only
        // when that flag is set. Any exception in the handler is swallowed.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                try{
                    switch (state) {
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                pausePlayback();
                                pausedByCall = true;
                            }
                        case TelephonyManager.CALL_STATE_RINGING:
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                pausePlayback();
                                pausedByCall = true;
                            }
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                            if (mediaPlayer != null && pausedByCall) {
                                pausedByCall = false;
                                resumePlayback();
                            }
                            break;
                    }
                }catch (Exception ignored){
                }
            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // On API 26 and above a channel is created with no sound, so the ongoing notification
        // stays silent; older versions need no channel.
        String NOTIFICATION_CHANNEL_ID = getPackageName() + "channel_01";
        String channelName="";
        String channelDescription="";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelName = getPackageName() + "channel";
            channelDescription = getPackageName() + "channel";

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            mChannel.setDescription(channelDescription);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(false);
            mChannel.setSound(null, null);

            mNotificationManager.createNotificationChannel(mChannel);
        }

        String[] audio_files = getResources().getStringArray(R.array.dars_names);
        // audioNum must be a valid index into dars_names, or this lookup throws.
        String darsName = audio_files[audioNum];

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Dars In Progress")
                .setContentText(darsName);

        // Adding the parent stack means tapping the notification opens MainActivity with its
        // declared parents behind it.
        Intent resultIntent = new Intent(this, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            mBuilder.setSmallIcon(R.drawable.play);
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        // Ongoing keeps the user from swiping it away; cancelNotification removes it in onDestroy.
        mBuilder.setOngoing(true);

        mNotificationManager.notify(notificationId, mBuilder.build());

        // reset returns the player to the idle state, where setDataSource is allowed even after an
        // earlier track; a reset player is not playing, so the check below passes.
        mediaPlayer.reset();
        if (!mediaPlayer.isPlaying()) {
            try {
                if (audioLink.contains("http")) {
                    audioLink = audioLink.replace(" ", "%20");
                }
                mediaPlayer.setDataSource(this, Uri.parse(audioLink));
                // State 1 is sent before preparing; onPrepared replaces it with 0.
                notifyPreparing();
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                // A source that cannot be set ends as a player error does: the error, then the end.
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                onCompletion(mediaPlayer);
            }
        }
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 1000);
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    public void cancelNotification(){
        NotificationManager nMgr = (NotificationManager) getSystemService( NOTIFICATION_SERVICE);
        nMgr.cancel(notificationId);
    }

    /**
     * plugged starts false, so a first broadcast with state 0 matches neither branch and
     * headsetState stays 1. Only a plug-in followed by an unplug sets it to 0.
     */
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        public boolean plugged = false;
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")){
                if (plugged && intent.getIntExtra("state", 0)==0){
                    plugged = false;
                    headsetState=0;
                }else if (!plugged&& intent.getIntExtra("state", 0)==1){
                    plugged=true;
                    headsetState=1;
                }
            }
            if (headsetState == 0){
                pausePlayback();
            }
        }
    };

    public final void notifyDestroyed(){
        bufferIntent.putExtra("vbuffering", 2);
        sendBroadcast(bufferIntent);
    }

    public final void notifyPreparing() {
        bufferIntent.putExtra("vbuffering", 1);
        sendBroadcast(bufferIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The player is stopped when it is still playing at destroy time, and always released.
            if (mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                stopSelf();
            }
            if (mediaPlayer != null){
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            if (phoneStateListener!=null){
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE );
            }
            unregisterReceiver(headsetReceiver);
            handler.removeCallbacks(progressRunnable);
            notifyDestroyed();
            unregisterReceiver(seekReceiver);
            cancelNotification();
        } catch (IllegalArgumentException e){
            e.fillInStackTrace();
        } catch (Exception ignored) {
        }

    }
}
