/*
 * Runs the main list screen: onCreate counts launches in AppPrefs, builds one DarsItem per entry
 * of the parallel dars_names and dars_durations arrays, and shows them through a DarsAdapter,
 * while a second adapter over searchResults is swapped in whenever the search query changes.
 * Scrolling past the third row hides the floating button and header, the options menu opens
 * sharing, email, rating and store pages, and loadInterstitial keeps interstitialAd filled or
 * null. The back button closes search first, then needs a second tap to exit, and may offer a
 * rating dialog whose buttons go to the dialog listeners.
 */
package zenvodex.androidapp.com.khutbah_e_eid;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import app.player.AppPrefs;
import app.player.DarsAdapter;
import app.player.DarsItem;
import app.player.DelayedAction;
import app.player.DialogClickListener;
import app.player.PlayerDialogClickListener;
import app.player.PlaylistItemClickListener;
import app.player.VolumeSeekClickListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
{
    public static final int defaultFlag = 0 ;
    /**
     * adapter shows every item; searchAdapter shows only the query matches.
     */
    public DarsAdapter adapter, searchAdapter;
    public List<DarsItem> darsList;
    public List<DarsItem> searchResults;
    public TextView headerText;
    public AppPrefs prefs;
    /**
     * Set by the first back press outside search; a second press while it is true exits. It is
     * false until that first press.
     */
    public boolean backPressedOnce;
    public String adId,appUrl;
    public FloatingActionButton fab;
    /**
     * Null until a load succeeds and again after any load fails, so readers must check for null.
     */
    public InterstitialAd interstitialAd;
    public ListView listView;
    public MaterialSearchView searchView;

    @Override
    public void onBackPressed() {
        // An open search view takes the back press, so that press never counts toward exiting.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        else{
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.backPressedOnce = true;
            Toast.makeText(this, "Tap again to exit", Toast.LENGTH_SHORT).show();

            (new Handler()).postDelayed(new DelayedAction(this), 2000L);

            boolean appRate = this.prefs.prefs.getBoolean("pref_app_rate", true);
            int launchCount = this.prefs.prefs.getInt("pref_launch_count", 0);

            // The rating prompt depends on pref_app_rate and the launch count: with the preference
            // true it appears once launches exceed 7, with it false only once they exceed 15. For
            // 10 launches the dialog shows only when the preference is true; for 16 it shows
            // either way. The two conditions exclude each other, so one press shows at most one
            // dialog.
            if ((appRate) && (launchCount > 7))
                this.buildRateDialog().show();

            if ((!appRate) && (launchCount > 15))
                this.buildRateDialog().show();
            return;
        }
    }
    @Override
    public void onCreate(Bundle savedInstance)
    {
        this.prefs = AppPrefs.getInstance(getApplicationContext());
        //Ad code starts
        adId= getResources().getString(R.string.interstitial_ad_id);
        // The ad starts loading before the brought-to-front check, so even an instance that
        // finishes at once issues a request.
        loadInterstitial();
        // Ad code ends
        if ((Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT & getIntent().getFlags()) != 0) {
            super.onCreate(savedInstance);
            finish();
            return;
        }

        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);


        // Web store address for this package, reused later in the share text.
        String urlAds = "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        appUrl = urlAds;

        this.fab = ((FloatingActionButton)findViewById(R.id.fab));
        int launchCount = this.prefs.prefs.getInt("pref_launch_count", 0);
        SharedPreferences.Editor editor = this.prefs.prefs.edit();
        // The launch count grows by one for each full onCreate; the early-finish path above never
        // reaches here. apply writes the preference asynchronously.
        editor.putInt("pref_launch_count", launchCount + 1);
        editor.apply();

        this.fab.setOnClickListener(new VolumeSeekClickListener(this));

        this.headerText = ((TextView)findViewById(R.id.Ibteda));
        Typeface tb = Typeface.createFromAsset(getAssets(), "converted.ttf");
        this.headerText.setTypeface(tb);
        this.headerText.setText("\ufdfd");
        this.searchView = ((MaterialSearchView)findViewById(R.id.search_view));
        this.listView = ((ListView)findViewById(R.id.listview_product));
        this.darsList = new ArrayList();
        this.searchResults = new ArrayList();

        String[] arrayOfDarsNames = getResources().getStringArray(R.array.dars_names);
        String[] arrayOfDarsDuration = getResources().getStringArray(R.array.dars_durations);

        // Item i takes the name and duration at index i and receives i + 1 as its second value, so
        // dars_durations needs at least as many entries as dars_names or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < arrayOfDarsNames.length; i++)
            this.darsList.add(new DarsItem(i, i + 1, arrayOfDarsNames[i], arrayOfDarsDuration[i]));
        this.adapter = new DarsAdapter(getApplicationContext(), this.darsList);
        // The search adapter wraps the same searchResults list that the query listener clears and
        // refills, so its rows follow that list.
        this.searchAdapter = new DarsAdapter(getApplicationContext(), this.searchResults);
        this.listView.setAdapter(this.adapter);

        this.searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            public void onSearchViewShown() {
                // Opening search restores the full list and hides the header and button; while
                // search stays open, the scroll listener below leaves them alone.
                MainActivity.this.listView.setAdapter(MainActivity.this.adapter);
                MainActivity.this.fab.hide();
                MainActivity.this.headerText.setVisibility(View.GONE);
            }
        });
        this.searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            public void onQueryTextChange(String newText) {
                // Matching is a case-insensitive substring test on each title: the query "ab"
                // keeps "Abc" and "xAB" but drops "a b". Results are rebuilt from darsList on
                // every change and keep darsList order.
                String query = newText.toLowerCase();
                MainActivity.this.searchResults.clear();
                for (DarsItem item : MainActivity.this.darsList)
                    if (item.title.toLowerCase().contains(query))
                        MainActivity.this.searchResults.add(item);
                MainActivity.this.listView.setAdapter(MainActivity.this.searchAdapter);
            }
        });
        this.listView.setOnItemClickListener(new PlaylistItemClickListener(this));

        this.listView.setOnScrollListener(new ListView.OnScrollListener()
        {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
             if (!MainActivity.this.searchView.isSearchOpen()) {
                 // Positions 0 to 2 count as the top: a first visible position of 3 or more hides
                 // the button and header and shows line1view, and anything lower reverses all
                 // three.
                 if (MainActivity.this.listView.getFirstVisiblePosition() > 2) {
                     MainActivity.this.fab.hide();
                     MainActivity.this.headerText.setVisibility(View.GONE);
                     MainActivity.this.findViewById(R.id.line1view).setVisibility(View.VISIBLE);

                } else {
                    MainActivity.this.fab.show();
                    MainActivity.this.headerText.setVisibility(View.VISIBLE);
                    MainActivity.this.findViewById(R.id.line1view).setVisibility(View.GONE);

                }
            }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }



       @Override
       public boolean onOptionsItemSelected(MenuItem item) {
           // Handle item selection
           int id = item.getItemId();


           //noinspection SimplifiableIfStatement
           if (id == R.id.share_app_id) {
               String appName = getAppName(getApplicationContext());
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_SEND);
               // The share text ends with appUrl, which onCreate sets from the package name.
               sendIntent.putExtra(Intent.EXTRA_TEXT, "Download ans Share\n"+appName+" app\n\n"+appUrl);
               sendIntent.setType("text/plain");
               startActivity(sendIntent);
               return true;
           }
           if (id == R.id.about_us_id) {
               Intent intent = new Intent(getApplicationContext(), InformationContent.class);
               startActivity(intent);
               return true;
           }
           if (id == R.id.contact_us_id) {
               String appName = getAppName(getApplicationContext());
               String[] TO = {"support@mail.example"};
               String appname = "Support Central - " + appName;
               Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
               // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps;
               // recipient, subject and body come from the extras.
               emailIntent.setData(Uri.parse("mailto:"));
               emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
               emailIntent.putExtra(Intent.EXTRA_SUBJECT, appname);
               emailIntent.putExtra(Intent.EXTRA_TEXT, "Please send us your feedback/suggestions here..");
               startActivity(emailIntent);
               return true;
           }
           if (id == R.id.rate_us_id) {
               rateApp();
               return true;
           }
           if (id == R.id.urdu_quran_id) {
               // These items each open a fixed store page through ACTION_VIEW and leave the choice
               // of app to the system.
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_VIEW);
               String urduQuranAppLink="https://play.google.com/store/apps/details?id=sampledev.androidapp.com.urduquran";
               sendIntent.setData(Uri.parse(urduQuranAppLink));
               startActivity(sendIntent);
               return true;
           }
           if (id == R.id.live_makkah_madina) {
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_VIEW);
               String livemakkahLink="https://play.google.com/store/apps/details?id=sampledev.androidapp.com.livemakkahmadina";
               sendIntent.setData(Uri.parse(livemakkahLink));
               startActivity(sendIntent);
               return true;
           }
           if (id == R.id.bayanul_quran_id) {
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_VIEW);
               String bayanulquranLink="https://play.google.com/store/apps/details?id=sampledev.androidapp.com.bayanulquran";
               sendIntent.setData(Uri.parse(bayanulquranLink));
               startActivity(sendIntent);
               return true;
           }
           if (id== R.id.darse_equran_id) {
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_VIEW);
               String darseequranLink="https://play.google.com/store/apps/details?id=sampledev.androidapp.com.dars_e_quran";
               sendIntent.setData(Uri.parse(darseequranLink));
               startActivity(sendIntent);
               return true;
           }
           if (id==R.id.muntakhab_nisab_id) {
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_VIEW);
               String MuntakhabnisabLink="https://play.google.com/store/apps/details?id=sampledev.androidapp.com.muntakhabnisab";
               sendIntent.setData(Uri.parse(MuntakhabnisabLink));
               startActivity(sendIntent);
               return true;
           }
           if (id==R.id.ayatul_kursi_id) {
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_VIEW);
               sendIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=sampledev.androidapp.com.ayatulkursi"));
               startActivity(sendIntent);
               return true;
           }
           if (id==R.id.surah_yaseen_id) {
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_VIEW);
               sendIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=sampledev.androidapp.com.surahyaseen"));
               startActivity(sendIntent);
               return true;
           }
           if (id==R.id.surah_rahman_id) {
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_VIEW);
               sendIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=sampledev.androidapp.com.surahrahman"));
               startActivity(sendIntent);
               return true;
           }
           if (id==R.id.dua_e_qunoot_id) {
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_VIEW);
               String duaequnootlink="https://play.google.com/store/apps/details?id=sampledev.androidapp.com.duaequnoot";
               sendIntent.setData(Uri.parse(duaequnootlink));
               startActivity(sendIntent);
               return true;
           }
           if (id==R.id.other_apps_id) {
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_VIEW);
               String otherAppsLink="https://play.google.com/store/apps/developer?id=sampledev";
               sendIntent.setData(Uri.parse(otherAppsLink));
               startActivity(sendIntent);
               return true;
           }

           return super.onOptionsItemSelected(item);
       }



    /**
     * Loading is asynchronous: interstitialAd is replaced when the callback fires, not when this
     * method returns. onCreate and onRestart both call it, so each return to this screen requests
     * a fresh ad.
     */
    public final void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), adId, adRequest,new InterstitialAdLoadCallback()
        {
                                   @Override
                                   public void onAdFailedToLoad(LoadAdError e2) {

                                       interstitialAd=null;
                                   }

                                   @Override
                                   public void onAdLoaded(InterstitialAd ad) {
                                       interstitialAd = ad;

                                   }
                               }
                );
    }
    public static String getAppName(Context context)
    {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label was given as a literal, which is read from
        // nonLocalizedLabel; otherwise the resource is resolved in the current locale.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        loadInterstitial();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only the full-list adapter is told to redraw when the screen returns; the search adapter
        // is not.
        this.adapter.notifyDataSetChanged();
    }

    public void rateApp()
    {
        Intent rateIntent;
        Uri marketUri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());

        (rateIntent = new Intent(Intent.ACTION_VIEW, marketUri)).addFlags(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                : Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try
        {
            startActivity(rateIntent);
            return;
        }
        catch (ActivityNotFoundException e)
        {
            // If no installed app handles the market: scheme, the web store page for the same
            // package opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    public final AlertDialog buildRateDialog()
    {
        // The dialog is styled with a DayNight theme through a ContextThemeWrapper; it is returned
        // unshown, and callers call show.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_DarkActionBar));
        builder.setPositiveButton("Rate Now", new PlayerDialogClickListener(this))
                .setNeutralButton("Remind Me Later", new DialogClickListener(this));
        builder.setMessage("Please support and encourage our work by rating this App.\n~JazakAllahu Khair~\n");
        builder.setTitle("Rate App");
        return builder.create();
  }
}
