/*
 * Shows a circular progress loader while a video is being built, driven by callbacks from the
 * application object, which this screen registers as its ProgressListener in onResume and clears
 * in onStop. Phase callbacks are mapped onto one 0–100 scale and passed on the UI thread to
 * updateProgress. updateProgress animates the fill, the percentage text and the wave color from
 * the last accepted value over 300 ms. When the video is ready, the video player opens with its
 * path and this screen closes. Banner and native ads are loaded into their containers in onCreate.
 */
package com.xx.moviemaker.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exampleqwe.foldergallery.MyApplication;
import com.exampleqwe.foldergallery.ProgressListener;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.xx.moviemaker.R;
import com.xx.moviemaker.service.CreateVideoService;
import com.xx.moviemaker.util.ActivityNavigator;
import com.xx.moviemaker.view.CircularFillableLoaders;

/**
 * Stays in place until rendering ends: back is swallowed, and leaving the screen while the service
 * runs closes it.
 */
public class ProgressActivity extends AppCompatActivity implements ProgressListener {
    private CircularFillableLoaders circularProgress;

    private TextView progressText;

    final float[] startHsv = new float[3];
    final float[] currentHsv = new float[3];
    boolean animating = true;
    float currentProgress = 0.f;
    final float[] endHsv = new float[3];
    private int primaryColor;
    private int accentColor;
    private MyApplication app;
    private int resultCode;
    private String videoPath;
    private NativeAdsManager nativeAdsManager;
    private AdView bannerAd;
    private NativeAdScrollView nativeAdView;

