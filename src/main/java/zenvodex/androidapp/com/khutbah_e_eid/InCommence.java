/*
 * Shows a full-screen splash: it starts loading an interstitial ad whose result goes to
 * InCommenceAdListener, displays one randomly chosen entry from the short_ahadith array, and posts
 * advanceRunnable on a Handler to run after 6000 ms. The hold button gets a PlayerControlListener,
 * and onDestroy removes the pending runnable, so the handler and advanceRunnable fields must be
 * set in onCreate before either is used.
 */
package zenvodex.androidapp.com.khutbah_e_eid;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.player.PlayerControlListener;
import app.player.DelayedAction;
import app.player.InCommenceAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Random;

public class InCommence extends AppCompatActivity {

    public Button holdButton;
    public Handler handler;
    public String adId;
    public boolean held=false;
    public Runnable advanceRunnable;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Window features must be requested before setContentView, or the platform throws; the
        // fullscreen flag is also set before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        //Ad code starts
        adId= getResources().getString(R.string.interstitial_ad_id);
        AdRequest adRequest=new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), adId, adRequest, new InCommenceAdListener(this));

        //Ad code ends

        handler = new Handler();
        advanceRunnable = new DelayedAction(this);

        int minValue = 0;
        int maxValue = getResources().getStringArray(R.array.short_ahadith).length;
        int range=maxValue-minValue;
        Random random = new Random();
        // nextInt(range) yields 0 to range - 1, which is always a valid index into short_ahadith;
        // with 5 entries randNum is 0 to 4. The array must not be empty, since nextInt(0) throws.
        int randNum = random.nextInt(range) + minValue;


        TextView splashText = this.findViewById(R.id.splashText);
        TextView splashBism=(TextView) this.findViewById(R.id.splashBism);
        Typeface tb = Typeface.createFromAsset(getAssets(), "converted.ttf");
        splashBism.setTypeface(tb);
        holdButton = (Button) findViewById(R.id.holdButton);
        splashBism.setText("\ufdfd");
        splashText.setText(getResources().getStringArray(R.array.short_ahadith)[randNum]);
        // Lets long entries scroll inside the TextView instead of being cut off.
        splashText.setMovementMethod(new ScrollingMovementMethod());

        /* Runs advanceRunnable after the timeout unless it is stopped.*/
        handler.postDelayed(advanceRunnable, 6000);

        holdButton.setOnClickListener(new PlayerControlListener(this));
    }

    // Disables the back button.
    @Override
    public void onBackPressed() {}

    // A destroyed screen drops its pending advance, so the next screen is not opened twice.
    @Override
    public void onDestroy() {
        handler.removeCallbacks(advanceRunnable);
        super.onDestroy();
    }

}
