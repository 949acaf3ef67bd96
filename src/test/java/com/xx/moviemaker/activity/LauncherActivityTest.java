/*
 * Checks the home screen and the exit question under Robolectric with OtherAppsServer answering.
 * setUp makes async tasks run inline, resets the server's download counts and success flag and
 * empties the app cache, so each test starts as a first run. Each test builds an activity, idles
 * the main looper, clicks views and then reads the next started intent or toast from the shadow
 * application.
 */
package com.xx.moviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xx.moviemaker.Gallery;
import com.xx.moviemaker.R;
import com.xx.moviemaker.service.ImageCreatorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.OtherAppsServer;

/** The home screen and the exit question, with the other-apps server stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private ShadowApplication app;

    @Before
    public void setUp() {
        // Makes AsyncTask background work run at once on the calling thread; results still arrive
        // through the main looper, which is why start idles it.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Gallery.noPlayServices();
        OtherAppsServer.downloads.clear();
        OtherAppsServer.success = 1;
        // Empties the static cache of other apps, so no list from an earlier test carries over and
        // the screens fetch again.
        LauncherActivity.LocalAdItem.setSecondaryAdsCache(new java.util.ArrayList<LauncherActivity.LocalAdItem>());
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Puts back Robolectric's own AsyncTask executor so the inline one doesn't leak into later
        // test classes.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * setup takes the activity through create, start and resume; the idle then runs what that
     * posted to the main looper, including task results.
     */
    private LauncherActivity start() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String startedUri(Intent intent) {
        return intent.getData().toString();
    }

    @Test
    public void startsWithButtonsAndReportsTheDownloadOnTheFirstRunOnly() {
        LauncherActivity activity = start();
        for (int id : new int[]{R.id.btnStart, R.id.btnViewAlbum, R.id.btnShare, R.id.tvInvite}) {
            // Only prints the labels; nothing here is asserted.
            System.out.println("LauncherActivity shows: " + ((TextView) activity.findViewById(id)).getText());
        }
        assertNotNull(activity.findViewById(R.id.iv_reward).getAnimation());
        // The first start reports one download of com.xx.moviemaker; the second start below leaves
        // the count at 1, so the report is sent only once.
        assertEquals(Integer.valueOf(1), OtherAppsServer.downloads.get("com.xx.moviemaker"));

        activity.findViewById(R.id.iv_reward).performClick();
        assertTrue(startedUri(app.getNextStartedActivity()).contains("apps/developer?id="));

        start();
        assertEquals(Integer.valueOf(1), OtherAppsServer.downloads.get("com.xx.moviemaker"));
    }

    @Test
    public void inviteOpensTheStoreOrSaysThereIsNone() {
        LauncherActivity activity = start();
        activity.findViewById(R.id.tvInvite).performClick();
        assertTrue(startedUri(app.getNextStartedActivity()).startsWith("https://play.google.com/store/apps/developer"));

        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, which takes the path that shows the no-Google-Play toast.
        app.checkActivities(true);
        activity.findViewById(R.id.tvInvite).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheNameAndStoreLink() {
        start().findViewById(R.id.btnShare).performClick();
        Intent share = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Movie Maker Try it Now https://play.google.com/store/apps/details?id=com.xx.moviemaker",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showsTheOtherAppsAndATapOpensOnesStorePage() {
        LauncherActivity activity = start();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_local_ads_services);
        // With success at 1 the list has two apps; getChildAt(1) is the second laid-out row, which
        // matches adapter position 1 only while the list is unscrolled.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.musiccutter", startedUri(app.getNextStartedActivity()));
    }

    @Test
    public void showsNoListWhenTheServerHasNone() {
        // With success at 0, rl_local_ads is left with no children at all.
        OtherAppsServer.success = 0;
        LauncherActivity activity = start();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rl_local_ads)).getChildCount());
    }

    @Test
    public void backAsksBeforeExitYesClosesTheHomeScreenAndNoOnlyTheQuestion() {
        LauncherActivity launcher = start();
        // Back doesn't finish the home screen; it opens Close_API_Activity to ask first.
        launcher.onBackPressed();
        Intent question = app.getNextStartedActivity();
        assertEquals(Close_API_Activity.class.getName(), question.getComponent().getClassName());

        // Two question screens are built from the same intent: no finishes only itself, while yes,
        // once the idle has run what it posted, also finishes the launcher.
        Close_API_Activity no = Robolectric.buildActivity(Close_API_Activity.class, question).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView apps = (RecyclerView) no.findViewById(R.id.rv_local_ads_services);
        assertEquals(2, apps.getAdapter().getItemCount());
        apps.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.photoframes", startedUri(app.getNextStartedActivity()));
        no.findViewById(R.id.Apple_btn_no).performClick();
        assertTrue(no.isFinishing());
        assertFalse(launcher.isFinishing());

        Close_API_Activity yes = Robolectric.buildActivity(Close_API_Activity.class, question).setup().get();
        yes.findViewById(R.id.Apple_btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(yes.isFinishing());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void exitQuestionFetchesTheAppsWhenNoneAreCached() {
        // Built with no intent and an empty cache, the question screen fetches and shows the two
        // apps itself.
        Close_API_Activity question = Robolectric.buildActivity(Close_API_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView apps = (RecyclerView) question.findViewById(R.id.rv_local_ads_services);
        assertEquals(2, apps.getAdapter().getItemCount());
    }

    @Test
    public void goesStraightToProgressWhileAVideoIsBeingMade() {
        // Reports ImageCreatorService as running through the shadow ActivityManager; since only
        // create is called, the launcher must send the user to ProgressActivity and finish during
        // onCreate.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), ImageCreatorService.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).create();
        assertEquals(ProgressActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
