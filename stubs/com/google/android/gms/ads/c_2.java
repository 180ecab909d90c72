// Stand-in for the ad service's native ad loader. It serves no ad: a load reports a failure to the
// listener, unless a test has handed it an ad through serve(), which the next load delivers.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.j_2;

public class c_2 {
    private static j_2 servedAd;
    private j_2.a_2 adLoadedListener;
    private b_2 listener;

    public static void serve(j_2 ad) {
        servedAd = ad;
    }

    public void a(d_2 request) {
        j_2 ad = servedAd;
        servedAd = null;
        if (ad != null) adLoadedListener.a(ad);
        else if (listener != null) listener.a(3);
    }

    public static class a_2 {
        private final c_2 loader = new c_2();

        public a_2(Context context, String adUnitId) {
        }

        public a_2 a(j_2.a_2 adLoadedListener) {
            loader.adLoadedListener = adLoadedListener;
            return this;
        }

        public a_2 a(com.google.android.gms.ads.formats.c_2 options) {
            return this;
        }

        public a_2 a(b_2 listener) {
            loader.listener = listener;
            return this;
        }

        public c_2 a() {
            return loader;
        }
    }
}
