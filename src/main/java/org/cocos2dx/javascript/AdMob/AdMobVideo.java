/*
 * Loads and shows an AdMob rewarded video and forwards its lifecycle to JS as "AdmobCall.video"
 * events, such as ad_ready, ad_show, ad_complete, ad_award_succ, ad_close and ad_load_fail. load
 * fetches the rewarded-video instance on the UI thread, attaches the static listener and requests
 * an ad for the given unit. play shows the ad if it is loaded, and otherwise emits ad_toJs_ready.
 * isLoaded reads the same static field from the calling thread. The intended order is load, wait
 * for ad_ready, then play.
 */
package org.cocos2dx.javascript.AdMob;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Utils;

public class AdMobVideo {

    /**
     * Null until the first load's UI-thread task runs, which is why play and isLoaded check for
     * null.
     */
    private static RewardedVideoAd mRewardedVideoAd;

    private static RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d("nagalog", "admob Rewarded video ad loaded");
            // ad_ready is the signal JS can wait for before calling play.
            Utils.emitJs("AdmobCall.video",
                    "\"{\\\"code\\\":\\\"ad_ready\\\"}\"");
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.d("nagalog", "admob Rewarded video ad opened");
        }

        @Override
        public void onRewardedVideoStarted() {
            Log.d("nagalog", "admob Rewarded video ad started");

            // Sent when playback begins, which is later than onRewardedVideoAdOpened, which emits
            // nothing.
            Utils.emitJs("AdmobCall.video",
                    "\"{\\\"code\\\":\\\"ad_show\\\"}\"");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.d("nagalog", "admob Rewarded video ad closed");

            Utils.emitJs("AdmobCall.video",
                    "\"{\\\"code\\\":\\\"ad_close\\\"}\"");
        }

        @Override
        public void onRewarded(RewardItem item) {
            Log.d("nagalog", "admob Rewarded video ad reward");

            // The reward type and amount in item are not forwarded; JS only learns that a reward
            // was granted.
            Utils.emitJs("AdmobCall.video",
                    "\"{\\\"code\\\":\\\"ad_award_succ\\\"}\"");
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.d("nagalog", "admob Rewarded video ad left app");
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            Log.d("nagalog", "admob Rewarded video ad fail load:" + errorCode);
            // errorCode goes only to the log; JS gets one failure code whatever the cause.
            Utils.emitJs("AdmobCall.video",
                    "\"{\\\"code\\\":\\\"ad_load_fail\\\"}\"");
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.d("nagalog", "admob Rewarded video ad complete");
            Utils.emitJs("AdmobCall.video",
                    "\"{\\\"code\\\":\\\"ad_complete\\\"}\"");
        }
    };

    /**
     * slotID is passed to loadAd as the ad unit. The listener is set again on every call before
     * the request starts.
     */
    public static void load(final String slotID) {
        Log.d("nagalog", "admob Rewarded video request:" + slotID);

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(AppActivity.app);
                mRewardedVideoAd.setRewardedVideoAdListener(listener);
                AdRequest adRequest = new AdRequest.Builder().build();
                mRewardedVideoAd.loadAd(slotID, adRequest);
            }
        });
    }

    /**
     * Before any load there is no ad, as when none is ready. slotId is only logged.
     */
    public static void play(final String slotId) {
        Log.d("nagalog", "admob Rewarded video play:" + slotId);

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mRewardedVideoAd && mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else {
                    // No load is started here, so after ad_toJs_ready JS must call load itself
                    // before retrying play.
                    Utils.emitJs("AdmobCall.video",
                            "\"{\\\"code\\\":\\\"ad_toJs_ready\\\"}\"");
                }
            }
        });
    }

    /**
     * slotId is ignored. Because this does not go through runOnUiThread, a call made just after
     * load can still see null and return false.
     */
    public static boolean isLoaded(final String slotId){
        return null != mRewardedVideoAd && mRewardedVideoAd.isLoaded();
    }

}
