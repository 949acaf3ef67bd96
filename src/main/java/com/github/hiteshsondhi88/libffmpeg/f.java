package com.github.hiteshsondhi88.libffmpeg;

import android.os.Environment;

import java.io.File;

public class f {
    /** The folder the videos are made in, under the external storage. */
    public static final File c = new File(Environment.getExternalStorageDirectory(), "MovieMaker");

    static {
        c.mkdirs();
    }
}
