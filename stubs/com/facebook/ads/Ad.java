package com.facebook.ads;

/**
 * Stand-in for the ad service's ad type (the ad SDK is not served): no network.
 */
public interface Ad {
}
