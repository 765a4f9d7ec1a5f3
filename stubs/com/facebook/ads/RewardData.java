// Stand-in for the Facebook Audience Network SDK, whose ad network can't be reached here: whom a
// server-side reward goes to.
package com.facebook.ads;

public class RewardData {

    public RewardData(String userId, String currency) {
    }
}
