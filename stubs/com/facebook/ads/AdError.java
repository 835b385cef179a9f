package com.facebook.ads;

/**
 * Stand-in for the ad service's load error (the ad SDK is not served). The stand-in never fails.
 */
public class AdError {
}
