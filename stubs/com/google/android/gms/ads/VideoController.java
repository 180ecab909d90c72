// Stand-in for the ad service's video controller: no ad has video content.
package com.google.android.gms.ads;

public class VideoController {
    /**
     * The callbacks are dropped here, unlike in the ad service.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void d() {
        }
    }
}
