package com.exampleqwe.foldergallery;

/**
 * Told how the making of a video goes; each progress runs 0-100.
 */
public interface ProgressListener {
    void onFirstPhaseProgress(float progress);

    void onSecondPhaseProgress(float progress);

    void onVideoReady(String videoPath);
}
