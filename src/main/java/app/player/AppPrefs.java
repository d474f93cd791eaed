/*
 * Wraps the app's default SharedPreferences, together with intent-extra and broadcast action names
 * built from the package name, and shares them through one lazily created instance. The last
 * played lecture number and the saved music volume are stored as ints under fixed keys.
 * VolumeSeekClickListener reads and writes the same "last_volume" key directly through prefs.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {

    public final SharedPreferences prefs;

    public static AppPrefs instance;

    public String messageKeyFab;
    public String messageKey;


    public String seekProgressKey;
    public String broadcastBufferKey;
    public String sendSeekBarKey;

    public AppPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        messageKey = context.getPackageName() + ".message_key";
        messageKeyFab = context.getPackageName() + ".message_key_fab";
        sendSeekBarKey = context.getPackageName() + ".sendseekbar";
        broadcastBufferKey = context.getPackageName() + ".broadcastbuffer";
        // Unlike the other keys, this one is a fixed literal rather than prefixed with the package
        // name; DownloadDialogClickListener registers the player's receiver for this action.
        seekProgressKey = "azmatequran.com.servieplayermusic.seekprogress";
    }


    /**
     * Only the first caller's context builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    /** The last lecture played, -1 when none. */
    public int getPlayedDarsNum() {
        return prefs.getInt("played_dars_num", -1);
    }

    public void setPlayedDarsNum(int darsNum) {
        // apply() commits to the in-memory map at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        prefs.edit().putInt("played_dars_num", darsNum).apply();
    }

    /** The music volume kept when the player paused, -1 when none. */
    public int getLastVolume() {
        return prefs.getInt("last_volume", -1);
    }

    public void setLastVolume(int volume) {
        prefs.edit().putInt("last_volume", volume).apply();
    }

}
