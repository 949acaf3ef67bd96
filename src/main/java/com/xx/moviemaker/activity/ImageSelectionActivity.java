package com.xx.moviemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.exampleqwe.foldergallery.MyApplication;
import com.squareup.picasso.Picasso;
import com.xx.moviemaker.R;
import com.xx.moviemaker.clip.ImageData;

import java.io.File;
import java.util.ArrayList;

/** The gallery's folders with their counts, the photos of the chosen one, and the picks. */
public class ImageSelectionActivity extends AppCompatActivity {
    private MyApplication app;
    private final ArrayList<ImageData> folderImages = new ArrayList<>();
    private ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select Images");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        app = MyApplication.getInstance();
        if (!MyApplication.isEditMode) {
            app.selectedImages.clear();
        }

        RecyclerView folderList = (RecyclerView) findViewById(R.id.rvFolders);
        folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        folderList.setAdapter(new ImageAdapter(app.allFolders, true));
        ItemClickSupport.addTo(folderList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                showFolder(app.allFolders.get(position).folderName);
            }
        });

        RecyclerView imageList = (RecyclerView) findViewById(R.id.rvImages);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageAdapter(folderImages, false);
        imageList.setAdapter(imageAdapter);
        ItemClickSupport.addTo(imageList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                ImageData image = folderImages.get(position);
                if (!app.selectedImages.remove(image)) {
                    app.selectedImages.add(image);
                }
                imageAdapter.notifyDataSetChanged();
            }
        });
        if (!app.allFolders.isEmpty()) {
            showFolder(app.allFolders.get(0).folderName);
        }
    }

    private void showFolder(String folderName) {
        folderImages.clear();
        for (ImageData image : app.allImages) {
            if (folderName.equals(image.folderName)) {
                folderImages.add(image);
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_clear:
                app.selectedImages.clear();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.menu_done:
                if (app.selectedImages.isEmpty()) {
                    Toast.makeText(this, "Select at least one image", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, ImageEditActivity.class));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A folder with its count, or a photo with its place among the picks. */
    private class ImageAdapter extends RecyclerView.Adapter<AdViewHolder> {
        private final ArrayList<ImageData> items;
        private final boolean folders;

        ImageAdapter(ArrayList<ImageData> items, boolean folders) {
            this.items = items;
            this.folders = folders;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(folders ? R.layout.api_itemlist : R.layout.item_image, parent, false));
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {
            ImageData item = items.get(position);
            Picasso.with(ImageSelectionActivity.this).load(new File(item.imagePath)).fit().centerCrop().into(holder.iconImage);
            int pick = app.selectedImages.indexOf(item);
            holder.nameText.setText(folders ? item.folderName + " (" + item.imageCount + ")"
                    : pick < 0 ? "" : String.valueOf(pick + 1));
        }
    }
}
