// Stand-in for the ad service's unified native ad: the assets Home_Activity shows. Only a test
// makes one, and hands it to the loader stand-in (c_2.serve). a_2 hears of a loaded ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.k_2;

import java.util.List;

public abstract class j_2 {
    public abstract String a(); // headline

    public abstract List<b_2.b_3> b(); // images

    public abstract String c(); // body

    public abstract b_2.b_3 d(); // icon

    public abstract String e(); // call to action

    public abstract String f(); // advertiser

    public abstract Double g(); // star rating

    public abstract String h(); // store

    public abstract String i(); // price

    public abstract k_2 j(); // video controller

    public interface a_2 {
        void a(j_2 ad);
    }
}
