// Stand-in for the Facebook Audience Network SDK's NativeAd: it never fills, so it has no content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    private final String placementId;
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers "no fill" on the main looper. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    /**
     * Registers nothing in this stub, so taps on these views reach no listener, unlike the
     * Audience Network SDK, which makes them open the ad and log impressions.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public void destroy() {
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public static class Image {
    }
}
