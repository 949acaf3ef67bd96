// Stand-in for the shrunk ads SDK (Facebook Audience Network): a native ad view that stays empty and takes no room.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class t extends View {
    public t(Context context, w manager, u.a type) {
        super(context);
        setVisibility(GONE);
    }
}
