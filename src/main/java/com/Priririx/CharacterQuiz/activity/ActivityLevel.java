/*
 * Shows one level as a three-column grid of entries read from HelperDatabase, with a get_StarsLVL
 * count over the entry total and the level number. The level comes from the starting intent. The
 * screen width is measured once and cached in PreferencesSettings for the adapter. Each creation
 * increments a shared open counter that triggers one review prompt, and both back paths start
 * ActivityLevels.
 */
package com.Priririx.CharacterQuiz.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Priririx.CharacterQuiz.R;
import com.Priririx.CharacterQuiz.adapter.AdapterLevel;
import com.Priririx.CharacterQuiz.arrays.ArrayList_level;
import com.Priririx.CharacterQuiz.helper.Helper;
import com.Priririx.CharacterQuiz.helper.HelperDatabase;
import com.Priririx.CharacterQuiz.helper.LocaleHelper;

import java.util.ArrayList;

public class ActivityLevel extends AppCompatActivity {

 SharedPreferences sharedPreferencesRemoveAds;
    private LinearLayout linearLayoutBack;
    private RecyclerView recyclerView;
    private TextView textViewTrue,textViewLvl;
    private ArrayList<ArrayList_level> arrayList;
    private int level,width,son;
    private HelperDatabase helperDatabase;

    private static final String OPEN_COUNT_KEY = "OpenCount";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleHelper.setAppLocale(this);

        setContentView(R.layout.activity_level);

        LocaleHelper.setAppLocale(this);

        helperDatabase=new HelperDatabase(this);
        // The caller must pass an int extra "level". If the intent has no extras at all,
        // getExtras() returns null and this line throws.
        level = getIntent().getExtras().getInt("level");
        arrayList=helperDatabase.getDatabaseLevel(level );

        sharedPreferencesRemoveAds=
                getSharedPreferences("shop", Context.MODE_PRIVATE);

        SharedPreferences prefs_settings = getSharedPreferences("PreferencesSettings", MODE_PRIVATE);
        son=prefs_settings.getInt("son",0);
        Helper.InitSounds(ActivityLevel.this,new String[]{"btn_click"});

        // A width of 0 means nothing is cached yet. The first visit measures the display (for
        // example 1080 pixels) and stores it, and later visits reuse 1080 without measuring again.
        width=prefs_settings.getInt("width",0);
        if(width==0){
            SharedPreferences.Editor editor = getSharedPreferences("PreferencesSettings", MODE_PRIVATE).edit();
            editor.putInt("width",getPhoneWidth());
            editor.apply();
            // apply() updates the in-memory preferences at once, so this read returns the width
            // that was just stored.
            width=prefs_settings.getInt("width",getPhoneWidth());
        }
         setCastViews();
        setDataViews();
        // The counter lives in PreferencesSettings, so opens of every level add to the same count.
        int openCount = prefs_settings.getInt(OPEN_COUNT_KEY, 0);
        openCount++;

        SharedPreferences.Editor editor = prefs_settings.edit();
        editor.putInt(OPEN_COUNT_KEY, openCount);
        editor.apply();
        // Because this tests equality, the prompt fires on exactly the sixth open and never again,
        // since the count only grows past 6.
        if (openCount == 6 ) {
            InAppReview inAppReviewManager = new InAppReview();
            inAppReviewManager.askUserForReview(this);
        }





    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backActivity();
        finish();
    }
    private void backActivity(){
        startActivity(new Intent(ActivityLevel.this, ActivityLevels.class));
        finish();
    }

    private void setDataViews() {



        int trueLogos=helperDatabase.get_StarsLVL(level);
        // For example, it shows "4/12" when get_StarsLVL returns 4 and the level has 12 entries.
        textViewTrue.setText(trueLogos+"/"+arrayList.size());
        textViewLvl.setText("Lv. "+level);

        linearLayoutBack.setOnClickListener(view->{

            play_Son();
            backActivity();
            finish();
        });

        // With three columns, 12 entries fill four rows.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.VISIBLE);

        AdapterLevel adapterLevel = new AdapterLevel(arrayList,this,width);
        recyclerView.setAdapter(adapterLevel);
    }

    private void setCastViews() {

        recyclerView=findViewById(R.id.recyclerViewLevel);
        textViewTrue=findViewById(R.id.textViewTrueFlagsLvl);
        textViewLvl=findViewById(R.id.textView_lv_name);
        linearLayoutBack=findViewById(R.id.linearLayoutBackLevel);
    }

    /**
     * Uses the default display's metrics, so the result is in pixels.
     */
    private int getPhoneWidth(){
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    /**
     * Uses the "son" value read once in onCreate, so a setting changed elsewhere takes effect only
     * when this screen is recreated.
     */
    private void  play_Son(){

        if(son==0){
            Helper.playSound(this.getApplicationContext(),"btn_click");

        }

    }
}
