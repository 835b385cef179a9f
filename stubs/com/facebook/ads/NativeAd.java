package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Stand-in for the ad service's native ad (the ad SDK is not served). No network: loadAd()
 * reports onAdLoaded on the main thread with plain text assets and a plain image; a registered
 * view reports onAdClicked when tapped.
 */
public class NativeAd implements Ad {

    private final String placementId;
    private AdListener adListener;
    private boolean adLoaded;
    private final ArrayList<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always succeeds; the SDK's load goes over the network and can report onError.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public String getAdTitle() {
        return "Sponsored " + placementId;
    }

    public String getAdBody() {
        return "An app picked for you";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getAdIcon() {
        return new Image(48, 48);
    }

    public Image getAdCoverImage() {
        return new Image(1200, 628);
    }

    /**
     * Only forwards taps to onAdClicked; the SDK also logs impressions and opens the ad's
     * destination on a tap.
     */
    public void registerViewForInteraction(View view) {
        registeredViews.add(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    /**
     * Shows the image: a plain solid rectangle of its size.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        // Nothing is downloaded: the view gets a light gray rectangle of the image's size.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.LTGRAY);
        drawable.setSize(image.getWidth(), image.getHeight());
        view.setImageDrawable(drawable);
    }

    /**
     * An ad image: its size.
     */
    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
