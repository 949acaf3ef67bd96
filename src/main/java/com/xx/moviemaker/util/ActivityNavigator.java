package com.xx.moviemaker.util;

import android.support.v4.app.ActivityOptionsCompat;
import android.content.Intent;
import android.view.View;

public class ActivityNavigator {
    /** Starts the intent from the view's activity, scaling the new screen up from the view. */
    public static void launch(View view, Intent intent) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0,
                view.getWidth(), view.getHeight());
        view.getContext().startActivity(intent, options.toBundle());
    }
}
