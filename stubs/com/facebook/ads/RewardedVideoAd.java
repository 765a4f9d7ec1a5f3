// Stand-in for the Facebook Audience Network SDK, whose ad network can't be reached here: a
// rewarded video. A load answers later on the main looper: an empty placement id fails, any other
// loads. A loaded ad is invalidated an hour after it loaded; showing it plays it through and uses
// it up.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RewardedVideoAd implements Ad {

    private static final long VALID_MS = 60 * 60 * 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private S2SRewardedVideoAdListener listener;
    private RewardData rewardData;
    private long loadedAt = -1;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(S2SRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void setRewardData(RewardData rewardData) {
        this.rewardData = rewardData;
    }

    public void loadAd() {
        main.post(() -> {
            if (placementId.isEmpty()) {
                listener.onError(this, new AdError("No fill: empty placement id"));
            } else {
                loadedAt = SystemClock.elapsedRealtime();
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loadedAt >= 0;
    }

    public boolean isAdInvalidated() {
        return isAdLoaded() && SystemClock.elapsedRealtime() - loadedAt >= VALID_MS;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    /** Drops the answers still pending and unloads the ad. */
    public void destroy() {
        main.removeCallbacksAndMessages(null);
        loadedAt = -1;
    }

    public void show() {
        if (!isAdLoaded()) {
            return;
        }
        loadedAt = -1;
        main.post(() -> {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            if (rewardData != null) {
                listener.onRewardServerSuccess();
            } else {
                listener.onRewardServerFailed();
            }
            listener.onRewardedVideoClosed();
        });
    }
}
