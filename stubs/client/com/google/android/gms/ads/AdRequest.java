// Stand-in for the ad service's ad request (the ad service is not rebuilt): only what MainActivity
// calls, Builder().a() builds an empty request.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
