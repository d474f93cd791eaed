/*
 * Asserts nothing; the test passes unless a view lookup or cast throws, and its output goes to
 * standard out.
 */
package zenvodex.androidapp.com.khutbah_e_eid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the launcher activity in Robolectric, lets the splash run
 * its course, and prints what the main screen then shows, row by row.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        InCommence splash = Robolectric.buildActivity(InCommence.class).setup().get();
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.splashText)).getText());
        // Runs the splash's delayed steps; getNextStartedActivity then returns the intent it
        // fired, or null if none fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Rebuilding MainActivity from that intent passes on any extras the splash set; visible()
        // attaches the window so the list can be laid out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        System.out.println("Screen: " + main.getClass().getSimpleName() + " - " + main.getTitle());
        ListView list = main.findViewById(R.id.listview_product);
        // A ListView creates row views only for rows that fit its laid-out height, so the tall
        // 20000-pixel layout lets most rows exist as children.
        list.layout(0, 0, 1080, 20000);
        // getChildCount counts only those laid-out rows, so rows below the height are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.number)).getText() + ". "
                    + ((TextView) row.findViewById(R.id.title)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.duration)).getText());
        }
    }
}
