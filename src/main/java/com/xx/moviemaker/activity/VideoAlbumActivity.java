/*
 * Lists the videos the media store holds under the folder given by f.c, newest first, in a
 * one-column grid. When the list is empty, a tap on the empty view starts a new project from image
 * selection. onCreate sends a media-mounted broadcast for that folder, then loads the list inside
 * setupToolbar before setupRecycler builds the adapter from it. When opened with the
 * EXTRA_FROM_VIDEO extra, back leads to the launcher screen in a fresh task.
 */
package com.xx.moviemaker.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.exampleqwe.foldergallery.MyApplication;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.hiteshsondhi88.libffmpeg.f;
import com.xx.moviemaker.R;
import com.xx.moviemaker.adapter.VideoAlbumAdapter;
import com.xx.moviemaker.clip.SegmentInfo;
import com.xx.moviemaker.util.ActivityNavigator;
import com.xx.moviemaker.view.EmptyRecyclerView;
import com.xx.moviemaker.view.GridSpacingDecoration;

import java.io.File;
import java.util.ArrayList;

public class VideoAlbumActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private EmptyRecyclerView videoGrid;
    private VideoAlbumAdapter adapter;

    private ArrayList<SegmentInfo> videoList;
    /**
     * Set from whether the EXTRA_FROM_VIDEO extra is present; its value is not read.
     */
    private boolean fromVideo = false;
    private AdView adView;

    private void initViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.videoGrid = (EmptyRecyclerView) findViewById(R.id.rvVideoAlbum);
    }

    /**
     * loadVideos runs here, so this must come before setupRecycler, which passes videoList to the
     * adapter.
     */
    private void setupToolbar() {
        loadVideos();
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupRecycler() {
        // A span count of 1 gives a single column.
        this.videoGrid.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        // The empty view is shown when videoList holds no entries, including when the query
        // matched no rows.
        this.videoGrid.setEmptyView(findViewById(R.id.list_empty));
        this.videoGrid.setItemAnimator(new DefaultItemAnimator());
        this.videoGrid.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.spacing)));
        this.adapter = new VideoAlbumAdapter(this, this.videoList);
        this.videoGrid.setAdapter(this.adapter);
    }

    // Collects the existing videos stored under the output folder, newest first
    private void loadVideos() {
        this.videoList = new ArrayList();
        // The LIKE pattern matches any stored path that contains the folder's absolute path, so
        // files in its subfolders are included too.
        Cursor query = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "bucket_display_name", "duration", "title", "datetaken", "_display_name"}, "_data like '%" + f.c.getAbsolutePath() + "%'", null, "datetaken DESC");
        if (query.moveToFirst()) {
            // Column indexes are looked up once, outside the row loop.
            int durationIndex = query.getColumnIndex("duration");
            int pathIndex = query.getColumnIndex("_data");
            int titleIndex = query.getColumnIndex("title");
            int dateTakenIndex = query.getColumnIndex("datetaken");
            do {
                SegmentInfo segmentInfo = new SegmentInfo();
                segmentInfo.duration = query.getLong(durationIndex);
                segmentInfo.path = query.getString(pathIndex);
                segmentInfo.title = query.getString(titleIndex);
                segmentInfo.dateTaken = query.getLong(dateTakenIndex);
                // Media-store rows whose file has been deleted from disk are skipped, so only
                // files that still exist are listed.
                if (new File(segmentInfo.path).exists()) {
                    this.videoList.add(segmentInfo);
                }
            } while (query.moveToNext());
        }
        query.close();
    }

    private void setupEmptyClick() {
        findViewById(R.id.list_empty).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing edit mode and the stored clip info makes the image selection screen
                // start a new project instead of editing an earlier one.
                MyApplication.isEditMode = false;
                MyApplication.getInstance().setClipInfo(null);
                ActivityNavigator.launch(view, new Intent(VideoAlbumActivity.this, ImageSelectionActivity.class));
            }
        });
    }

    public void onBackPressed() {
        // super.onBackPressed() already finishes this screen. The launcher is then started only
        // when this screen was opened with the EXTRA_FROM_VIDEO extra.
        super.onBackPressed();
        if (this.fromVideo) {
            Intent intent = new Intent(this, LauncherActivity.class);
            // The old task is cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ActivityNavigator.launch(this.toolbar, intent);
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Any exception from this broadcast is only printed, so the screen still opens and
            // lists whatever the media store already holds.
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(f.c)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        this.fromVideo = getIntent().hasExtra("EXTRA_FROM_VIDEO");
        setContentView(R.layout.activity_movie_album);
        RelativeLayout adViewContainer=(RelativeLayout)findViewById(R.id.adViewContainer);
        adView = new AdView(this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(adView);
        adView.loadAd();
        initViews();
        setupToolbar();
        setupRecycler();
        setupEmptyClick();
    }

    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow, enabled in setupToolbar, goes through the same back handling.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home item is passed on to super after the back handling.
        return super.onOptionsItemSelected(menuItem);
    }
}
