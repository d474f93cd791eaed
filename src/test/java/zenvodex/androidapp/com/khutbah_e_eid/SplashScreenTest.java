/*
 * Checks the splash screen under Robolectric's paused main looper, where posted delays run only
 * when the test advances the clock. One test checks the splash text against the short_ahadith
 * array and a fixed character, then checks that back press does not end it early and that
 * MainActivity starts between 5.9 and 6.1 seconds. The other checks that Hold suspends that switch
 * and Resume restarts a shorter one.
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
public class SplashScreenTest {

    /**
     * Advances the main looper's clock by ms and runs every callback due by then; calls add up, so
     * idle(5900) then idle(200) reaches 6100 ms.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void olderSplashShowsAdThenMainScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        String shown = ((TextView) splash.findViewById(R.id.splashText)).getText().toString();
        assertTrue(Arrays.asList(splash.getResources().getStringArray(R.array.short_ahadith)).contains(shown));
        assertEquals("\ufdfd", ((TextView) splash.findViewById(R.id.splashBism)).getText().toString());

        // Back press must not skip the wait: at 5900 ms the splash is still running.
        splash.onBackPressed();
        idle(5900);
        assertFalse(splash.isFinishing());
        idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void holdWaitsThirtySecondsAndResumeThree() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Button hold = splash.findViewById(R.id.holdButton);
        hold.performClick();
        assertEquals("Resume", hold.getText().toString());
        // After 29 s on hold no activity has started, so Hold stops the countdown.
        idle(29000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        hold.performClick();
        assertEquals("Hold", hold.getText().toString());
        // After Resume, nothing starts within 2900 ms but the splash is finishing by 3100 ms, so
        // the remaining wait lies in between.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertTrue(splash.isFinishing());
    }
}
