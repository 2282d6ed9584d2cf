// Stand-in for Google Mobile Ads: told when a full-screen ad is shown and dismissed.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
