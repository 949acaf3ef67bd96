/*
 * Shows the app's start screen and sends the user on to making a video, to the video album, or to
 * a progress screen if a video job is already running. onCreate runs initialize first, which sets
 * the server URL prefix, reports the first launch and starts the local-ads fetch. The ad list is
 * fetched on a background task, shown on the main thread, and only then is the secondary list
 * fetched. The Start and Album buttons first give the InterstitialManager a chance to show an ad.
 * Album navigation can also wait for a full-screen ad to be dismissed. A broadcast receiver
 * registered in initialize and unregistered in onDestroy closes the screen when an "EXIT"
 * broadcast arrives.
 */
package com.xx.moviemaker.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.exampleqwe.foldergallery.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.xx.moviemaker.R;
import com.xx.moviemaker.util.ActivityNavigator;
import com.xx.moviemaker.util.InterstitialManager;
import com.xx.moviemaker.service.CreateVideoService;
import com.xx.moviemaker.service.ImageCreatorService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * SharedPreferences key whose true value marks that the first-run report has already been
     * started.
     */
    private static String INSTALL_PREF_KEY = "APPLICATION_INSTALL";
    private Context appContext;
    boolean ready = false;
    InterstitialManager adManager;
    ArrayList<LocalAdItem> localAds = new ArrayList<>();
    ArrayList<LocalAdItem> secondaryAds = new ArrayList<>();
    ImageView rewardImage;
    Animation blinkAnimation;
    private Animation rotateAnimation;
    RecyclerView localAdsRecycler;
    /**
     * Holds the "success" value from the last ads response. It stays 0 when a request or parse
     * fails before that value is read. The secondary fetch overwrites it after the local ads are
     * already shown.
     */
    int serverSuccess = 0;
    private ExitReceiver exitReceiver;
    /**
     * Set on every click so the interstitial dismissal callback can still open the album from the
     * view the user tapped.
     */
    private View clickedView;
    private int pendingButtonId;
    /**
     * Prefix to which each endpoint file name is appended. It is set in initialize, so the fetch
     * methods must not run before that.
     */
    String serverUrl;
    String downloadsResponse = "";
    private InterstitialAd interstitialAd;
    private AdView adBanner;

    private void openVideoAlbum(View v) {
        ActivityNavigator.launch(v, new Intent(this, VideoAlbumActivity.class));
    }

    /**
     * Tries the store app's market scheme first. If no activity handles that intent, it falls back
     * to the web store page for the same package.
     */
    private void openPlayStore(String appTitle, String packageName) {
        try {
            appContext.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            appContext.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void openImageSelection(View v) {
        ActivityNavigator.launch(v, new Intent(this, ImageSelectionActivity.class));
    }

    /**
     * True while either video service is running. onCreate uses this to send the user to the
     * progress screen instead of the launcher.
     */
    private boolean isProcessingVideo() {
        return MyApplication.isServiceRunning(this, CreateVideoService.class) || MyApplication.isServiceRunning(this, ImageCreatorService.class);
    }


    /**
     * Builds a fresh InterstitialManager each call. The application's init runs only when no ad is
     * due, so an ad shown here delays that init.
     */
    private void showAd() {
        adManager = new InterstitialManager(this);
        if (adManager.shouldShow()) {
            adManager.show();
        } else {
            if (MyApplication.getInstance() != null) {
                MyApplication.getInstance().init();
            } else {
                Log.e("Myapp", "instance is null");
            }
        }
    }

    private void bindButtons() {
        rotateAnimation = AnimationUtils
                .loadAnimation(this, R.anim.rotate_my);

        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnViewAlbum).setOnClickListener(this);
        findViewById(R.id.tvInvite).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
    }

    /**
     * Must run before any task starts, because the tasks read appContext and serverUrl.
     */
    private void initialize() {
        appContext = this;

        OneSignal.startInit(this).init();
        // Registers a synthetic address with the push service, built from the device's ANDROID_ID
        // plus a fixed mail suffix.
        OneSignal.setEmail(Settings.Secure.getString(
                getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID) + "@gmail.com");
        // Base URL for the remote endpoints below
        String x = "aHR0cDovL2F1bWRpYXRlY2guY29tL2FwcGxlX2luY19zZXJ2aWNlLw==";
        byte[] valueDecoded = Base64.decode(x, Base64.DEFAULT);
        serverUrl = new String(valueDecoded);

        // checkAndMarkFirstRun returns false only on the very first launch. The downloads report
        // is therefore sent once per install, and on later launches the stored flag suppresses it.
        if (!checkAndMarkFirstRun()) {
            new DownloadsTask().execute();
        }
        new LocalAdsTask().execute();

        IntentFilter intentFilter = new IntentFilter("EXIT");
        exitReceiver = new ExitReceiver();
        registerReceiver(exitReceiver, intentFilter);
    }

    /**
     * Reads the install flag and writes true on the first call, so it returns false once and true
     * afterwards. commit writes synchronously, so the flag is stored before the method returns.
     */
    private boolean checkAndMarkFirstRun() {
        SharedPreferences prefs = appContext.getSharedPreferences(
                appContext.getPackageName(), Context.MODE_PRIVATE);
        boolean installed = prefs.getBoolean(INSTALL_PREF_KEY, false);

        if (!installed) {
            prefs.edit().putBoolean(INSTALL_PREF_KEY, true).commit();
        }

        return installed;
    }

    private void hideLocalAds() {

    }

    private void showLocalAds() {

        // Shows the list only when the server reported success and at least one item parsed. An
        // item that fails to parse can leave earlier items in the list.
        boolean isDownloaded = serverSuccess == 1 && localAds.size() > 0;

        if (isDownloaded) {
            RelativeLayout localAdsView = (RelativeLayout) findViewById(R.id.rl_local_ads);
            LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(appContext.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.api_layout, null);
            localAdsView.addView(view);
            // The inflated layout gets a frozen horizontal list, so the row is shown in one line
            // and does not scroll.
            localAdsRecycler = (RecyclerView) view.findViewById(R.id.rv_local_ads_services);
            localAdsRecycler.setHasFixedSize(true);
            localAdsRecycler.setLayoutFrozen(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            localAdsRecycler.setLayoutManager(linearLayoutManager);
            LocalAdsAdapter localAdsAdapter = new LocalAdsAdapter(appContext, localAds);
            localAdsRecycler.setAdapter(localAdsAdapter);
            ItemClickSupport.addTo(localAdsRecycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int i, View v) {
                    // The position passed by the click listener indexes localAds directly, and the
                    // adapter was built from that same list.
                    openPlayStore(localAds.get(i).getName(), localAds.get(i).getPackageName());
                }
            });
        } else {
            hideLocalAds();
        }
    }

    /**
     * POSTs this app's package name as form data and expects JSON shaped like {success,
     * data:[{app_name, package_name, app_icon}]}. A missing key makes getString throw
     * JSONException, which stops the loop. Items added before that point stay in localAds. Network
     * and parse exceptions are swallowed.
     */
    private void fetchLocalAds() {
        String url = serverUrl + "sample_local_ads_services.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);

        JSONObject object;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            String responseString = EntityUtils.toString(entity);
            Log.i("LocalAds : ", "" + responseString);

            object = new JSONObject(responseString);

            serverSuccess = object.getInt("success");

            if (serverSuccess == 1) {
                JSONArray json_data = object.getJSONArray("data");
                for (int i = 0; i < json_data.length(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject = json_data.getJSONObject(i);
                    String appName = jsonObject.getString("app_name");
                    String packageName = jsonObject.getString("package_name");
                    String iconURL = jsonObject.getString("app_icon");
                    LocalAdItem localAdItem = new LocalAdItem();
                    localAdItem.setName(appName);
                    localAdItem.setPackageName(packageName);
                    localAdItem.setIconUrl(iconURL);
                    localAds.add(localAdItem);
                    // Calls a static setter through the instance, so every iteration points the
                    // shared LocalAdItem cache at this same list. If "data" is empty, the cache is
                    // left unchanged.
                    localAdItem.setLocalAdsCache(localAds);
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }

    /**
     * Calls the same endpoint with the same form field as fetchLocalAds, but fills secondaryAds
     * and the static secondary cache. It runs from SecondaryAdsTask only after the local ads have
     * been shown.
     */
    private void fetchSecondaryAds() {
        String url = serverUrl + "sample_local_ads_services.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);

        JSONObject object;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
            nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            String responseString = EntityUtils.toString(entity);
            Log.i("Response : ", "" + responseString);

            object = new JSONObject(responseString);

            serverSuccess = object.getInt("success");

            if (serverSuccess == 1) {
                JSONArray json_data = object.getJSONArray("data");
                for (int i = 0; i < json_data.length(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject = json_data.getJSONObject(i);
                    String appName = jsonObject.getString("app_name");
                    String packageName = jsonObject.getString("package_name");
                    String iconURL = jsonObject.getString("app_icon");
                    LocalAdItem localAdItem = new LocalAdItem();
                    localAdItem.setName(appName);
                    localAdItem.setPackageName(packageName);
                    localAdItem.setIconUrl(iconURL);
                    secondaryAds.add(localAdItem);
                    localAdItem.setSecondaryAdsCache(secondaryAds);
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }

    /**
     * Reports this package name to the downloads endpoint and keeps the raw response in
     * downloadsResponse. On a failure the field keeps its previous value, "" at first.
     */
    private void sendDownloadsUser() {

        String url = serverUrl + "sample_downloads_user.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            downloadsResponse = EntityUtils.toString(entity);
            Log.i("Response : ", "" + downloadsResponse);
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }


    @Override
    public void onBackPressed() {
        // Back opens a separate closing screen instead of finishing this activity. That screen can
        // close the launcher by sending the "EXIT" broadcast.
        Intent intent = new Intent(appContext, Close_API_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        clickedView = v;

        switch (v.getId()) {

            case R.id.tvInvite:
                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(this, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.btnShare:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.app_name) + " Try it Now "
                                + "https://play.google.com/store/apps/details?id="
                                + getPackageName());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                break;

            case R.id.btnStart:
                // A due ad takes the click, and the user must tap Start again to navigate.
                if (adManager.shouldShow()) {
                    adManager.show();
                } else {
                    // Clearing edit mode and clip info makes image selection start a new project
                    // rather than edit an existing clip.
                    MyApplication.isEditMode = false;
                    MyApplication.getInstance().setClipInfo(null);
                    pendingButtonId = R.id.btnStart;
                    openImageSelection(v);
                }
                break;

            case R.id.btnViewAlbum:
                if (adManager.shouldShow()) {
                    adManager.show();
                } else {
                    pendingButtonId = R.id.btnViewAlbum;
                    // A loaded interstitial takes the place of direct navigation, and its
                    // dismissal callback opens the album. If no ad is loaded, the album opens at
                    // once.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        openVideoAlbum(v);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        initialize();

        // Created and loaded before the processing check, so it exists even when the activity is
        // about to finish.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError error) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Opens the album from the view last clicked, then loads the next ad so a
                    // later album tap can show one again.
                    openVideoAlbum(clickedView);
                    interstitialAd.loadAd();
                }
            });
            // Any exception from listener setup or loading is swallowed, so a failure here never
            // stops the screen from being built.
            interstitialAd.loadAd();
        } catch (Exception e) {
        }


        // While a video service is running, the activity hands off to the progress screen with no
        // transition animation and closes. The banner, buttons and permission request are then
        // never set up.
        if (isProcessingVideo()) {
            Intent intent = new Intent(this, ProgressActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else {

            setContentView(R.layout.activity_launcher);

            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            adBanner = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adBanner);
            adBanner.loadAd();
            rewardImage = (ImageView) findViewById(R.id.iv_reward);
            blinkAnimation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.blink);
            rewardImage.startAnimation(blinkAnimation);
            rewardImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri
                                .parse("https://play.google.com/store/apps/developer?id=ExampleDev"));
                        startActivity(i);

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });

            // showAd must run before any button click, because onClick and
            // onRequestPermissionsResult read adManager, which showAd assigns.
            showAd();
            bindButtons();
            // Request code 1. The result comes back in onRequestPermissionsResult, which runs the
            // application init when no ad is due.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }


    /**
     * Forwards to the superclass unchanged for views with a parent.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Forwards to the superclass unchanged for views without a parent.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registration in initialize, which every onCreate runs, so the receiver is
        // registered before this point.
        unregisterReceiver(exitReceiver);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When an ad is due, the application init is not run here.
        if (adManager.shouldShow()) {

        } else {
            MyApplication.getInstance().init();
        }
    }

    /**
     * Holds one advertised app's name, package and icon URL. The empty-string defaults mean unset
     * fields read as "" rather than null.
     */
    public static class LocalAdItem {
        String name = "";
        String packageName = "";
        String iconUrl = "";

        public LocalAdItem() {
        }

        /**
         * These static lists are shared by every instance. The setters replace the list reference,
         * so after a fetch a cache points at the activity's own list.
         */
        public static ArrayList<LocalAdItem> localAdsCache = new ArrayList<LocalAdItem>();
        public static ArrayList<LocalAdItem> pendingAds = new ArrayList<LocalAdItem>();
        public static ArrayList<LocalAdItem> secondaryAdsCache = new ArrayList<LocalAdItem>();

        public static void setLocalAdsCache(ArrayList<LocalAdItem> cache) {
            localAdsCache = cache;
        }

        public static void setSecondaryAdsCache(ArrayList<LocalAdItem> any) {
            secondaryAdsCache = any;
        }

        public static ArrayList<LocalAdItem> getSecondaryAdsCache() {
            return secondaryAdsCache;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

    }

    /**
     * Inner class so bindAdItem can load icons through the activity's appContext. It keeps the
     * caller's list as given, with no copy, so later changes to that list affect what is shown
     * after a refresh.
     */
    public class LocalAdsAdapter extends RecyclerView.Adapter<AdViewHolder> {
        ArrayList<LocalAdItem> items = new ArrayList<LocalAdItem>();
        Context context;

        public LocalAdsAdapter(Context context, ArrayList<LocalAdItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createAdViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {
            bindAdItem(holder, position);
        }

        /**
         * Loads the icon asynchronously into the holder's image and fixes the label text size at
         * 12.
         */
        public void bindAdItem(AdViewHolder holder, int position) {
            LocalAdItem localAdItem = items.get(position);
            Picasso.with(appContext).load(localAdItem.getIconUrl()).into(holder.iconImage);
            holder.nameText.setText(localAdItem.getName());
            holder.nameText.setTextSize(12);
            holder.nameText.setSelected(true);
        }

        public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.api_itemlist, parent, false);
            return new AdViewHolder(view);
        }

    }

    /**
     * Runs fetchLocalAds off the main thread. onPostExecute runs on the main thread after it, so
     * showLocalAds sees the filled list, and the secondary fetch is started only then.
     */
    private class LocalAdsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            fetchLocalAds();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showLocalAds();
            new SecondaryAdsTask().execute();
        }
    }

    /**
     * Runs fetchSecondaryAds off the main thread. Its result is used only through the list and the
     * static cache.
     */
    private class SecondaryAdsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            fetchSecondaryAds();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the downloads report off the main thread. initialize starts it only on first launch.
     */
    private class DownloadsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            sendDownloadsUser();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Finishes the activity on an "EXIT" broadcast. The filter set in initialize admits only that
     * action, so the equals check matches every delivered intent.
     */
    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Exit_Receiver", "Exit_Receiver");
            if (intent.getAction().equals("EXIT")) {
                finish();
            }

        }
    }
}
