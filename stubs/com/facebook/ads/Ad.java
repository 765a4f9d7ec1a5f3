// Stand-in for the Facebook Audience Network SDK, whose ad network can't be reached here: an ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
