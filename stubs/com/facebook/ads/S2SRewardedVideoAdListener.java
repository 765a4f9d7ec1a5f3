// Stand-in for the Facebook Audience Network SDK, whose ad network can't be reached here: a
// rewarded video's events, with the reward server's answer.
package com.facebook.ads;

public interface S2SRewardedVideoAdListener {
    void onRewardedVideoCompleted();
    void onError(Ad ad, AdError error);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
    void onRewardedVideoClosed();
    void onRewardServerFailed();
    void onRewardServerSuccess();
}
