// Stand-in for the ad service's ad listener; no ad SDK is served here. Home_Activity overrides
// these callbacks; onAdFailedToLoad is the one the stand-in reports, with its error code. a(), b()
// and d() are further callbacks that Home_Activity overrides without using them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void onAdClosed() {
    }

    public void d() {
    }
}
