// Stand-in for the shrunk ads SDK (Facebook Audience Network): an interstitial that never loads.
package com.facebook.ads;

import android.content.Context;

public class l implements b {
    private n listener;

    public l(Context context, String placementId) {
    }

    public void a(n listener) {
        this.listener = listener;
    }

    /** Loads the ad: no ad ever loads here, so the listener is told of an error. */
    public void a() {
        if (listener != null) {
            listener.a(this, new d());
        }
    }

    /** Whether the ad has loaded. */
    public boolean b() {
        return false;
    }

    /** Shows the ad; false, as none has loaded. */
    public boolean c() {
        return false;
    }
}
