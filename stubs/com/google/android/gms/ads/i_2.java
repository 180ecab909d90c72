// Stand-in for the ad service's interstitial ad. It serves no ad: a load reports a failure to its
// listener, a() (loaded) is always false, and b() (show) shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class i_2 {
    private b_2 listener;

    public i_2(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        if (listener != null) listener.a(3);
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
