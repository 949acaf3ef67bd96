/*
 * Runs the video-making chain for real: pick photos, press create, build ProgressActivity from the
 * started intent, then run ImageCreatorService and CreateVideoService by hand until each hands on
 * to the next. FFmpeg.execute runs the machine's ffmpeg and seconds runs ffprobe, so both programs
 * must be installed. The last test checks only how the two phases map to a percentage.
 */
package com.xx.moviemaker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.f;
import com.xx.moviemaker.Gallery;
import com.xx.moviemaker.R;
import com.xx.moviemaker.activity.ImageSelectionActivity;
import com.xx.moviemaker.activity.PreviewActivity;
import com.xx.moviemaker.activity.ProgressActivity;
import com.xx.moviemaker.activity.VideoAlbumActivity;
import com.xx.moviemaker.activity.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

/** Making the video: frames, encoding, progress, then the player. */
@RunWith(RobolectricTestRunner.class)
public class MakeVideoTest {
    private ShadowApplication app;

    @Before
    public void setUp() {
        Gallery.mediaStore();
        Gallery.noPlayServices();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Plays the system's part: runs the started service until it has handed on what it does. */
    private Intent run(Class<? extends Service> service, Intent started, ProgressActivity progress) throws Exception {
        assertEquals(service.getName(), started.getComponent().getClassName());
        // create and then startCommand is what the system does on a start; the work can finish on
        // another thread, so the loop below polls rather than checking once.
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        // Polls for up to 60 s of real time; null on timeout makes the caller fail at its next
        // use.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        while (System.nanoTime() < end) {
            Gallery.idle();
            // ImageCreatorService hands on by starting another service, while CreateVideoService's
            // hand-off is an activity started from the progress screen.
            Intent next = service == ImageCreatorService.class ? app.getNextStartedService()
                    : shadowOf(progress).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Builds the preview without an intent and the progress screen from the intent that create
     * started; the started service intent stays queued for run.
     */
    private ProgressActivity create(ImageSelectionActivity selection, int... picks) {
        Gallery.tap(selection, picks);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        preview.findViewById(R.id.btnCreate).performClick();
        return Robolectric.buildActivity(ProgressActivity.class, app.getNextStartedActivity()).setup().get();
    }

    /**
     * Needs ffprobe on the machine. It prints only the duration in seconds; on failure its error
     * goes to stderr, which is not read, so parsing the empty output throws.
     */
    private static double seconds(String video) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", video).start();
        return Double.parseDouble(new String(ffprobe.getInputStream().readAllBytes()).trim());
    }

    @Test
    public void makesAnMp4OfThePicksShowsProgressAndPlaysIt() throws Exception {
        Gallery.photo("Camera", "a.jpg", 640, 400);
        Gallery.photo("Camera", "b.jpg", 300, 500);
        Gallery.photo("Camera", "c.jpg", 800, 800);
        ProgressActivity progress = create(Gallery.openSelection(), 0, 1, 2);
        Intent encode = run(ImageCreatorService.class, app.getNextStartedService(), progress);
        assertEquals(3, ImageCreatorService.frameFolder(progress).list().length);
        Intent play = run(CreateVideoService.class, encode, progress);

        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // A second started activity would mean the player was opened twice.
        assertNull("the player opens once", shadowOf(progress).getNextStartedActivity());
        String video = play.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(f.c, new File(video).getParentFile());
        // 3 photos times SECONDS_PER_PHOTO, within 0.1 s as ffprobe measures the file.
        assertEquals(3 * CreateVideoService.SECONDS_PER_PHOTO, seconds(video), 0.1);
        assertTrue(((TextView) progress.findViewById(R.id.tvProgress)).getText().toString().startsWith("Preparing Video "));
        try (Cursor row = progress.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "duration", "mime_type"}, null, null, null)) {
            // The query has no filter, so the first row must be the video just made.
            assertTrue(row.moveToFirst());
            assertEquals(video, row.getString(0));
            assertEquals(6000, row.getLong(1));
            assertEquals("video/mp4", row.getString(2));
        }

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // The VideoView is expected as the first child of android.R.id.content, that is, set
        // straight as the content view.
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(video, shadowOf(view).getVideoPath());
        // Back from the player opens the album marked EXTRA_FROM_VIDEO, whose own back then goes
        // to the launcher.
        player.onBackPressed();
        Intent album = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.hasExtra("EXTRA_FROM_VIDEO"));
    }

    @Test
    public void stopsWithoutAVideoWhenFfmpegFails() throws Exception {
        File broken = Gallery.photo("Camera", "broken.jpg", 100, 100);
        // Overwrites the photo with text so it no longer decodes as an image.
        try (FileWriter writer = new FileWriter(broken)) {
            writer.write("not a picture");
        }
        ProgressActivity progress = create(Gallery.openSelection(), 0);
        Intent encode = run(ImageCreatorService.class, app.getNextStartedService(), progress);
        // Calls onHandleIntent directly, so ffmpeg has ended when it returns; run would poll the
        // full 60 s for a player that never starts.
        Robolectric.buildService(CreateVideoService.class, encode).create().get().onHandleIntent(encode);
        Gallery.idle();
        assertNull(shadowOf(progress).getNextStartedActivity());
        try (Cursor rows = progress.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void progressMapsTheFirstPhaseToAQuarterAndTheSecondToTheRest() {
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        TextView text = (TextView) progress.findViewById(R.id.tvProgress);
        // The first phase fills the first quarter: 50 × 0.25 = 12.50%. The second fills the rest
        // from 25: 25 + 40 × 0.75 = 55.00%.
        progress.onFirstPhaseProgress(50);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("Preparing Video 12.50%", text.getText().toString());
        progress.onSecondPhaseProgress(40);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("Preparing Video 55.00%", text.getText().toString());
    }
}
