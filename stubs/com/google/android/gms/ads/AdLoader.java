// Stand-in for the ad service's native ad loader. It serves no ad: a load reports a failure to the
// listener, unless a test has handed it an ad through serve(), which the next load delivers.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private static UnifiedNativeAd servedAd;
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private AdListener listener;

    public static void serve(UnifiedNativeAd ad) {
        servedAd = ad;
    }

    public void loadAd(AdRequest request) {
        UnifiedNativeAd ad = servedAd;
        servedAd = null;
        if (ad != null) adLoadedListener.onUnifiedNativeAdLoaded(ad);
        else if (listener != null) listener.onAdFailedToLoad(3);
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        /**
         * The context and ad unit ID are ignored here, while the ad service's builder uses them to
         * request ads.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener) {
            loader.adLoadedListener = adLoadedListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.listener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
