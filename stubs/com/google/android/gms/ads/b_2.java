// Stand-in for the ad service's ad listener; no ad SDK is served here. Home_Activity overrides
// these callbacks; a(int) is the one the stand-in reports, a failed load with its error code.
package com.google.android.gms.ads;

public abstract class b_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
