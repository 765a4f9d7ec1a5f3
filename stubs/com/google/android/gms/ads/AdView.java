// Stand-in for the Google Mobile Ads SDK (not served here): a banner view that reaches no ad
// network. A load answers later on the main looper: an empty ad unit id fails, any other fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private String adUnitId = "";
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        setMinimumHeight(50);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** A destroyed banner answers no load that is still pending. */
    public void destroy() {
        listener = null;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                listener.onAdLoaded();
            }
        });
    }
}
