// Stand-in for the shrunk ads SDK (Facebook Audience Network): a native ads manager that never loads.
package com.facebook.ads;

import android.content.Context;

public class w {
    private a listener;

    public w(Context context, String placementId, int count) {
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /** Loads the ads: no ad ever loads here, so the listener is told of an error. */
    public void a(s.b cache) {
        if (listener != null) {
            listener.a(new d());
        }
    }

    public interface a {
        /** The ads have loaded. */
        void a();

        void a(d error);
    }
}
