// Stand-in for the shrunk ads SDK (Facebook Audience Network): a banner view that stays empty and takes no room.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class i extends View {
    public i(Context context, String placementId, h size) {
        super(context);
        setVisibility(GONE);
    }

    /** Loads the banner: no ad ever loads here. */
    public void a() {
    }
}
