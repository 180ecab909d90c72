// Stand-in for the ad service's video options, built by its builder. It carries nothing.
package com.google.android.gms.ads;

public class l_2 {
    public static class a_2 {
        public l_2 a() {
            return new l_2();
        }
    }
}
