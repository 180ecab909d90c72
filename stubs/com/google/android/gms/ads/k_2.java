// Stand-in for the ad service's video controller: no ad has video content.
package com.google.android.gms.ads;

public class k_2 {
    public void a(a_2 callbacks) {
    }

    public boolean b() {
        return false;
    }

    public abstract static class a_2 {
        public void d() {
        }
    }
}
