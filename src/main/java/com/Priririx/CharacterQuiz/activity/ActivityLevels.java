/*
 * Lists the levels from HelperDatabase with the star total stored under "logos" in
 * PreferencesStats, and the adapter also receives that total. On the first open ever it seeds the
 * stats. It starts the BackgroundMusic service on create, stops it on destroy, and on Android 13
 * or later requests notification permission. The header back area opens settings, while system
 * back closes the task.
 */
package com.Priririx.CharacterQuiz.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Priririx.CharacterQuiz.R;
import com.Priririx.CharacterQuiz.adapter.AdapterLevels;
import com.Priririx.CharacterQuiz.arrays.ArrayList_levels;
import com.Priririx.CharacterQuiz.helper.Helper;
import com.Priririx.CharacterQuiz.helper.HelperDatabase;
import com.Priririx.CharacterQuiz.helper.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActivityLevels extends AppCompatActivity {

    SharedPreferences sharedPreferencesRemoveAds;
    private static final int RC_NOTIFICATION = 99;
    private int son;
    private LinearLayout linearLayoutBack;
    private RecyclerView recyclerView;
    private TextView textViewStars;
    private ArrayList<ArrayList_levels> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleHelper.setAppLocale(this);


        setContentView(R.layout.activity_levels);

        SharedPreferences prefs_settings = getSharedPreferences("PreferencesSettings", MODE_PRIVATE);
        son=prefs_settings.getInt("son",0);
        Helper.InitSounds(ActivityLevels.this,new String[]{"btn_click"});

        // "first" stays 0 until setFirstRunStats stores 1, so seeding happens only once unless the
        // preferences are cleared.
        int first= prefs_settings.getInt("first",0);
       if(first==0){
           setFirstRunStats();
       }

        sharedPreferencesRemoveAds=
                getSharedPreferences("shop", Context.MODE_PRIVATE);

        setCastingViews();

        arrayList= new HelperDatabase(this).getDatabaseLevels();
        setDataViews();
        // The service is started on every creation, and onDestroy stops it, so it runs while this
        // activity exists.
        Intent intent=new Intent(this, BackgroundMusic.class);
        startService(intent);
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},RC_NOTIFICATION);
        }

    }

    private void setFirstRunStats(){
        // Records today's date as day, month and four-digit year separated by dashes, formatted in
        // the default locale, and grants 50 unused hints.
        String dateFirstRun= new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

        SharedPreferences.Editor editorStats=getSharedPreferences("PreferencesStats", MODE_PRIVATE).edit();
        editorStats.putString("first_run",dateFirstRun);
        editorStats.putInt("unused_hints",50);
        editorStats.apply();
        SharedPreferences.Editor editor=getSharedPreferences("PreferencesSettings", MODE_PRIVATE).edit();
        // Setting "first" to 1 makes the next onCreate skip seeding.
        editor.putInt("first",1);
        editor.apply();


    }
    private void activitySettings() {
        startActivity(new Intent(ActivityLevels.this,ActivitySettings.class));
    }

    private void setCastingViews() {

        linearLayoutBack=findViewById(R.id.linearLayoutBackLevels);
        textViewStars=findViewById(R.id.textViewNumStarsLevels);
        recyclerView=findViewById(R.id.recyclerViewLevels);

    }
    /**
     * The star total is read fresh each time the screen is created, and a missing key shows 0.
     */
    private void  setDataViews(){

        SharedPreferences sharedPreferencesStats = getSharedPreferences("PreferencesStats", MODE_PRIVATE);
        int stars=sharedPreferencesStats.getInt("logos",0);
        textViewStars.setText(String.valueOf(stars));

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setVisibility(View.VISIBLE);

        AdapterLevels adapterLevels = new AdapterLevels(arrayList, ActivityLevels.this,stars);
        recyclerView.setAdapter(adapterLevels);

        // Although this is the layout's back area, it opens ActivitySettings and does not leave
        // the screen.
        linearLayoutBack.setOnClickListener(view->{
            play_Son();
            activitySettings();

        });



    }

    /**
     * finishAffinity closes this activity and the ones below it in the task that share its
     * affinity, so back from here leaves the app's screens.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }

    private void  play_Son(){

        if(son==0){
            Helper.playSound(this.getApplicationContext(),"btn_click");

        }
    }

    /**
     * Stops the music service started in onCreate, including when back triggers finishAffinity.
     */
    @Override
    protected void onDestroy() {
     super.onDestroy();
     Intent intent=new Intent(this, BackgroundMusic.class);
     stopService(intent);

    }

}
