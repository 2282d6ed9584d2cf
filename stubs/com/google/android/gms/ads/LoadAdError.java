// Stand-in for Google Mobile Ads: why an ad did not load (the stand-in network always fills).
package com.google.android.gms.ads;

public class LoadAdError {
}
