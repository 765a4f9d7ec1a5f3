/*
 * Shows one AdMob smart banner docked to the bottom of the activity's content view. It reports
 * load, failure, click and close events to JavaScript through Utils.emitJs under
 * "AdmobCall.banner". init builds the banner on the UI thread, hides it, attaches the shared
 * static listener and adds it to the content FrameLayout. load only re-requests an ad for a banner
 * that init already made. mAdView and viewGroup are static state shared by init, load and the
 * listener.
 */
package org.cocos2dx.javascript.AdMob;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Utils;

public class AdMobBanner {

    /**
     * The parent the banner was added to, kept so a later init can remove the old banner from that
     * same view.
     */
    private static FrameLayout viewGroup;
    /**
     * The single live banner, null until the first init's UI-thread task has run; the listener and
     * load both act on whichever banner is current.
     */
    private static AdView mAdView;

    /**
     * One listener is shared by every banner init creates. Each payload is a Java literal that
     * evaluates to a quoted JSON string, e.g. "{\"code\":\"load_ready\"}" with the outer quotes
     * included.
     */
    private static AdListener listener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // 広告が正常に取得された時に呼び出される
            Log.d("nagalog", "admob banner loaded");
            // Reveals the banner that init left invisible, so a banner only appears once it holds
            // an ad.
            mAdView.setVisibility(View.VISIBLE);
            Utils.emitJs("AdmobCall.banner",
                    "\"{\\\"code\\\":\\\"load_ready\\\"}\"");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // 広告の取得に失敗した時に呼び出される
            Log.d("nagalog", "admob banner fail loaded");
            // A failed load leaves the banner invisible and does not retry; JS can call load to
            // ask again.
            Utils.emitJs("AdmobCall.banner",
                    "\"{\\\"code\\\":\\\"load_fail\\\"}\"");
        }

        @Override
        public void onAdOpened() {
            // 広告が開かれた時に呼び出される
            Log.d("nagalog", "admob banner opened");
        }

        @Override
        public void onAdClicked() {
            // 広告がクリックされ、遷移が始まる時に呼び出される
            Log.d("nagalog", "admob banner clicked");
            Utils.emitJs("AdmobCall.banner",
                    "\"{\\\"code\\\":\\\"on_clicked\\\"}\"");
        }

        @Override
        public void onAdLeftApplication() {
            // 広告がクリックされ、外部アプリが起動された時に呼び出される
            Log.d("nagalog", "admob banner left app");
        }

        @Override
        public void onAdClosed() {
            // 広告が開かれ、閉じた時に呼び出される
            Log.d("nagalog", "admob banner closed");
            Utils.emitJs("AdmobCall.banner",
                    "\"{\\\"code\\\":\\\"closed\\\"}\"");
        }
    };

    /**
     * slotId becomes the ad unit id. The work is posted to the UI thread, so the banner does not
     * exist yet when this returns.
     */
    public static void init(final String slotId) {
        Log.d("nagalog", "admob banner init:" + slotId);
        
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A repeat init destroys the old banner and replaces it instead of stacking a second
                // one. viewGroup is always set when mAdView is, so it is non-null here.
                if (null != mAdView) {
                    viewGroup.removeView(mAdView);
                    mAdView.destroy();
                }

                mAdView = new AdView(AppActivity.app);
                mAdView.setAdUnitId(slotId);

                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.loadAd(new AdRequest.Builder().build());
                mAdView.setAdListener(listener);
                // The banner stays hidden until an ad has loaded into it.
                mAdView.setVisibility(View.INVISIBLE);

                // Full width with BOTTOM and CENTER_HORIZONTAL gravity pins the banner along the
                // bottom edge, over whatever else the content FrameLayout holds.
                final FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                // The generic findViewById result is assigned to a FrameLayout, so this relies on
                // the content root being one.
                viewGroup = AppActivity.app
                        .findViewById(android.R.id.content);
                viewGroup.addView(mAdView, adParams);
            }
        });
    }

    /**
     * slotId is only logged; the request reuses the unit id set by init, and before any init
     * nothing happens.
     */
    public static void load(final String slotId) {
        Log.d("nagalog", "admob banner load:" + slotId);

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mAdView) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
            }
        });
    }

}
