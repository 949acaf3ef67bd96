// Stand-in for the shrunk push SDK (OneSignal): it starts and takes the user's id, and sends nothing.
package com.onesignal;

import android.content.Context;

public class aj {
    public static aj b(Context context) {
        return new aj();
    }

    /** Starts the push service. */
    public void a() {
    }

    /** Sends the user's id. */
    public static void b(String id) {
    }
}
