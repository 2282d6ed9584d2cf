// Stand-in for Google's UMP consent SDK: the consent update succeeds unless a test has made the
// next one fail as it does with no network, and ads may be requested once the form has been
// answered, which is kept in the app's preferences across launches.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private static boolean failNextUpdate;
    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ump_consent_stand_in", Context.MODE_PRIVATE);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        if (failNextUpdate) {
            failNextUpdate = false;
            onFailure.onConsentInfoUpdateFailure(new FormError(2, "No network"));
        } else {
            onSuccess.onConsentInfoUpdateSuccess();
        }
    }

    /** Test hook: the next update fails, as it does with no network. */
    public static void failNextUpdateForTest() {
        failNextUpdate = true;
    }

    public boolean canRequestAds() {
        return preferences.getBoolean("consented", false);
    }

    void consent() {
        preferences.edit().putBoolean("consented", true).apply();
    }
}
