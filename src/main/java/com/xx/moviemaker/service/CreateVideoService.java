package com.xx.moviemaker.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.exampleqwe.foldergallery.MyApplication;
import com.exampleqwe.foldergallery.ProgressListener;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.f;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Second phase of making a video: joins ImageCreatorService's frames into an MP4 in f.c, enters it
 * in the media store and hands its path on.
 */
public class CreateVideoService extends IntentService {
    static final int SECONDS_PER_PHOTO = 2;
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");

    public CreateVideoService() {
        super("CreateVideoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File frames = ImageCreatorService.frameFolder(this);
        final int count = frames.list().length;
        final float totalSeconds = count * SECONDS_PER_PHOTO;
        f.c.mkdirs();
        long now = System.currentTimeMillis();
        String title = "video_" + now;
        File video = new File(f.c, title + ".mp4");
        final boolean[] done = {false};
        FFmpeg.getInstance(this).execute(new String[]{"-y", "-framerate", "1/" + SECONDS_PER_PHOTO,
                "-i", new File(frames, ImageCreatorService.FRAME_PATTERN).getAbsolutePath(),
                "-r", "25", "-pix_fmt", "yuv420p",
                video.getAbsolutePath()}, new ExecuteBinaryResponseHandler() {
            @Override
            public void onProgress(String line) {
                Matcher time = TIME.matcher(line);
                ProgressListener listener = MyApplication.getInstance().getProgressListener();
                if (time.find() && listener != null) {
                    float seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                            + Float.parseFloat(time.group(3));
                    listener.onSecondPhaseProgress(Math.min(100f, 100f * seconds / totalSeconds));
                }
            }

            @Override
            public void onSuccess(String output) {
                done[0] = true;
            }
        });
        if (!done[0]) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, video.getAbsolutePath());
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
        values.put(MediaStore.Video.Media.DURATION, (long) totalSeconds * 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, now);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        ProgressListener listener = MyApplication.getInstance().getProgressListener();
        if (listener != null) {
            listener.onVideoReady(video.getAbsolutePath());
        }
    }
}
