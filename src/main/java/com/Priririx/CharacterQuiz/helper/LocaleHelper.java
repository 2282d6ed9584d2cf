package com.Priririx.CharacterQuiz.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language chosen in the language popup, saved by AdapterLanguage under
 * "language_code" in "PreferencesSettings" ("en" until one is chosen), to the default Locale and to
 * the given context's resources. Screens call it before setContentView.
 */
public class LocaleHelper {

    public static void setAppLocale(Context context) {
        String code = context.getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE)
                .getString("language_code", "en");
        Locale locale = new Locale(code);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
