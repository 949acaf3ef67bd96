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

import com.facebook.ads.d;
import com.facebook.ads.l;
import com.facebook.ads.n;
import com.facebook.ads.s;
import com.facebook.ads.t;
import com.facebook.ads.u;
import com.facebook.ads.w;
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
    ArrayList<LauncherActivity.LocalAdItem> services = new ArrayList();
    TextView yesButton, noButton;
    String baseUrl;

    private w nativeAdsManager;
    private t bannerAdView;
    private l interstitialAd;

    int serverStatus = 0;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_api_close);
        initViews();
        nativeAdsManager = new w (this, "NATIVE_ADS_PLACEMENT_ID", 5);
        nativeAdsManager.a(new w.a(){
           @Override
            public void a(){
               bannerAdView = new t(Close_API_Activity.this, nativeAdsManager, u.a.HEIGHT_300);
               LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.hscrollContainer);
               nativeAdContainer.addView(bannerAdView);
           }

            @Override
            public void a(d error) {

            }
        });
        nativeAdsManager.a(s.b.ALL);

        interstitialAd = new l(this, "INTERSTITIAL_PLACEMENT_ID");
        try {
            interstitialAd.a(new n() {
                @Override
                public void b(com.facebook.ads.b ad) {

                }

                @Override
                public void a(com.facebook.ads.b ad) {

                }

                @Override
                public void a(com.facebook.ads.b ad, d error) {

                }

                @Override
                public void d(com.facebook.ads.b ad) {

                }

                @Override
                public void c(com.facebook.ads.b ad) {

                }

                @Override
                public void e(com.facebook.ads.b ad) {
                    Close_API_Activity.this.finish();
                    interstitialAd.a();
                }
            });
            interstitialAd.a();
        }catch (Exception e){
        }

    }

    private void initViews()
    {
        context = this;
        // Base address of the local ads service
        byte[] data = Base64.decode("aHR0cDovL2F1bWRpYXRlY2guY29tL2FwcGxlX2luY19zZXJ2aWNlLw==", Base64.DEFAULT);
        baseUrl = new String(data);

        yesButton = (TextView) findViewById(R.id.Apple_btn_yes);
        noButton = (TextView) findViewById(R.id.Apple_btn_no);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        services = LauncherActivity.LocalAdItem.getSecondaryAdsCache();
        if (services.size() > 0)
        {
            showServices();
        }
        else
        {
            final ServiceLoadTask serviceTask = new ServiceLoadTask();
            serviceTask.execute();
        }
    }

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
        switch (v.getId())
        {
            case R.id.Apple_btn_yes:
                killIntent = new Intent("EXIT");
                sendBroadcast(killIntent);
                finish();
                break;
            case R.id.Apple_btn_no:
                if (interstitialAd != null && interstitialAd.b()) {
                    interstitialAd.c();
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
        services = LauncherActivity.LocalAdItem.getSecondaryAdsCache();
        if (services.size() > 0)
        {
            servicesList = (RecyclerView) findViewById(R.id.rv_local_ads_services);
            servicesList.setHasFixedSize(true);
            servicesList.setLayoutFrozen(true);
            final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            layoutManager.setOrientation(1);
            servicesList.setLayoutManager(layoutManager);
            
            ServiceAdapter adapter = new ServiceAdapter(context, services);
            servicesList.setAdapter(adapter);
            // Tapping an item opens its store listing
            ItemClickSupport.addTo(servicesList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
            {
                @Override
                public void onItemClicked(RecyclerView parent, int position, View v)
                {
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
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + app_package)));
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
        }
    }

    private void fetchServices() {
        String urlServices = baseUrl + "apple_inc_local_ads_services.php";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(urlServices);
        try
        {
            List<NameValuePair> nameValuePairs = new ArrayList(3);
            nameValuePairs.add(new BasicNameValuePair("packagename",  context.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            String jsonStr = EntityUtils.toString(response.getEntity());

            Log.i("Local_Service : ", "" + jsonStr);
            JSONObject json = new JSONObject(jsonStr);
            serverStatus = json.getInt("success");
            if (serverStatus == 1)
            {
                JSONArray jArr = json.getJSONArray("data");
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

    @Override
    public void onBackPressed() {

    }
}
