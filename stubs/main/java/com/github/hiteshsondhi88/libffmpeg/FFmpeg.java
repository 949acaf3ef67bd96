// Stand-in for the FFmpeg Android library, which no registry serves: it runs the machine's ffmpeg
// (Debian's package) with the given arguments, on the caller's thread, until it ends.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static final FFmpeg instance = new FFmpeg();

    public static FFmpeg getInstance(Context context) {
        return instance;
    }

    /**
     * Unlike the library, no binary has to be loaded first, and a call while another run is going
     * doesn't throw; runs simply follow one another.
     */
    public void execute(String[] cmd, ExecuteBinaryResponseHandler handler) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        StringBuilder output = new StringBuilder();
        int exitCode;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                output.append(line).append('\n');
                handler.onProgress(line);
            }
            exitCode = process.waitFor();
        } catch (IOException | InterruptedException e) {
            output.append(e);
            exitCode = -1;
        }
        if (exitCode == 0) {
            handler.onSuccess(output.toString());
        } else {
            handler.onFailure(output.toString());
        }
    }
}
