package com.facebook.ads;

/**
 * Stand-in for the ad service's listener (the ad SDK is not served).
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
