/*
 * Shows an exit dialog: a Yes button that broadcasts "EXIT" and closes, a No button that shows a
 * loaded interstitial ad or just closes, a row of native ads, and a four-column grid of other apps
 * to install. The app list comes from LauncherActivity.LocalAdItem's secondary-ads cache when it
 * is not empty. Otherwise a ServiceLoadTask posts this package name to a remote endpoint, parses
 * the JSON reply into that cache, and then calls showServices on the main thread. Tapping a grid
 * cell opens that app's store page.
 */
package com.xx.moviemaker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.squareup.picasso.Picasso;
import com.xx.moviemaker.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class Close_API_Activity extends Activity implements View.OnClickListener
{
    RecyclerView servicesList;
    /**
     * Starts as the cached list and is replaced from the cache again in showServices, so the
     * adapter and the click handler always index the same list object.
     */
    ArrayList<LauncherActivity.LocalAdItem> services = new ArrayList();
    TextView yesButton, noButton;
    String baseUrl;

    private NativeAdsManager nativeAdsManager;
    private NativeAdScrollView nativeAdView;
    private InterstitialAd interstitialAd;

    /**
     * Holds the last "success" value read from the server reply; it stays 0 until fetchServices
     * parses a reply.
     */
    int serverStatus = 0;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_api_close);
        initViews();
        // Asks for up to 5 native ads; the scroll view is built only in onAdsLoaded, so the
        // container stays empty if loading fails.
        nativeAdsManager = new NativeAdsManager(this, "NATIVE_ADS_PLACEMENT_ID", 5);
        nativeAdsManager.setListener(new NativeAdsManager.Listener(){
           @Override
            public void onAdsLoaded(){
               nativeAdView = new NativeAdScrollView(Close_API_Activity.this, nativeAdsManager, NativeAdView.Type.HEIGHT_300);
               LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.hscrollContainer);
               nativeAdContainer.addView(nativeAdView);
           }

            @Override
            public void onAdError(AdError error) {

            }
        });
        // ALL makes the SDK fetch each ad's images and video before reporting it as loaded.
        nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);

        interstitialAd = new InterstitialAd(this, "INTERSTITIAL_PLACEMENT_ID");
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError error) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                // The dialog closes only after the user dismisses the ad, so the No path ends here
                // whenever an ad was shown.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Close_API_Activity.this.finish();
                    interstitialAd.loadAd();
                }
            });
            interstitialAd.loadAd();
        }catch (Exception e){
        }

    }

    private void initViews()
    {
        // Must be set before showServices or fetchServices run, since the adapter, the store
        // launcher and the package-name lookup all read this field.
        context = this;
        // Base address of the local ads service
        byte[] data = Base64.decode("aHR0cDovL2F1bWRpYXRlY2guY29tL2FwcGxlX2luY19zZXJ2aWNlLw==", Base64.DEFAULT);
        baseUrl = new String(data);

        yesButton = (TextView) findViewById(R.id.Apple_btn_yes);
        noButton = (TextView) findViewById(R.id.Apple_btn_no);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        // A non-empty cache skips the network entirely, so the server is asked at most until one
        // fetch has filled the cache.
        services = LauncherActivity.LocalAdItem.getSecondaryAdsCache();
        if (services.size() > 0)
        {
            showServices();
        }
        else
        {
            // The network call runs off the main thread; showServices runs from onPostExecute
            // after the fetch returns, whether it succeeded or not.
            final ServiceLoadTask serviceTask = new ServiceLoadTask();
            serviceTask.execute();
        }
    }

    /**
     * Binds each LocalAdItem to a cell inflated from api_itemlist_close, with the icon loaded by
     * URL and the app name as its label.
     */
    public class ServiceAdapter extends RecyclerView.Adapter<AdViewHolder>
    {
        ArrayList<LauncherActivity.LocalAdItem> items = new ArrayList();
        Context context;

        public ServiceAdapter(Context context, ArrayList<LauncherActivity.LocalAdItem> serviceList)
        {
            this.items = serviceList;
            this.context = context;
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int position)
        {
            return inflateHolder(parent, position);
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(AdViewHolder sHolder, int position)
        {
            LauncherActivity.LocalAdItem item = items.get(position);
            Picasso.with(Close_API_Activity.this.context)
                    .load(item.getIconUrl())
                    .into(sHolder.iconImage);
            sHolder.nameText.setText(item.getName());
            sHolder.nameText.setTextSize(12f);
            // A TextView scrolls its text as a marquee only while it is selected, so this is
            // needed for long names if the layout asks for marquee ellipsizing.
            sHolder.nameText.setSelected(true);
        }

        public AdViewHolder inflateHolder(ViewGroup parent, int position)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.api_itemlist_close, parent, false);
            return new AdViewHolder(view);
        }

    }

    @Override
    public void onClick(View v)
    {
        Intent killIntent;
        // Only the two dialog buttons register this listener, so other ids never arrive here.
        switch (v.getId())
        {
            case R.id.Apple_btn_yes:
                // Any receiver registered for the "EXIT" action is told the user chose to leave
                // before this dialog finishes.
                killIntent = new Intent("EXIT");
                sendBroadcast(killIntent);
                finish();
                break;
            case R.id.Apple_btn_no:
                // If no ad has loaded yet, No closes at once; otherwise closing waits for
                // onInterstitialDismissed.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }else {
                    finish();
                }
                break;
        }
    }

    private void onNoServices()
    {
    }

    private void showServices()
    {
        // The cache is read again because after a background fetch it holds the new items, while
        // on the first path it matches what initViews already read.
        services = LauncherActivity.LocalAdItem.getSecondaryAdsCache();
        if (services.size() > 0)
        {
            servicesList = (RecyclerView) findViewById(R.id.rv_local_ads_services);
            servicesList.setHasFixedSize(true);
            servicesList.setLayoutFrozen(true);
            // Four columns in a vertical grid, so for example 10 apps fill rows of 4, 4 and 2.
            final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            servicesList.setLayoutManager(layoutManager);
            
            ServiceAdapter adapter = new ServiceAdapter(context, services);
            servicesList.setAdapter(adapter);
            // Tapping an item opens its store listing
            ItemClickSupport.addTo(servicesList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
            {
                @Override
                public void onItemClicked(RecyclerView parent, int position, View v)
                {
                    // The position comes from the same services list given to the adapter, so the
                    // tapped cell and the opened package match.
                    openStoreListing(services.get(position).getName(), services.get(position).getPackageName());
                }
            });
        }
        else
        {
            onNoServices();
        }
    }

    private void openStoreListing(String app_title, String app_package)
    {
        try {
            // Tries the Play Store app's market scheme first.
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + app_package)));
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            // Only if no activity handles the market URI, the same listing is opened as a web page
            // instead.
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
        }
    }

    private void fetchServices() {
        // The endpoint path is appended to baseUrl, so baseUrl must end with a slash.
        String urlServices = baseUrl + "apple_inc_local_ads_services.php";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(urlServices);
        try
        {
            List<NameValuePair> nameValuePairs = new ArrayList(3);
            // The only form field sent is this app's own package name, posted URL-encoded.
            nameValuePairs.add(new BasicNameValuePair("packagename",  context.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            String jsonStr = EntityUtils.toString(response.getEntity());

            Log.i("Local_Service : ", "" + jsonStr);
            JSONObject json = new JSONObject(jsonStr);
            // If the reply is not JSON or lacks "success", a JSONException ends parsing and
            // nothing is added; any value other than 1 also leaves the list unchanged.
            serverStatus = json.getInt("success");
            if (serverStatus == 1)
            {
                JSONArray jArr = json.getJSONArray("data");
                // Each object in "data" must have app_name, package_name and app_icon; for
                // example, a reply with three objects appends three items, and a missing key in
                // the second stops after the first.
                for (int i = 0; i < jArr.length(); i++)
                {
                    JSONObject obj = jArr.getJSONObject(i);
                    String title = obj.getString("app_name");
                    String app_package = obj.getString("package_name");
                    String icon = obj.getString("app_icon");
                    LauncherActivity.LocalAdItem item = new LauncherActivity.LocalAdItem();
                    item.setName(title);
                    item.setPackageName(app_package);
                    item.setIconUrl(icon);
                    services.add(item);
                    // The cache is pointed at the growing list after every append, so a parse that
                    // fails part-way still leaves the items read so far in the cache.
                    LauncherActivity.LocalAdItem.setSecondaryAdsCache(services);
                }
            }
        }
        catch (ClientProtocolException localClientProtocolException)
        {
        }
        catch (IOException localIOException)
        {
        }
        catch (JSONException localJSONException)
        {
        }
    }

    /**
     * Used only when the cache was empty; fetching happens in doInBackground and the grid is built
     * in onPostExecute.
     */
    private class ServiceLoadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            fetchServices();
            return null;
        }

        @Override
        protected void onPostExecute(Void fetched)
        {
            super.onPostExecute(fetched);
            showServices();
        }
    }

    /**
     * The Back key is consumed here, so the dialog can only be left through the Yes or No buttons
     * or by dismissing the interstitial.
     */
    @Override
    public void onBackPressed() {

    }
}
