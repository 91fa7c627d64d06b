// Stand-in for Play Core's in-app review service, which the Play Store provides and which can't
// run here: a request succeeds with a ReviewInfo, and launching logs that the card was shown.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    private static final String TAG = "ReviewManager";

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i(TAG, "review card shown");
        return new Task<>(null, null);
    }
}
