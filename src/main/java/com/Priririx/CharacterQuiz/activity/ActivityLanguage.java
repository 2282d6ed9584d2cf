/*
 * Shows the language screen: it applies the saved locale before inflating the layout, then passes
 * this activity to Helper.setPopLanguage.
 */
package com.Priririx.CharacterQuiz.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.Priririx.CharacterQuiz.R;
import com.Priririx.CharacterQuiz.helper.Helper;
import com.Priririx.CharacterQuiz.helper.LocaleHelper;

public class ActivityLanguage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LocaleHelper.setAppLocale(this);

        setContentView(R.layout.activity_language);

        Helper.setPopLanguage(ActivityLanguage.this);


    }
}
