/*
 * Robolectric tests of the lecture list screen. They cover rows built from dars_names and
 * dars_durations, and the header and floating button hiding on scroll. They also cover row taps
 * that may show an ad before starting MusicPlayer with the lecture index, search filtering, and
 * the options menu intents. The rest cover the rate prompt driven by launch counts, the
 * double-back exit, the about screen and deleting a saved lecture. Each test resets the AppPrefs
 * singleton and keeps its SharedPreferences, so counts and flags written by one start of the
 * activity are read by the next start.
 */
package zenvodex.androidapp.com.khutbah_e_eid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.player.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences prefs;

    /**
     * Runs before every test so that no AppPrefs object survives from an earlier test's
     * application.
     */
    @Before
    public void freshPrefs() {
        // Clearing the static instance makes getInstance be asked afresh for this test's
        // application.
        AppPrefs.instance = null;
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs;
    }

    /**
     * setup runs create, start and resume, and visible attaches the window. The zero-length idle
     * then runs tasks already posted to the paused main looper, so work queued during startup has
     * happened before the test looks.
     */
    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle(0);
        return main;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A ListView only creates row children when it is laid out, so the list is measured and laid
     * out at 1080 by 1920 pixels before rows are read. getChildAt then indexes the visible rows,
     * which start at the first visible position.
     */
    private static ListView list(MainActivity main) {
        ListView list = main.findViewById(R.id.listview_product);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Every row fits in 1920 pixels, so the child count equals the number of lectures.
     */
    @Test
    public void listShowsEveryLectureAndCountsLaunches() {
        MainActivity main = start();
        ListView list = list(main);
        String[] names = main.getResources().getStringArray(R.array.dars_names);
        String[] durations = main.getResources().getStringArray(R.array.dars_durations);
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getChildAt(i);
            // Shown numbers are one-based: the row at index 0 shows 1.
            assertEquals(String.valueOf(i + 1), text(row, R.id.number));
            assertEquals(names[i], text(row, R.id.title));
            assertEquals(durations[i], text(row, R.id.duration));
            // No lecture file exists in the files directory in this test, so every row hides its
            // delete control.
            assertEquals(View.GONE, row.findViewById(R.id.delete).getVisibility());
        }
        assertEquals("\ufdfd", main.headerText.getText().toString());
        // Each start of MainActivity adds one to pref_launch_count: the count is 1 after the first
        // start and 2 after the second.
        assertEquals(1, prefs.getInt("pref_launch_count", 0));
        start();
        assertEquals(2, prefs.getInt("pref_launch_count", 0));
    }

    /**
     * Selecting row 4 in a list cut down to 100 pixels high pushes the first visible position past
     * 2. That hides the header, shows line1view and hides the floating button. Going back to row 0
     * at full height undoes all three.
     */
    @Test
    public void scrollingPastTheThirdRowHidesHeaderAndButton() {
        MainActivity main = start();
        ListView list = list(main);
        list.setSelection(4);
        list.layout(0, 0, 1080, 100);
        assertTrue(list.getFirstVisiblePosition() > 2);
        assertEquals(View.GONE, main.headerText.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.line1view).getVisibility());
        assertTrue(main.fab.isOrWillBeHidden());

        list.setSelection(0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, main.headerText.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.line1view).getVisibility());
        assertTrue(main.fab.isOrWillBeShown());
    }

    /**
     * performItemClick runs the list's item click listener as a tap on position 2 would.
     */
    @Test
    public void tapOnRowShowsAdThenOpensThatLecture() {
        MainActivity main = start();
        assertNotNull(main.interstitialAd);
        ListView list = list(main);
        list.performItemClick(list.getChildAt(2), 2, 2);
        // With an ad loaded, the tap shows the ad and still starts MusicPlayer with index 2 under
        // messageKey. The toast names the lecture at that position.
        assertNull("the ad was shown", main.interstitialAd);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra(main.prefs.messageKey, -1));
        assertEquals("Playing Sunnah of Eid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapWithoutAdOpensLectureAtOnce() {
        MainActivity main = start();
        // A null interstitialAd takes the no-ad path, which starts the player at once with the
        // tapped index.
        main.interstitialAd = null;
        ListView list = list(main);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra(main.prefs.messageKey, -1));
    }

    /**
     * The floating button sends 1 under messageKeyFab instead of an index. MusicPlayer then opens
     * the lecture stored by setPlayedDarsNum: index 0 in fresh prefs, and 3 after
     * setPlayedDarsNum(3), whose title the player shows.
     */
    @Test
    public void floatingButtonResumesThroughThePlayer() {
        MainActivity main = start();
        main.fab.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(main.prefs.messageKeyFab, 0));

        MusicPlayer first = Robolectric.buildActivity(MusicPlayer.class, intent).setup().get();
        assertEquals(0, first.currentIndex);
        AppPrefs.getInstance(main).setPlayedDarsNum(3);
        MusicPlayer last = Robolectric.buildActivity(MusicPlayer.class, intent).setup().get();
        assertEquals(3, last.currentIndex);
        assertEquals("Sadqat ul Fitr", ((TextView) last.findViewById(R.id.mmusictext)).getText().toString());
    }

    /**
     * The search action on the toolbar menu opens the search view. Typing then filters the rows,
     * and back closes the search before it closes the activity.
     */
    @Test
    public void searchFiltersRowsAndOpensTheFoundLecture() {
        MainActivity main = start();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        assertTrue(main.searchView.isSearchOpen());
        assertEquals(View.VISIBLE, main.searchView.getVisibility());

        // Typing ADHA leaves only the row titled Khutbah Eid ul Adha, so matching ignores letter
        // case.
        main.searchView.searchText.setText("ADHA");
        ListView list = list(main);
        assertEquals(1, list.getChildCount());
        assertEquals("Khutbah Eid ul Adha", text(list.getChildAt(0), R.id.title));

        main.interstitialAd = null;
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The only filtered row sits at position 0, but the player is sent 1. The index passed on
        // is the lecture's place in the full list, not its position in the filtered list.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra(main.prefs.messageKey, -1));

        main.searchView.searchText.setText("");
        // An empty query brings back all five rows.
        assertEquals(5, list(main).getChildCount());

        // Back while search is open only closes the search. The latest toast is still the one from
        // the earlier tap, and the activity keeps running.
        main.onBackPressed();
        assertFalse(main.searchView.isSearchOpen());
        assertEquals("Playing Khutbah Eid ul Adha", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /**
     * Each menu item is clicked in turn, and the activity it starts is read straight after. This
     * means each check sees only that item's intent.
     */
    @Test
    public void menuSharesContactsRatesAndLinksToOtherApps() {
        MainActivity main = start();
        // This is the web store listing for this package, which the share text must end with.
        String store = "http://play.google.com/store/apps/details?id=" + main.getPackageName();

        shadowOf(main).clickMenuItem(R.id.share_app_id);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Eid Sermons app"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

        shadowOf(main).clickMenuItem(R.id.about_us_id);
        assertEquals(InformationContent.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.contact_us_id);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Support Central - Eid Sermons", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(main).clickMenuItem(R.id.rate_us_id);
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());

        // Every link to another app opens a store listing with ACTION_VIEW, while other_apps opens
        // a developer page.
        int[] links = {R.id.urdu_quran_id, R.id.live_makkah_madina, R.id.bayanul_quran_id,
                R.id.darse_equran_id, R.id.muntakhab_nisab_id, R.id.ayatul_kursi_id,
                R.id.surah_yaseen_id, R.id.surah_rahman_id, R.id.dua_e_qunoot_id};
        for (int link : links) {
            shadowOf(main).clickMenuItem(link);
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        }
        shadowOf(main).clickMenuItem(R.id.other_apps_id);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/developer?id="));
    }

    /**
     * Builds the case where no store app is installed but a browser is, then calls rateApp
     * directly.
     */
    @Test
    public void rateFallsBackToTheWebStoreWhenNoStoreApp() {
        MainActivity main = start();
        String web = "http://play.google.com/store/apps/details?id=" + main.getPackageName();
        Intent webIntent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(web));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(webIntent, browser);
        // With checkActivities on, Robolectric makes startActivity fail for any intent that no
        // activity resolves. Only the web listing is given a resolving browser, so the market
        // intent has no handler and the web intent is expected instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        main.rateApp();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * A first back shows the toast and no dialog. After 2000 ms the next back counts as a first
     * press again, and only the press straight after it exits.
     */
    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity main = start();
        main.onBackPressed();
        assertEquals("Tap again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Two seconds of virtual time have passed, so the window for a second press is over.
        idle(2000);
        main.onBackPressed();
        assertFalse("the window had passed", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * The launch count is written before start, and start adds one. A count of 6 becomes 7 and
     * gives no prompt, while 8 shows it. The same holds at 15 and 16, even after pref_app_rate has
     * been set to false by rating.
     */
    @Test
    public void ratePromptFollowsLaunchCountsAndRateFlag() {
        prefs.edit().putInt("pref_launch_count", 6).apply();
        start().onBackPressed();
        assertNull("seven launches", ShadowAlertDialog.getLatestAlertDialog());

        MainActivity main = start();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("eight launches", dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(prefs.getBoolean("pref_app_rate", true));

        // reset drops the dialog from the first part, so the null check at fifteen launches cannot
        // be fooled by that earlier dialog.
        ShadowAlertDialog.reset();
        prefs.edit().putInt("pref_launch_count", 14).apply();
        start().onBackPressed();
        assertNull("fifteen launches, rated", ShadowAlertDialog.getLatestAlertDialog());

        main = start();
        main.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("sixteen launches, rated", dialog.isShowing());
        // The neutral button removes pref_launch_count, sets pref_app_rate back to true and
        // finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(0);
        assertFalse(prefs.contains("pref_launch_count"));
        assertTrue(prefs.getBoolean("pref_app_rate", false));
        assertTrue(main.isFinishing());
    }

    /**
     * The about text must contain the version and no XX or raw p tags, so the text has its version
     * filled in and is shown as rendered HTML.
     */
    @Test
    public void aboutShowsNotesWithTheVersionName() {
        InformationContent about = Robolectric.buildActivity(InformationContent.class).setup().get();
        String shown = ((TextView) about.findViewById(R.id.informationID)).getText().toString();
        assertTrue(shown, shown.contains("Version 1.0"));
        assertFalse(shown.contains("XX"));
        assertFalse(shown.contains("<p>"));
    }

    /**
     * A saved file is created before the list is built, so the adapter finds it when the row is
     * made.
     */
    @Test
    public void deleteAsksThenRemovesTheDownloadedLecture() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Qurbani.mp3");
        assertTrue(saved.createNewFile());
        MainActivity main = start();
        // Row 4 is the only row whose title plus .mp3 names the created file, so only that row
        // shows delete.
        View delete = list(main).getChildAt(4).findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Dars", shadowOf(ask).getTitle().toString());
        // Declining in the Delete Dars dialog leaves the file in place.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(saved.exists());

        delete.performClick();
        // Confirming removes the file, and the row, laid out again, then hides its delete control.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(saved.exists());
        assertEquals(View.GONE, list(main).getChildAt(4).findViewById(R.id.delete).getVisibility());
    }
}
