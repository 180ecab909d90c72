// Stand-in for the ad service's native ad options, built by its builder. It carries nothing.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.l_2;

public class c_2 {
    public static class a_2 {
        public a_2 a(l_2 videoOptions) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
