package com.xx.moviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.xx.moviemaker.activity.ImageSelectionActivity;
import com.xx.moviemaker.activity.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubs.MediaStoreProvider;

/** Photos on the test's storage, entered in the media store stand-in as the media scanner would. */
public final class Gallery {
    private static long taken = 1_000_000;

    /** A device without Google Play services: the ads SDK can't bind to its advertising id service. */
    public static void noPlayServices() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    public static void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes a real JPEG, newer than the ones before it. */
    public static File photo(String folder, String name, int width, int height) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(width % 256, height % 256, 128));
        graphics.fillRect(0, 0, width, height);
        ImageIO.write(image, "jpg", file);
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("bucket_display_name", folder);
        values.put("datetaken", taken++);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The home screen, its storage permission granted, opens the selection screen. */
    public static ImageSelectionActivity openSelection() {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(permissions);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.onRequestPermissionsResult(1, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(app).getNextStartedActivity(); // the permission request
        launcher.findViewById(R.id.btnStart).performClick();
        Intent selection = shadowOf(app).getNextStartedActivity();
        ImageSelectionActivity activity = Robolectric.buildActivity(ImageSelectionActivity.class, selection).setup().get();
        idle();
        return activity;
    }

    /** Taps the photos of the shown folder at these places. */
    public static void tap(ImageSelectionActivity activity, int... positions) {
        RecyclerView images = (RecyclerView) activity.findViewById(R.id.rvImages);
        for (int position : positions) {
            idle();
            images.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        idle();
    }
}
