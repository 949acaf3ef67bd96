/*
 * Checks the album against rows entered through the video helper: which rows show, their order and
 * text, the tap that plays one, and the empty album's button and its back handling after a play.
 */
package com.xx.moviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.f;
import com.xx.moviemaker.Gallery;
import com.xx.moviemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The album of the videos made. */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumActivityTest {
    @Before
    public void setUp() {
        Gallery.mediaStore();
        Gallery.noPlayServices();
    }

    /**
     * Writes an empty .mp4 under dir and enters a row for it with path, title, date taken and
     * duration in milliseconds; mkdirs comes first because createNewFile throws when the folder is
     * missing.
     */
    private static File video(File dir, String title, long taken, long duration) throws Exception {
        dir.mkdirs();
        File file = new File(dir, title + ".mp4");
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", title);
        values.put("datetaken", taken);
        values.put("duration", duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheVideosUnderTheOutputFolderNewestFirstAndATapPlaysOne() throws Exception {
        // Four rows: old and newest inside f.c, deleted whose file is removed after its row is
        // entered, and elsewhere outside f.c with the latest date of all.
        video(f.c, "old", 1000, 6000);
        File newest = video(f.c, "newest", 3000, 125000);
        video(f.c, "deleted", 2000, 6000).delete();
        video(new File(Environment.getExternalStorageDirectory(), "Other"), "elsewhere", 4000, 6000);

        VideoAlbumActivity album = Robolectric.buildActivity(VideoAlbumActivity.class).setup().get();
        Gallery.idle();
        RecyclerView list = (RecyclerView) album.findViewById(R.id.rvVideoAlbum);
        // Only two rows show, so the album skips rows whose file is gone and files outside f.c,
        // then sorts by datetaken descending: newest at 3000 comes before old at 1000.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("newest", text(first, R.id.tvTitle));
        // 125000 ms is 125 s, that is 2 minutes and 5 seconds, shown as 02:05.
        assertEquals("02:05", text(first, R.id.tvDuration));
        assertEquals("old", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvTitle));
        assertEquals(View.GONE, album.findViewById(R.id.list_empty).getVisibility());

        first.performClick();
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the video's absolute path in EXTRA_TEXT.
        assertEquals(newest.getAbsolutePath(), play.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEmptyAlbumOffersANewSelectionAndBackAfterAPlayGoesHome() {
        Intent fromVideo = new Intent(RuntimeEnvironment.getApplication(), VideoAlbumActivity.class)
                .putExtra("EXTRA_FROM_VIDEO", true);
        VideoAlbumActivity album = Robolectric.buildActivity(VideoAlbumActivity.class, fromVideo).setup().get();
        View empty = album.findViewById(R.id.list_empty);
        // No videos were entered, so the empty view shows, and a click on it starts a new photo
        // selection.
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        assertEquals(ImageSelectionActivity.class.getName(),
                shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        // Because of EXTRA_FROM_VIDEO, back starts a fresh launcher with exactly NEW_TASK and
        // CLEAR_TASK set, which clears the task, and finishes the album.
        album.onBackPressed();
        Intent home = shadowOf(album).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(album.isFinishing());
    }
}
