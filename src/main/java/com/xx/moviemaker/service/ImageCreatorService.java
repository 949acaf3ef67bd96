package com.xx.moviemaker.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.exampleqwe.foldergallery.MyApplication;
import com.exampleqwe.foldergallery.ProgressListener;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.xx.moviemaker.clip.ImageData;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * First phase of making a video: a frame of each pick, in the current order, scaled to fit and
 * centred on a square, then CreateVideoService joins them.
 */
public class ImageCreatorService extends IntentService {
    static final int FRAME_SIZE = 720;
    static final String FRAME_PATTERN = "img%03d.jpg";

    public ImageCreatorService() {
        super("ImageCreatorService");
    }

    static File frameFolder(Context context) {
        return new File(context.getCacheDir(), "frames");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyApplication app = MyApplication.getInstance();
        File frames = frameFolder(this);
        frames.mkdirs();
        for (File old : frames.listFiles()) {
            old.delete();
        }
        ArrayList<ImageData> picks = new ArrayList<>(app.selectedImages);
        String fit = String.format(Locale.US, "scale=%1$d:%1$d:force_original_aspect_ratio=decrease,"
                + "pad=%1$d:%1$d:(ow-iw)/2:(oh-ih)/2", FRAME_SIZE);
        for (int i = 0; i < picks.size(); i++) {
            File frame = new File(frames, String.format(Locale.US, FRAME_PATTERN, i));
            FFmpeg.getInstance(this).execute(new String[]{"-y", "-i", picks.get(i).imagePath,
                    "-vf", fit, frame.getAbsolutePath()}, new ExecuteBinaryResponseHandler());
            ProgressListener listener = app.getProgressListener();
            if (listener != null) {
                listener.onFirstPhaseProgress(100f * (i + 1) / picks.size());
            }
        }
        startService(new Intent(this, CreateVideoService.class));
    }
}
