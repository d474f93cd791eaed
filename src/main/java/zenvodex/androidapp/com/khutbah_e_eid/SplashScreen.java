/*
 * Shows a full-screen splash with the bismillah glyph in a custom font and a randomly chosen short
 * hadith, then moves on to MainActivity. An interstitial ad starts loading at creation. When the
 * delay ends, one shared runnable either shows the loaded ad, and the ad listener opens
 * MainActivity once it closes, or opens MainActivity directly. The hold button reposts that same
 * runnable with a long or a short delay, and onDestroy removes it.
 */
package zenvodex.androidapp.com.khutbah_e_eid;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class SplashScreen extends AppCompatActivity {
    // Duration of wait
    private final static int SPLASH_DELAY_MS = 6000;
    Handler handler = new Handler();
    Runnable openMainRunnable;
    Button holdButton;
    int ahadithCount =100;
    int ahadithOffset =0;
    InterstitialAd interstitialAd;
    String adUnitId;
    private boolean isHeld = false;

    private void loadAd() {

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        AdRequest adRequest = adRequestBuilder.build();

        interstitialAd.loadAd(adRequest);

    }



    @Override
    public void onBackPressed() {
        // Empty function
    }

    // A destroyed screen drops its pending open, so MainActivity is not opened a second time.
    @Override
    public void onDestroy() {
        handler.removeCallbacks(openMainRunnable);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        adUnitId = getResources().getString(R.string.interstitial_ad_id);


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        loadAd();


        // Closing a shown ad continues to MainActivity, and finish() keeps the splash off the back
        // stack.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent SplashScreenIntent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(SplashScreenIntent);
                finish();
            }
        });

        handler = new Handler();

        // A loaded ad takes over and the listener above does the navigation. Otherwise it
        // navigates at once rather than waiting for the ad.
        openMainRunnable = new Runnable() {
            @Override
            public void run() {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                } else {

                    Intent SplashScreenIntent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(SplashScreenIntent);
                    finish();
                }
            }
        };

        Random r = new Random();
        ahadithCount = getResources().getStringArray(R.array.short_ahadith).length;
        // nextInt(ahadithCount) yields 0 to length-1, e.g. 0 to 49 for 50 entries, so with offset
        // 0 the index stays inside the array. An empty array makes nextInt throw.
        int randomNumber = ahadithOffset + r.nextInt(ahadithCount);
        TextView Ahadith = (TextView) findViewById(R.id.splashText);
        TextView bismAllah = (TextView) findViewById(R.id.splashBism);
        Typeface custom_fontTitle = Typeface.createFromAsset(getAssets(), "converted.ttf");
        bismAllah.setTypeface(custom_fontTitle);
        holdButton = (Button) findViewById(R.id.holdButton);
        bismAllah.setText("\uFDFD");
        Ahadith.setText(getResources().getStringArray(R.array.short_ahadith)[randomNumber]);
        // Lets a hadith longer than the view be scrolled inside it.
        Ahadith.setMovementMethod(new ScrollingMovementMethod());

        // Each later repost is preceded by removeCallbacks, so at most one open stays pending.
        handler.postDelayed(openMainRunnable, SPLASH_DELAY_MS);

        holdButton.setOnClickListener(new View.OnClickListener() {
            // Once it is clicked, looks to the current state of the app
            public void onClick(View v) {
                if (isHeld) {
                    isHeld = false;
                    // Cancels open main menu, and re-opens with half of SPLASH_DELAY_MS
                    handler.removeCallbacks(openMainRunnable);
                    // Resuming waits 3000 ms counted from the click, not the time left before the
                    // hold.
                    handler.postDelayed(openMainRunnable, SPLASH_DELAY_MS/2);
                    // Sets buttonText to the specified text
                    ((Button) v).setText("Hold");
                } else {
                    isHeld = true;
                    // Cancels open main menu, and re-opens with a LONG DELAY
                    handler.removeCallbacks(openMainRunnable);
                    // Holding waits 30000 ms, five times the normal delay, and pressing Resume
                    // before then replaces it.
                    handler.postDelayed(openMainRunnable, 30000);
                    // Sets buttonText to the specified text
                    ((Button) v).setText("Resume");
                }
            }
        });
    }
}
