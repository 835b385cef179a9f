package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the ad service's AdChoices label (the ad SDK is not served): a plain label.
 */
public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        // Ignores nativeAd and expandable; the SDK's view shows an icon that opens the ad's
        // AdChoices page when tapped.
        setText("AdChoices");
    }
}
