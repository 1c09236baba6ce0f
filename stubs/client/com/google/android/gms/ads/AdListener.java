// Stand-in for the ad service's listener (the ad service is not rebuilt): a() is the closed callback.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }
}
