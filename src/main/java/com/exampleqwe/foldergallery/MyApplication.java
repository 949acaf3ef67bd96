package com.exampleqwe.foldergallery;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.xx.moviemaker.clip.ClipInfo;
import com.xx.moviemaker.clip.ImageData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyApplication extends Application {
    private static MyApplication instance;
    public static boolean isEditMode = false;
    public static boolean imagesReordered = false;
    public boolean editingImages = false;
    public int firstChangedPosition = Integer.MAX_VALUE;
    /** One a photo of the gallery. */
    public final ArrayList<ImageData> allImages = new ArrayList<>();
    /** One a folder of the gallery, with its photo count. */
    public final ArrayList<ImageData> allFolders = new ArrayList<>();
    /** The picked photos, in the order the video shows them. */
    public final ArrayList<ImageData> selectedImages = new ArrayList<>();
    private ClipInfo clipInfo;
    private ProgressListener progressListener;

    public static MyApplication getInstance() {
        return instance;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Reads the gallery's photos and folders, once the storage may be read. */
    public void init() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        allImages.clear();
        allFolders.clear();
        LinkedHashMap<String, ImageData> folders = new LinkedHashMap<>();
        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "bucket_display_name"}, null, null, "datetaken DESC");
        if (query == null) {
            return;
        }
        while (query.moveToNext()) {
            ImageData image = new ImageData();
            image.imagePath = query.getString(0);
            image.folderName = query.getString(1);
            allImages.add(image);
            ImageData folder = folders.get(image.folderName);
            if (folder == null) {
                folder = new ImageData();
                folder.imagePath = image.imagePath;
                folder.folderName = image.folderName;
                folders.put(image.folderName, folder);
            }
            folder.imageCount++;
        }
        query.close();
        allFolders.addAll(folders.values());
    }

    public void setClipInfo(ClipInfo clipInfo) {
        this.clipInfo = clipInfo;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
