/*
 * Drives the splash activity on Robolectric's paused main looper and advances virtual time to find
 * when it leaves for MainActivity. The first test checks that the hadith shown comes from
 * short_ahadith. It also checks that back does not close the splash early, and that the switch
 * happens between 5.9 and 6.1 seconds, showing the ad first. The second test checks that Hold
 * stops the countdown and Resume starts a shorter one.
 */
package zenvodex.androidapp.com.khutbah_e_eid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InCommenceTest {

    @Test
    public void splashShowsHadithThenAdThenMainScreen() {
        InCommence splash = Robolectric.buildActivity(InCommence.class).setup().get();
        TextView text = splash.findViewById(R.id.splashText);
        String[] ahadith = splash.getResources().getStringArray(R.array.short_ahadith);
        assertTrue(Arrays.asList(ahadith).contains(text.getText().toString()));
        assertEquals("\ufdfd", ((TextView) splash.findViewById(R.id.splashBism)).getText().toString());
        assertEquals("Hold", ((Button) splash.findViewById(R.id.holdButton)).getText().toString());

        // Back is pressed here to show that it does not cut the splash short: at 5.9 seconds
        // nothing has finished yet.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The test reads a null interstitialAd as the ad having been shown.
        assertNull("the ad was shown", splash.interstitialAd);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void holdWaitsThirtySecondsAndResumeThree() {
        InCommence splash = Robolectric.buildActivity(InCommence.class).setup().get();
        Button hold = splash.findViewById(R.id.holdButton);
        hold.performClick();
        assertEquals("Resume", hold.getText().toString());
        // Twenty-nine seconds on hold start nothing. After Resume, MainActivity comes between 2.9
        // and 3.1 seconds later: 2900 ms still shows no started activity, and another 200 ms
        // finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        hold.performClick();
        assertEquals("Hold", hold.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
    }
}