    /**
     * The path is sent under the standard EXTRA_TEXT key. finish() removes this screen so back
     * from the player cannot return to a progress display that is already complete.
     */
    private void openVideoPlayer(String videoPath) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("android.intent.extra.TEXT", videoPath);
        ActivityNavigator.launch(this.circularProgress, intent);
        finish();
    }

    /**
     * The animating flag is false from the start of an animation until it ends or is cancelled. A
     * value that arrives during those 300 ms is dropped, and the next accepted value animates from
     * currentProgress, the last value that was accepted.
     */
    private synchronized void updateProgress(float progress) {
        Log.e("progress", "progress__" + progress);
        if (this.animating) {
            ValueAnimator ofFloat = ValueAnimator.ofFloat(this.currentProgress, progress);
            ofFloat.setDuration(300);
            ofFloat.setInterpolator(new LinearInterpolator());
            ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    currentHsv[0] = ((((Float) valueAnimator.getAnimatedValue()).floatValue() * (endHsv[0] - startHsv[0])) / 100.f) + startHsv[0];
                    currentHsv[1] = ((((Float) valueAnimator.getAnimatedValue()).floatValue() * (endHsv[1] - startHsv[1])) / 100.f) + startHsv[1];
                    currentHsv[2] = ((((Float) valueAnimator.getAnimatedValue()).floatValue() * (endHsv[2] - startHsv[2])) / 100.f) + startHsv[2];
                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    // The format pads to width 5 with zeros, so 5.5 shows as "Preparing Video
                    // 05.50%".
                    progressText.setText(String.format("Preparing Video %05.2f%%", floatValue));
                    // The percent is scaled to 0–1 for the blend, so at 50% the wave sits halfway
                    // between the two colors.
                    circularProgress.setWaveColor(interpolateColor(((Float) valueAnimator.getAnimatedValue()).floatValue() / 100.f, primaryColor, accentColor));
                    circularProgress.setProgress(floatValue);
                }
            });
            ofFloat.addListener(new Animator.AnimatorListener() {
                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {
                    animating = true;
                }

                public void onAnimationCancel(Animator animator) {
                    animating = true;
                }

                public void onAnimationStart(Animator animator) {
                    animating = false;
                }
            });
            ofFloat.start();
            // Saved right after start so the next animation begins where this one ends, even
            // before it has finished.
            this.currentProgress = progress;
        }
    }

    private void initViews() {
        this.circularProgress = (CircularFillableLoaders) findViewById(R.id.circularProgress);
        this.progressText = (TextView) findViewById(R.id.tvProgress);
    }

    /**
     * The start and end HSV arrays are filled here from the same two resource colors that
     * interpolateColor blends.
     */
    private void initColors() {
        this.primaryColor = getResources().getColor(R.color.red_material);
        this.accentColor = getResources().getColor(R.color.m_green_accent);
        Color.colorToHSV(this.primaryColor, this.startHsv);
        Color.colorToHSV(this.accentColor, this.endHsv);
    }

    // Linear blend of each ARGB channel from num (f = 0) to num2 (f = 1)
    public Integer interpolateColor(float f, Integer num, Integer num2) {
        int endAlpha = Color.alpha(num2.intValue());
        int startAlpha = Color.alpha(num.intValue());
        int endRed = Color.red(num2.intValue());
        int startRed = Color.red(num.intValue());
        int endGreen = Color.green(num2.intValue());
        int startGreen = Color.green(num.intValue());
        int endBlue = Color.blue(num2.intValue());
        int startBlue = Color.blue(num.intValue());
        // Each channel difference is scaled by f and truncated by the int cast. For a channel that
        // goes from 0 to 200, f = 0.5 gives 100 and f = 0.333 gives 66.
        return Integer.valueOf(Color.argb(startAlpha + (int) ((endAlpha - startAlpha) * f), startRed + (int) ((endRed - startRed) * f),
                startGreen + (int) ((endGreen - startGreen) * f), startBlue + (int) ((endBlue - startBlue) * f)));
    }

    // First phase fills 0-25% of the overall progress
    @Override
    public void onFirstPhaseProgress(final float f) {
        // The views exist only after onCreate has run initViews, so a callback that arrives
        // earlier is dropped.
        if (this.circularProgress != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Example: f = 50 gives 12.5 on the overall scale.
                    updateProgress((25.f * f) / 100.f);
                }
            });
        }
    }

    @Override
    public void onVideoReady(String videoPath) {
        this.videoPath = videoPath;
        // The path field is set before the Runnable is posted, and the Runnable reads it back on
        // the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                resultCode = 101;
                ProgressActivity.this.openVideoPlayer(ProgressActivity.this.videoPath);
            }
        });
    }

    // Second phase fills the remaining 25-100%
    @Override
    public void onSecondPhaseProgress(final float f) {
        if (this.circularProgress != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Example: f = 40 gives 25 + 30 = 55.
                    updateProgress(25.f + ((75.f * f) / 100.f));
                }
            });
        }
    }

    /**
     * Left empty so back does nothing while the video is being prepared.
     */
    public void onBackPressed() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        // Requests up to 5 native ads. On success they are shown in a horizontal scroll view
        // inside the container. On failure nothing happens and the container stays empty.
        nativeAdsManager = new NativeAdsManager(this, "NATIVE_PLACEMENT_ID", 5);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError error) {

            }

            @Override
            public void onAdsLoaded() {
                nativeAdView = new NativeAdScrollView(ProgressActivity.this, nativeAdsManager, NativeAdView.Type.HEIGHT_300);
                LinearLayout linearLayout =(LinearLayout)findViewById(R.id.hscrollContainer);
                linearLayout.addView(nativeAdView);
            }
        });
        nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
        RelativeLayout adViewContainer=(RelativeLayout)findViewById(R.id.adViewContainer);
        bannerAd = new AdView(this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(bannerAd);
        bannerAd.loadAd();
        // Keeps the display on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must be set here, before onResume and onStop use it to register and clear the listener.
        this.app = MyApplication.getInstance();
        initViews();
        initColors();
    }

    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    protected void onResume() {
        super.onResume();
        // Registered on each resume so callbacks reach this screen only while it is in the
        // foreground.
        this.app.setProgressListener(this);
    }

    protected void onStop() {
        super.onStop();
        // Cleared first so the application no longer calls into a stopped screen.
        this.app.setProgressListener(null);
        // While rendering continues in the service, a stopped progress screen is closed instead of
        // being kept behind other screens.
        if (MyApplication.isServiceRunning(this, CreateVideoService.class)) {
            finish();
        }
    }
}
