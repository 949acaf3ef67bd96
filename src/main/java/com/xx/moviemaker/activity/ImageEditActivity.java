/*
 * Lets the user reorder the chosen images by dragging them around a two-column grid backed by
 * SwapImageAdapter. Each drop swaps the two adapter positions and records in the shared
 * MyApplication the lowest index changed, and that the images were reordered.
 * MyApplication.editingImages is true while this screen is open. Done, Up and (when opened from
 * the preview) Back clear it. Opened from the preview (the "extra_from_preview" extra), the screen
 * returns RESULT_OK to it; otherwise it launches PreviewActivity.
 */
package com.xx.moviemaker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.exampleqwe.foldergallery.MyApplication;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.xx.moviemaker.R;
import com.xx.moviemaker.adapter.SwapImageAdapter;
import com.xx.moviemaker.util.ActivityNavigator;
import com.xx.moviemaker.view.EmptyRecyclerView;

public class ImageEditActivity extends AppCompatActivity {
    private SwapImageAdapter adapter;
    // Lets the user reorder images by dragging them
    ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            Log.e("action", "actoinState " + actionState);
            // After a drop, all cells are rebound so every holder reflects the final order, not
            // just the two that moved.
            if(actionState == ItemTouchHelper.ACTION_STATE_IDLE){
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            return true;

        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder from, int fromPos,
                                      RecyclerView.ViewHolder to, int toPos, int x, int y) {
            // Swaps by current adapter positions, so dragging across several cells happens as a
            // series of neighbour swaps.
            adapter.swap(from.getAdapterPosition(), to.getAdapterPosition());
            // Keeps the smallest index touched so far; for example, with 5 stored and a drag from
            // 3 to 1 it becomes min(5, min(3, 1)) = 1.
            app.firstChangedPosition = Math.min(app.firstChangedPosition, Math.min(fromPos, toPos));
            MyApplication.imagesReordered = true;
        }

    };
    private EmptyRecyclerView albumList;
    private MyApplication app;
    /**
     * True when the launching intent carries "extra_from_preview"; it decides whether finishing
     * returns a result or opens the preview.
     */
    public boolean fromPreview = false;
    private Toolbar toolbar;
    private AdView bannerAd;

    private void bindViews() {
        this.albumList = (EmptyRecyclerView) findViewById(R.id.rvVideoAlbum);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle("Swap Images");
    }

    private void setupRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        this.adapter = new SwapImageAdapter(this);
        this.albumList.setLayoutManager(layoutManager);
        this.albumList.setItemAnimator(new DefaultItemAnimator());
        this.albumList.setEmptyView(findViewById(R.id.list_empty));
        this.albumList.setAdapter(this.adapter);
        new ItemTouchHelper(this.touchCallback).attachToRecyclerView(this.albumList);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Clears the editing flag on both paths before leaving.
     */
    private void finishWithResult() {
        this.app.editingImages = false;
        if (this.fromPreview) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        openPreview();
    }

    private void openPreview() {
        ActivityNavigator.launch(this.toolbar, new Intent(this, PreviewActivity.class));
    }

    @Override
    public void onBackPressed() {
        if (this.fromPreview) {
            finishWithResult();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_album);

        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        bannerAd = new AdView(this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(bannerAd);
        bannerAd.loadAd();

        // Only the presence of the extra matters, not its value.
        this.fromPreview = getIntent().hasExtra("extra_from_preview");
        this.app = MyApplication.getInstance();
        // app must be assigned before setupRecycler attaches the touch helper, because onMoved
        // reads it.
        this.app.editingImages = true;
        bindViews();
        setupRecycler();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // The shared selection menu is reused without its clear action, leaving Done as the action
        // item.
        menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Without a preview to return to, Up acts like the default Back, skipping this
                // class's onBackPressed override.
                if (this.fromPreview) {
                    finishWithResult();
                    break;
                } else {
                    super.onBackPressed();
                    break;
                }
            case R.id.menu_done:
                finishWithResult();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every cell on return from another screen so the grid shows the current images;
        // adapter is null only if onCreate has not set it up.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
