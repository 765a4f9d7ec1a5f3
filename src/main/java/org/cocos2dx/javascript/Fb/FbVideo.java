/*
 * Manages Facebook Audience Network rewarded videos keyed by placement id and reports their events
 * to JS as "FBADCall.video" codes. load creates an ad, parks it in _loadvideos and starts loading.
 * The shared FbVideoListener moves the ad into _videos once it has loaded, and play and isLoaded
 * look only in _videos. After an error, or after a shown ad closes, _reload queues a fresh load
 * ten seconds later, so a placement keeps refilling. _onPlaying records which placement is on
 * screen so the close callback can remove and destroy that ad.
 */
package org.cocos2dx.javascript.Fb;

import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Utils;

public class FbVideo {


    /**
     * Ads ready to show, keyed by placement id; a later successful load for the same id replaces
     * the entry.
     */
    private static Map<String, RewardedVideoAd> _videos =
            Collections.synchronizedMap(new HashMap<String, RewardedVideoAd>());
    /**
     * Ads whose load is in progress, keyed by slot id; a new load for the same slot overwrites the
     * entry.
     */
    private static Map<String, RewardedVideoAd> _loadvideos =
            Collections.synchronizedMap(new HashMap<String, RewardedVideoAd>());

    /**
     * The placement of the ad last shown by play. onRewardedVideoClosed reads it because that
     * callback receives no Ad.
     */
    private static String _onPlaying = "";

    /**
     * One listener serves every ad and tells them apart only through the Ad argument, where one is
     * given.
     */
    private static FbVideoListener _videoListener = new FbVideoListener();

    /**
     * onAdLoaded files the loaded ad under getPlacementId(), so that value must equal slotId, the
     * key used here.
     */
    public static void load(final String slotId)
    {
        Log.d("nagalog", "Rewarded video ad request:" + slotId);

        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(AppActivity.app, slotId);
        rewardedVideoAd.setAdListener(_videoListener);
        _loadvideos.put(slotId, rewardedVideoAd);

        // The user id and reward strings travel with the ad for server-side reward checks, whose
        // outcome arrives as onRewardServerSuccess or onRewardServerFailed.
        rewardedVideoAd.setRewardData(new RewardData("YOUR_USER_ID", "YOUR_REWARD"));

        rewardedVideoAd.loadAd();
    }


    public static void play(final String slotID) {
        Log.d("nagalog", "Rewarded video ad play:" + slotID);

                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If there is no ad, or it is invalidated or not loaded, nothing is shown
                        // and, unlike the AdMob play, no event goes to JS.
                        RewardedVideoAd ad = _videos.get(slotID);
                        if (ad != null) {
                            if (!ad.isAdInvalidated()) {
                                if (ad.isAdLoaded()) {
                                    // Recorded before show so the close callback can find this ad
                                    // in _videos.
                                    _onPlaying = ad.getPlacementId();
                                    ad.show();
                                }
                            }
                        }
                    }
                });
            }



    /**
     * A missing or still-loading ad returns false with no new request. An invalidated ad returns
     * false and starts a new load at once through load, not the delayed _reload.
     */
    public static boolean isLoaded(final String slotId) {

        Log.d("nagalog", "Rewarded video ad isLoaded:" + slotId);

        RewardedVideoAd ad = _videos.get(slotId);
        if (ad == null) {
            Log.d("nagalog", "Rewarded video ad isLoaded:" + 1);
            return false;
        }

        if (!ad.isAdLoaded()) {
            return false;
        }

        if (ad.isAdInvalidated()) {
            Log.d("nagalog", "Rewarded video ad isLoaded:" + 3);
            load(slotId);
            return false;
        }

        return true;
    }

    public static void _reload(final String slotID)
    {
        // new Handler() binds to the calling thread's Looper, so that thread must have one, and
        // the delayed load runs on it.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load(slotID);
            }
        }, 10000);//10秒後

    }


    private static class FbVideoListener implements S2SRewardedVideoAdListener {

        @Override
        public void onRewardedVideoCompleted() {
            Log.d("nagalog", "Rewarded video completed!");
            Utils.emitJs("FBADCall.video",
                "\"{\\\"code\\\":\\\"ad_complete\\\"}\"");
        }

        @Override
        public void onError(Ad ad, AdError error) {
            // Rewarded video ad failed to load
            Log.e("nagalog", "Rewarded video ad failed to load: " + error.getErrorMessage());
            // The retry comes ten seconds later, while JS hears of the error right away.
            _reload(ad.getPlacementId());

            Utils.emitJs("FBADCall.video",
                "\"{\\\"code\\\":\\\"ad_error\\\"}\"");
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Rewarded video ad is loaded and ready to be displayed
            _videos.put(ad.getPlacementId(),(RewardedVideoAd) ad);
            // The two-argument remove drops the entry only if it still holds this ad, so a newer
            // in-flight load under the same id is kept.
            _loadvideos.remove(ad.getPlacementId(), ad);

            Log.d("nagalog", "Rewarded video ad is loaded and ready to be displayed!");
            Utils.emitJs("FBADCall.video",
                "\"{\\\"code\\\":\\\"ad_ready\\\"}\"");
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Rewarded video ad clicked
            Log.d("nagalog", "Rewarded video ad clicked!");

            Utils.emitJs("FBADCall.video",
                "\"{\\\"code\\\":\\\"ad_click\\\"}\"");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.d("nagalog", "Rewarded video ad impression logged!");
        }

        @Override
        public void onRewardedVideoClosed() {
            Log.d("nagalog", "Rewarded video ad closed!");

            // Dropping and destroying the shown ad keeps it from being replayed, and a replacement
            // is then queued.
            RewardedVideoAd shown = _videos.remove(_onPlaying);
            if (null != shown) {
                shown.destroy();
            }
            // The same placement is reloaded even when no ad was found to remove.
            _reload(_onPlaying);
            Utils.emitJs("FBADCall.video",
                "\"{\\\"code\\\":\\\"ad_close\\\"}\"");
        }

        @Override
        public void onRewardServerFailed() {
            // Reports that the server-side check of the RewardData sent in load failed.
            Utils.emitJs("FBADCall.video",
                "\"{\\\"code\\\":\\\"ad_award_fail\\\"}\"");
        }

        @Override
        public void onRewardServerSuccess() {
            Utils.emitJs("FBADCall.video",
                "\"{\\\"code\\\":\\\"ad_award_succ\\\"}\"");
        }
    }
}
