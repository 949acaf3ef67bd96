/*
 * Drives photo picking under Robolectric: setUp enters four photos through Gallery.photo, three in
 * Camera and one in Screenshots, then each test opens the selection screen, taps rows and menu
 * items, and checks the picks, the started intents or the result. The picks sit in MyApplication's
 * selectedImages, so the edit and preview screens built later see and change what the selection
 * screen chose.
 */
package com.xx.moviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.exampleqwe.foldergallery.MyApplication;
import com.xx.moviemaker.Gallery;
import com.xx.moviemaker.R;
import com.xx.moviemaker.clip.ImageData;
import com.xx.moviemaker.service.ImageCreatorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Choosing the photos, arranging them and previewing them. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Started intents come back one per getNextStartedActivity or getNextStartedService call, in
     * start order, so each read consumes one and a later read sees the next or null.
     */
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        Gallery.mediaStore();
        Gallery.noPlayServices();
        Gallery.photo("Screenshots", "s.jpg", 200, 400);
        Gallery.photo("Camera", "a.jpg", 640, 400);
        Gallery.photo("Camera", "b.jpg", 300, 500);
        Gallery.photo("Camera", "c.jpg", 800, 800);
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so an off-screen
     * position throws NullPointerException here.
     */
    private static String label(Activity activity, int list, int position) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(list);
        return ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    private static List<String> picks() {
        List<String> paths = new ArrayList<>();
        for (ImageData image : MyApplication.getInstance().selectedImages) {
            paths.add(new File(image.imagePath).getName());
        }
        return paths;
    }

    /**
     * Robolectric's shadow bitmap records the path a bitmap was decoded from; this works only
     * while the drawable is a BitmapDrawable decoded from a file.
     */
    private static String shown(PreviewActivity preview) {
        ImageView image = (ImageView) preview.findViewById(R.id.ivPreview);
        return new File(shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath()).getName();
    }

    @Test
    public void choosePhotosFromTheFoldersPickUnpickClearAndDone() {
        ImageSelectionActivity selection = Gallery.openSelection();
        assertEquals("Camera (3)", label(selection, R.id.rvFolders, 0));
        assertEquals("Screenshots (1)", label(selection, R.id.rvFolders, 1));
        RecyclerView folders = (RecyclerView) selection.findViewById(R.id.rvFolders);
        RecyclerView images = (RecyclerView) selection.findViewById(R.id.rvImages);
        // Clicking Screenshots and then Camera shows the image list is replaced for each folder, 1
        // and then 3, not added to.
        folders.findViewHolderForAdapterPosition(1).itemView.performClick();
        Gallery.idle();
        assertEquals(1, images.getAdapter().getItemCount());
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        Gallery.idle();
        assertEquals(3, images.getAdapter().getItemCount());

        // Taps rows 0, 2 and 1, then 0 again, which unpicks it. Expecting [a.jpg, b.jpg] and "1"
        // on row 2 means that row 2 holds a.jpg and row 1 holds b.jpg, that picks keep their tap
        // order and that an unpicked row shows no number.
        Gallery.tap(selection, 0, 2, 1, 0);
        assertEquals(List.of("a.jpg", "b.jpg"), picks());
        assertEquals("1", label(selection, R.id.rvImages, 2));
        assertEquals("", label(selection, R.id.rvImages, 0));

        // Clear empties the picks; one new tap then lets done move on to ImageEditActivity.
        shadowOf(selection).clickMenuItem(R.id.menu_clear);
        assertEquals(List.of(), picks());
        Gallery.tap(selection, 1);
        shadowOf(selection).clickMenuItem(R.id.menu_done);
        assertEquals(ImageEditActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneWithNothingPickedSaysSo() {
        ImageSelectionActivity selection = Gallery.openSelection();
        shadowOf(selection).clickMenuItem(R.id.menu_done);
        // With no picks, done shows a toast and starts nothing.
        assertEquals("Select at least one image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, app.getNextStartedActivity());
    }

    @Test
    public void dragSwapsTwoPicksAndDoneOpensThePreviewOrReturnsToIt() {
        ImageSelectionActivity selection = Gallery.openSelection();
        // Row 0 holds c.jpg and row 2 holds a.jpg, as the first test shows, so the picks are c, b,
        // a.
        Gallery.tap(selection, 0, 1, 2);
        shadowOf(selection).clickMenuItem(R.id.menu_done);
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, app.getNextStartedActivity()).setup().get();
        Gallery.idle();
        RecyclerView grid = (RecyclerView) edit.findViewById(R.id.rvVideoAlbum);
        assertEquals("1", label(edit, R.id.rvVideoAlbum, 0));

        // Calls the drag callback directly: moving 0 onto 2 and then ending the drag with
        // onSelectedChanged(null, 0) swaps the first and last picks, turning c, b, a into a, b, c,
        // with firstChangedPosition at 0.
        edit.touchCallback.onMoved(grid, grid.findViewHolderForAdapterPosition(0), 0,
                grid.findViewHolderForAdapterPosition(2), 2, 0, 0);
        edit.touchCallback.onSelectedChanged(null, 0);
        Gallery.idle();
        assertEquals(List.of("a.jpg", "b.jpg", "c.jpg"), picks());
        assertEquals(0, MyApplication.getInstance().firstChangedPosition);

        shadowOf(edit).clickMenuItem(R.id.menu_done);
        assertEquals(PreviewActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // With extra_from_preview set, done returns RESULT_OK and finishes instead of opening
        // another preview.
        Intent fromPreview = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("extra_from_preview", true);
        ImageEditActivity again = Robolectric.buildActivity(ImageEditActivity.class, fromPreview).setup().get();
        shadowOf(again).clickMenuItem(R.id.menu_done);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }

    @Test
    public void previewPlaysThePicksInOrderThenEditOrCreate() {
        ImageSelectionActivity selection = Gallery.openSelection();
        // Picks rows 2 and then 0, so a.jpg and then c.jpg, each expected on screen for two
        // seconds of main-looper time.
        Gallery.tap(selection, 2, 0);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Gallery.idle();
        assertEquals("a.jpg", shown(preview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("c.jpg", shown(preview));

        preview.findViewById(R.id.btnEdit).performClick();
        Intent edit = app.getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        // The extra makes the edit screen's done return here, as the drag test shows.
        assertTrue(edit.hasExtra("extra_from_preview"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Swapping the picks reorders them as the edit screen would before its RESULT_OK; c.jpg,
        // now first, is expected two seconds after the result.
        Collections.swap(MyApplication.getInstance().selectedImages, 0, 1);
        shadowOf(preview).receiveResult(edit, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("c.jpg", shown(preview));

        // Create starts ImageCreatorService, opens ProgressActivity and finishes the preview.
        preview.findViewById(R.id.btnCreate).performClick();
        assertEquals(ImageCreatorService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(ProgressActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }
}
