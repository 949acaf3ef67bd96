// Stand-in for the FFmpeg Android library, which no registry serves: what a run of ffmpeg tells.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    /** One line that ffmpeg printed. */
    public void onProgress(String line) {
    }

    /** ffmpeg ended well; all it printed. */
    public void onSuccess(String output) {
    }

    /** ffmpeg failed; all it printed. */
    public void onFailure(String output) {
    }
}
