package com.xx.moviemaker.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.exampleqwe.foldergallery.MyApplication;
import com.xx.moviemaker.R;
import com.xx.moviemaker.clip.ImageData;
import com.xx.moviemaker.service.ImageCreatorService;

import java.util.ArrayList;

/** Plays the picks in order as a slideshow; from here they are edited or made into a video. */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_EDIT = 1;
    private static final long SLIDE_MS = 2000;
    private final Handler handler = new Handler();
    private ImageView preview;
    private int slide;
    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            ArrayList<ImageData> picks = MyApplication.getInstance().selectedImages;
            if (picks.isEmpty()) {
                return;
            }
            String path = picks.get(slide++ % picks.size()).imagePath;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1280);
            options.inJustDecodeBounds = false;
            preview.setImageBitmap(BitmapFactory.decodeFile(path, options));
            handler.postDelayed(this, SLIDE_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        preview = (ImageView) findViewById(R.id.ivPreview);
        findViewById(R.id.btnEdit).setOnClickListener(this);
        findViewById(R.id.btnCreate).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(nextSlide);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(nextSlide);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            slide = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEdit:
                Intent edit = new Intent(this, ImageEditActivity.class);
                edit.putExtra("extra_from_preview", true);
                startActivityForResult(edit, REQUEST_EDIT);
                break;
            case R.id.btnCreate:
                startService(new Intent(this, ImageCreatorService.class));
                startActivity(new Intent(this, ProgressActivity.class));
                finish();
                break;
        }
    }
}
