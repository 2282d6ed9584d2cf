/*
 * Runs one image of a letter-guessing quiz: it loads the image and its answer from the database,
 * builds a shuffled key pad of the answer's letters padded with random decoy letters, and lets the
 * player fill the answer slots by tapping keys. The activity and its two inner adapters share the
 * slot list, the key list, the per-slot filled flags, the filled count and the display mode
 * `true_img`. Click handlers change that shared state, rebind the adapters and call checkResult,
 * which compares the filled slots with the name. Hint points pay for revealing a letter or
 * removing decoys; they are stored in SharedPreferences and can be earned through rewarded ads or
 * bought through the billing client, whose connection is retried with growing delays. A solved
 * image blinks, slides out, and the next database ID is loaded in place, sometimes with an
 * interstitial ad.
 */
package com.Priririx.CharacterQuiz.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.Priririx.CharacterQuiz.R;
import com.Priririx.CharacterQuiz.arrays.ArrayList_Logo;
import com.Priririx.CharacterQuiz.arrays.ArrayList_qKeys;
import com.Priririx.CharacterQuiz.helper.Helper;
import com.Priririx.CharacterQuiz.helper.HelperDatabase;
import com.Priririx.CharacterQuiz.helper.LocaleHelper;
import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.common.collect.ImmutableList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class ActivityPlay extends AppCompatActivity {
    /**
     * Database ID of the shown image; setNextLogo replaces it and setIdentificationData reloads
     * everything from it.
     */
    private int mID;
    private String mName;
    /**
     * Level of the current image, read from index 4 of the image row and passed back to the level
     * screen.
     */
    private int mLevel;
    /**
     * Hint points, mirrored to "unused_hints" by updateStats after every change.
     */
    private int mHints;
    /**
     * Solved-image count read from "logos"; checkResult adds one per solve, and the interstitial
     * is shown only once it exceeds 5.
     */
    private int mStars;
    /**
     * Screen width from the settings preferences; both adapters size their cells from it, so a
     * stored 0 gives zero-sized cells.
     */
    private int width;
    /**
     * Sound switch: play_Son plays only while this is 0.
     */
    private int son;
    /**
     * Answer length including spaces, compared with totalCharacter to know when every slot is
     * filled.
     */
    private int numCharacters;
    /**
     * Number of filled slots; spaces count as filled from the start.
     */
    private int totalCharacter;
    /**
     * Display mode read by the slot adapter on every bind: 0 normal, 1 red flash, 2 solved green
     * with letters, 4 reveal-a-letter selection.
     */
    private int true_img;
    /**
     * Shuffled key pad text: answer letters without spaces plus the decoys.
     */
    private String keys;
    /**
     * Only the random decoy letters; they seed listDelete so the delete hint removes decoys.
     */
    private String falseKeys;
    private ArrayList<ArrayList_qKeys> arrayList_Keys;
    private ArrayList<ArrayList_Logo> arrayList_Logo;
    /**
     * One entry per slot: 0 empty, 1 filled or space; key taps fill the first 0.
     */
    private ArrayList<Integer> arrayListNull;
    /**
     * Mirrors the key pad by position; an entry becomes "" once a reveal or delete has used that
     * key, so indexOf finds the next unused copy of a letter.
     */
    private ArrayList<String> listEdit;
    /**
     * Decoy letters the delete hint has not yet removed.
     */
    private ArrayList<String> listDelete;
    private BillingClient billingClient;
    private HelperDatabase helperDatabase;
    private TextView textViewHelperPoint;
    private TextView textView_lv_name;
    private TextView textViewStars;
    private RecyclerView recyclerViewLogoKeys;
    private RecyclerView recyclerViewKeys;
    private ImageView imageView;
    private RelativeLayout relativeLayout_keys;
    private LinearLayout linearLayoutNullClick;
    private LinearLayout linearLayoutAnswer;
    private LinearLayout linearLayoutBack;
    private LinearLayout linearLayoutAddHelpers;
    private LinearLayout linearLayoutAnimation;
    private LinearLayout linearLayoutLogoTrue;
    private CardView cardViewImage;
    private ImageButton imageButtonEdit;
    private ImageButton imageButtonDelete;
    private ImageButton imageButtonNext;
    private ImageButton imageButtonShare;
    private RecyclerView_Logo_Keys adapterLogo;
    private RecyclerView_Keys adapterKeys;
    private Button nextLogoButton;
    private AdRequest adRequest;
    private RewardedAd mRewardedAd;
    private InterstitialAd mInterstitialAd;
    // Closing a rewarded video, with or without its reward, brings the music back and a new video.
    private final FullScreenContentCallback rewardedVideoClosed = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            BackgroundMusic.resumeMusic();
            loadRewardedVideoAd();
        }
    };
    private LottieAnimationView lottieAnimCoin;
    private SharedPreferences preferencesStats;
    /**
     * "shop" preferences holding the "removeAdsBought" flag that suppresses banner and
     * interstitial ads.
     */
    SharedPreferences sharedPreferencesRemoveAds;
    /**
     * Cleared when the slot adapter shows the reveal selection; while false, key taps and the
     * reveal button only play the wrong sound.
     */
    private boolean hintsActive = true;
    /**
     * Consecutive billing disconnects allowed before startBillingConnection stops retrying.
     */
    private static final int MAX_RETRY_ATTEMPTS = 5;
    private int retryAttempts = 0;
    /**
     * Created in onCreate before the billing connection starts, since the product query callback
     * posts to it.
     */
    Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is applied before setContentView so inflated strings use it.
        LocaleHelper.setAppLocale(this);

        setContentView(R.layout.activity_play);

        sharedPreferencesRemoveAds = getSharedPreferences("shop", MODE_PRIVATE);

        // Throws if the activity was started without extras; a missing "mID" key yields 0.
        mID = (Objects.requireNonNull(getIntent().getExtras())).getInt("mID");
        helperDatabase = new HelperDatabase(this);

        SharedPreferences preferences = getSharedPreferences("PreferencesSettings", MODE_PRIVATE);
        // Must be assigned before setIdentificationData, which reads hints and stars from it.
        preferencesStats = getSharedPreferences("PreferencesStats", MODE_PRIVATE);
        width = preferences.getInt("width", 0);
        son = preferences.getInt("son", 0);

        // Order matters: views are looked up first, the image and its lists are built next, and
        // the star count is drawn last.
        setCastingViews();
        setAnimationStart(0);
        setIdentificationData();
        setOnClicksItems();
        setDataViews();

        Helper.InitSounds(ActivityPlay.this, new String[]{"wrong", "level_complete", "sn_false", "input", "input_revert", "sn_delete", "btn_click"}); // Звуки для уровней

        // mLevel is only known after setIdentificationData has read the image row.
        textView_lv_name.setText("Lv. " + mLevel);

        // purchasesUpdatedListener is a field initializer, so it already exists when the builder
        // is given it here.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        handler = new Handler();
        // Connection success leads to queryProducts, which fills the product list the shop buttons
        // need.
        startBillingConnection();
    }

    @Override
    public void onBackPressed() {
        // After the default handling, the level screen is started with the current level so it
        // opens on the right page.
        super.onBackPressed();
        backActivity();
        finish();
    }

    private void backActivity() {
        Intent intent = new Intent(ActivityPlay.this, ActivityLevel.class);
        intent.putExtra("level", mLevel);
        startActivity(intent);
        finish();
    }

    private void setCastingViews(){
        recyclerViewLogoKeys = findViewById(R.id.recyclerViewCountry);
        recyclerViewKeys = findViewById(R.id.recyclerViewKeys);
        textViewHelperPoint = findViewById(R.id.textViewHelperPoint);
        imageView = findViewById(R.id.imageViewFlagPlay);
        linearLayoutAnswer = findViewById(R.id.linearLayoutRecyclerView);
        linearLayoutAddHelpers = findViewById(R.id.linearLayoutAddHelper);
        linearLayoutAnimation = findViewById(R.id.linearLayoutAnimationPlay);
        relativeLayout_keys = findViewById(R.id.relativeLayout_play_keys);
        cardViewImage = findViewById(R.id.cardView2);
        imageButtonDelete = findViewById(R.id.imageButtonDelete);
        imageButtonEdit = findViewById(R.id.imageButtonEdit);
        imageButtonNext = findViewById(R.id.imageButtonNext);
        imageButtonShare = findViewById(R.id.imageButtonShare);
        textView_lv_name = findViewById(R.id.textView_play_lv);
        linearLayoutNullClick = findViewById(R.id.linearLayoutNullClick);
        linearLayoutBack = findViewById(R.id.linearLayoutBackGame);
        textViewStars = findViewById(R.id.textViewNumStarsLevels);
        lottieAnimCoin = findViewById(R.id.lottieAnimCoins);
        linearLayoutLogoTrue = findViewById(R.id.logoTrue);
        nextLogoButton = findViewById(R.id.nextLogoButton);
    }

    /**
     * Plays the entry animations of image, answer and keys; step 0 is the first appearance and
     * also starts all ad loading, step 1 is used after switching images so ads are not set up
     * again.
     */
    @SuppressLint("SetTextI18n")
    private void setAnimationStart(final int step) {

        // Первое появление
        Animation animationCardView = AnimationUtils.loadAnimation(this, R.anim.animation_zoom);
        cardViewImage.setVisibility(View.VISIBLE);
        cardViewImage.startAnimation(animationCardView);

        Animation animationAnswer = AnimationUtils.loadAnimation(this, R.anim.animation_zoom);
        linearLayoutAnswer.setVisibility(View.VISIBLE);
        linearLayoutAnswer.startAnimation(animationAnswer);

        Animation animation_bottom = AnimationUtils.loadAnimation(this, R.anim.animation_bottom);
        relativeLayout_keys.setVisibility(View.VISIBLE);
        relativeLayout_keys.startAnimation(animation_bottom);
        animation_bottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onAnimationEnd(Animation animation) {

                // Clears the finished animations from the three views so they do not replay on
                // later layout passes.
                linearLayoutAnswer.setAnimation(null);
                cardViewImage.setAnimation(null);
                relativeLayout_keys.setAnimation(null);

                if (step == 0){
                    // Загрузка рекламы
                    loadAds();
                    loadBannerAd();
                    loadRewardedVideoAd();
                    loadInterstitialAd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Plays the exit animations; the end of the answer panel's animation drives the switch to the
     * next image and the entry animation for it.
     */
    private void setAnimationStart_Off() {
        // Покидает экран
        Animation animation_bottom_off = AnimationUtils.loadAnimation(this, R.anim.animation_bottom_off);
        relativeLayout_keys.setVisibility(View.VISIBLE);
        relativeLayout_keys.startAnimation(animation_bottom_off);

        Animation animationCardView = AnimationUtils.loadAnimation(this, R.anim.animation_zoom_off);
        cardViewImage.setVisibility(View.VISIBLE);
        cardViewImage.startAnimation(animationCardView);

        Animation animationAnswer = AnimationUtils.loadAnimation(this, R.anim.animation_zoom_off);
        linearLayoutAnswer.setVisibility(View.VISIBLE);
        linearLayoutAnswer.startAnimation(animationAnswer);
        animationAnswer.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next ID comes from the database; 0 sends setNextLogo back to the level
                // screen instead of replaying the entry.
                linearLayoutAnswer.setAnimation(null);
                cardViewImage.setAnimation(null);
                relativeLayout_keys.setAnimation(null);

                // Переход к следуещему уровню

                setNextLogo(0, helperDatabase.get_next_ID(mID,mLevel));

                // Появление
                setAnimationStart(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Resets every per-image field and rebuilds the slot and key lists from the database row for
     * mID; used both at start and for each next image.
     */
    private void setIdentificationData() {
        //Num Helpers
        mHints = preferencesStats.getInt("unused_hints", 0); // Подсказки

        //Star
        mStars = preferencesStats.getInt("logos", 0); // Монеты

        // Identification
        totalCharacter = 0; // количество символов
        // These counters must restart at 0 before getDataViews, which counts spaces into
        // totalCharacter.
        numCharacters = 0; // второй проверочный символ правильности
        true_img = 0; // для выделения изменений

        // arrayList
        arrayListNull = new ArrayList<>();
        arrayList_Logo = new ArrayList<>(); // для recyclerViewLogo
        arrayList_Keys = new ArrayList<>(); // для recyclerViewKeys
        listEdit = new ArrayList<>(); // для recyclerViewKeys
        listDelete = new ArrayList<>(); // для recyclerViewKeys

        // Получаем данные
        ArrayList<String> dataImage = helperDatabase.getImageDataID(mID);
        // Row layout used here: 0 answer name, 1 image file in the assets logos folder, 3 solved
        // flag, 4 level; index 2 is not read.
        mName = dataImage.get(0);
        String mImg = dataImage.get(1);
        int mIsTrue = Integer.parseInt(dataImage.get(3));
        mLevel = Integer.parseInt(dataImage.get(4));

        // Needs mName, so it runs after the row is read and before getDataViews uses keys and
        // falseKeys.
        get_keys_();

        textViewHelperPoint.setText(String.valueOf(mHints));

        // Устанавливаем изображение в зависимости от того, отгадано ли оно уже

        if (mIsTrue == 1) {
            // An already-solved image gets the click-blocking overlay and hidden keys, and
            // true_img 2 makes the slots bind green with their letters.
            String imageUrl = "file:///android_asset/logos/" + mImg;
            Picasso.get().load(imageUrl).into(imageView);
            linearLayoutNullClick.setVisibility(View.VISIBLE);
            recyclerViewKeys.setVisibility(View.GONE);
            relativeLayout_keys.setVisibility(View.GONE);
            true_img = 2;
        } else {
            String imageUrl = "file:///android_asset/logos/" + mImg;
            Picasso.get().load(imageUrl).into(imageView);
            recyclerViewKeys.setVisibility(View.VISIBLE);
            recyclerViewLogoKeys.setVisibility(View.VISIBLE);
        }

        // Fills the lists before setRecyclerViewData hands them to new adapters.
        getDataViews();

        setRecyclerViewData();
    }

    /**
     * Splits text into one-character strings, one per UTF-16 char.
     */
    private ArrayList<String> arrayListCharacter(String text){
        ArrayList<String> listCharacter = new ArrayList<>();
        for (char character : text.toCharArray()) {
            listCharacter.add(String.valueOf(character));
        }
        return listCharacter;
    }

    /**
     * Pads the spaceless answer with random letters from Helper.mAlphabet to 16 keys, or to 24
     * when it has more than 16 letters. Example: "Iron Man" gives 7 letters plus 9 decoys, 16 keys
     * in two rows of 8. An answer of exactly 16 letters, or 24 and more, gets no decoys.
     */
    private void get_keys_(){
        StringBuilder buildRandom = new StringBuilder();
        ArrayList<String> alphabetLetters = arrayListCharacter(Helper.mAlphabet);
        String name = mName.replace(" ", "");
        ArrayList<String> nameLetters = arrayListCharacter(name);

        if (nameLetters.size() > 16) {
            for (int i = 0; i < (24 - nameLetters.size()); i++) {
                buildRandom.append(alphabetLetters.get(new Random().nextInt(alphabetLetters.size())));
            }
            name = name + buildRandom;
        }else {
            for (int i = 0; i < (16 - nameLetters.size()); i++) {
                buildRandom.append(alphabetLetters.get(new Random().nextInt(alphabetLetters.size())));
            }
            name = name + buildRandom;
        }
        // Shuffling keeps every answer letter on the pad but hides its order.
        keys = randomKeys(name); // Рандомим ключи
        // The decoys are kept apart so the delete hint knows which letters are not in the answer.
        falseKeys = buildRandom.toString();
    }

    /**
     * Builds a random permutation by repeatedly picking one of the remaining characters and
     * removing it, so each input char appears exactly once in the result.
     */
    private String randomKeys(String text){
        ArrayList<String> listCharacter = arrayListCharacter(text);
        int size = listCharacter.size();
        StringBuilder nameBuild = new StringBuilder();
        for (int i = 0; i < size; i++) {
            int intRandom = new Random().nextInt(listCharacter.size());
            nameBuild.append(listCharacter.get(intRandom));
            listCharacter.remove(intRandom);
        }
        return nameBuild.toString();
    }

    /**
     * adRequest is shared by the banner and the interstitial, so this must run before either load.
     */
    private void loadAds(){
        MobileAds.initialize(this, initializationStatus -> {});
        adRequest = new AdRequest.Builder().build();
    }

    private void loadBannerAd(){
        boolean removeAdsBought = sharedPreferencesRemoveAds.getBoolean("removeAdsBought", false);
        // The banner stays hidden when the remove-ads product has been bought.
        if (!removeAdsBought){
            AdView adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        }
    }

    private void loadInterstitialAd(){

        InterstitialAd.load(this, getString(R.string.interstitial_ad_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Kept for check_InterstitialAd_Loaded; a failed load clears it so no
                        // stale ad is shown.
                        mInterstitialAd = interstitialAd;
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    private void loadRewardedVideoAd() {
        // Builds its own request, so it does not depend on loadAds having run first.
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.rewardedVideo_ad_id), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mRewardedAd = null;
            }
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                // Both hint dialogs show this ad; when it is null they show a toast and load
                // again.
                mRewardedAd = rewardedAd;
            }
        });
    }

    private void setOnClicksItems() {

        // Пустой обработчик, чтобы перехватывать клики.

        linearLayoutNullClick.setOnClickListener(view -> {

        });

        // Shares a store link for this package through the system chooser; any failure is ignored.
        imageButtonShare.setOnClickListener(v -> {
            try{
                final String packageName = getPackageName();
                final String appLinkText = "https://play.google.com/store/apps/details?id=" + packageName;
                Intent appIntent = new Intent(Intent.ACTION_SEND);
                appIntent.setType("text/plain");
                appIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                appIntent.putExtra(Intent.EXTRA_TEXT, "\n" + appLinkText + "\n\n");
                startActivity(Intent.createChooser(appIntent, getString(R.string.share)));

            }catch(Exception ignored){

            }
        });

        linearLayoutAddHelpers.setOnClickListener(v -> {
            play_Son(6);
            // Opens the shop dialog with the rewarded video and the product buttons.
            setPopUpAddCoins();
        });

        linearLayoutBack.setOnClickListener(v -> {
            play_Son(6);
            backActivity();
            finish();
        });

        // Skips the current image through the same exit path a solved image uses.
        imageButtonNext.setOnClickListener(v -> setAnimationStart_Off());

        // Reveal costs 20 points, taken before a slot is chosen; setting true_img 4 and rebinding
        // highlights the empty slots, and the next slot tap places the right letter. While that
        // selection is open, hintsActive is false and presses only play the wrong sound.
        imageButtonEdit.setOnClickListener(v -> {
            if (mHints > 19 && hintsActive){
                true_img = 4;
                mHints = mHints - 20;
                textViewHelperPoint.setText(String.valueOf(mHints));
                // Дописываем пропущиеные символо
                updateStats(mHints, 1, 0);
                recyclerViewLogoKeys.setAdapter(adapterLogo);
                play_Son(1);

            }else if (mHints <= 19 && hintsActive){
                play_Son(7); // Не нажимал бы, если не хватит баллов

                setPopUpAddHints();
            }else {
                play_Son(7);
            }
        });

        imageButtonDelete.setOnClickListener(v -> {

            // Delete costs 10 points per press, charged only while decoys remain, and removes up
            // to 3 random decoys; with 2 left, two passes remove them and the third stops on the
            // empty list.
            if (mHints >= 10){

                if (!listDelete.isEmpty()){
                    mHints = mHints - 10;
                    updateStats(mHints, 1, 0);
                    textViewHelperPoint.setText(String.valueOf(mHints));
                }

                for (int i = 0; i < 3; i ++){

                    if (listDelete.isEmpty()){
                        break;
                    }

                    int position = new Random().nextInt(listDelete.size());
                    String key = listDelete.get(position);

                    // Uses the first key holding the decoy letter whose type is still 0; if none
                    // qualifies, the decoy stays in listDelete and this pass is spent.
                    for (int k = 0; k < arrayList_Keys.size(); k ++){

                        String keyName = arrayList_Keys.get(k).getCharacter();

                        if (key.equals(keyName)){

                            int typeCharacter = arrayList_Keys.get(k).getTypeCharacter();
                            int mView = arrayList_Keys.get(k).getmView();

                            if (typeCharacter == 0){
                                // Blanking the listEdit entry keeps a later reveal from choosing
                                // this key.
                                int pos = listEdit.indexOf(keyName);
                                listEdit.set(pos, "");
                                // Recreated as (letter, 1, 2); the key adapter plays the delete
                                // animation for view state 2 and then hides the key.
                                arrayList_Keys.set(k, new ArrayList_qKeys(keyName, 1, 2));
                                if (mView == 0) {
                                    play_Son(1);
                                    adapterKeys.notifyItemChanged(k);

                                } else {

                                    // The key was sitting in a slot, so every typed slot it filled
                                    // is emptied and uncounted before the key vanishes.
                                    for (int h = 0; h < arrayList_Logo.size(); h++) {
                                        if (arrayList_Logo.get(h).getPositionCame() == k && arrayList_Logo.get(h).getTypeCharacter() == 1) {
                                            arrayList_Logo.set(h, new ArrayList_Logo("", arrayList_Logo.get(h).getCharacter(), 0, 0));
                                            arrayListNull.set(h, 0);
                                            totalCharacter = totalCharacter - 1;
                                        }
                                    }

                                    adapterKeys.notifyItemChanged(k);
                                    recyclerViewLogoKeys.setAdapter(adapterLogo);
                                }
                                // Removed by index so a duplicate decoy letter elsewhere in the
                                // list is kept.
                                listDelete.remove(position);
                                break;
                            }
                        }
                    }
                }
            }else {
                // Звук ошибки
                play_Son(7);
                // Окно для покупки подсказок
                setPopUpAddHints();
            }
        });
    }

    /**
     * Writes the given hint total, adds usedHints to the running "used_hints" count and stores
     * mStars plus newStars as "logos". Callers raise mStars only after this call: with mStars 4,
     * updateStats(h, 0, 1) stores 5 and then mStars becomes 5.
     */
    private void updateStats(int hints, int usedHints, int newStars){
        int usedHintsBefore = preferencesStats.getInt("used_hints", 0);
        SharedPreferences.Editor editor = getSharedPreferences("PreferencesStats", MODE_PRIVATE).edit();
        editor.putInt("unused_hints", hints);
        editor.putInt("used_hints", usedHintsBefore + usedHints);
        editor.putInt("logos", mStars + newStars);
        editor.apply();
    }

    private void setRecyclerViewData() {

        // RecyclerView Logo
        GridLayoutManager gridLayoutManagerLogo = new GridLayoutManager(ActivityPlay.this, numRecyclerColumns());
        recyclerViewLogoKeys.setLayoutManager(gridLayoutManagerLogo);
        recyclerViewLogoKeys.setHasFixedSize(true);
        // Set adapter
        adapterLogo = new RecyclerView_Logo_Keys(arrayList_Logo);
        recyclerViewLogoKeys.setAdapter(adapterLogo);

        // RecyclerView KEYS
        GridLayoutManager gridLayoutManagerKeys = new GridLayoutManager(ActivityPlay.this, 8);
        recyclerViewKeys.setLayoutManager(gridLayoutManagerKeys);
        recyclerViewKeys.setHasFixedSize(true);

        // Set adapter
        adapterKeys = new RecyclerView_Keys(arrayList_Keys);
        recyclerViewKeys.setAdapter(adapterKeys);
    }

    /**
     * Turns the answer into slots and the key strings into key and decoy lists. A space becomes a
     * prefilled slot of type 3 flagged 1 and counted, so "Iron Man" starts with numCharacters 8
     * and totalCharacter 1 and needs seven key taps.
     */
    @SuppressLint("SetTextI18n")
    private void getDataViews(){
        // Генерируем в колекцию данные для ItemTextLogo
        for (char c : mName.toCharArray()){
            String s = String.valueOf(c);

            if (s.equals(" ")){
                arrayList_Logo.add(new ArrayList_Logo(" ", s,3,0));
                arrayListNull.add(1);
                totalCharacter = totalCharacter + 1;

            }else {
                arrayList_Logo.add(new ArrayList_Logo("", s, 0, 0));
                arrayListNull.add(0);
            }
        }
        // Количество символов
        numCharacters = arrayListNull.size();

        // Every key starts as type 0 and view state 0, with listEdit holding the same letter at
        // the same index.
        for (char key : keys.toCharArray()){
            arrayList_Keys.add(new ArrayList_qKeys(String.valueOf(key), 0, 0));
            listEdit.add(String.valueOf(key));
        }

        for (char falseKey : falseKeys.toCharArray()){
            listDelete.add(String.valueOf(falseKey));
        }
    }

    // Покачивание символа, если вершено не так

    private void setAnimationRecycler(final int step) {
       // Flashes the slots after a wrong answer: steps 0 to 5 run every 150 ms and toggle true_img
       // between 1 and 0 starting from 0, giving three red flashes. Step 6 rebinds in normal mode
       // and removes the overlay checkResult raised, so input is blocked for about a second.
       new Handler().postDelayed(() -> {
            if (step == 6){
                recyclerViewLogoKeys.setAdapter(adapterLogo);
                linearLayoutNullClick.setVisibility(View.GONE);
                true_img = 0;
            }else {
                if (true_img == 1){
                    true_img = 0;
                }else {
                    true_img = 1;
                }
                recyclerViewLogoKeys.setAdapter(adapterLogo);
                setAnimationRecycler(step + 1);
            }
            }, 150);
        }


    /**
     * Runs only when every slot is filled. It joins each slot's displayed text (spaces keep " ")
     * and compares it with mName ignoring case; a match marks the image solved, and a mismatch
     * flashes the slots.
     */
    @SuppressLint("SetTextI18n")
    private void checkResult() {
        if (totalCharacter == numCharacters) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < arrayListNull.size(); i++) {
                builder.append(arrayList_Logo.get(i).getNullChar());
            }
            if (mName.equalsIgnoreCase(builder.toString())) {
                true_img = 2;
                recyclerViewLogoKeys.setAdapter(adapterLogo);
                linearLayoutLogoTrue.setVisibility(View.VISIBLE);
                imageButtonEdit.setVisibility(View.GONE);
                recyclerViewKeys.setVisibility(View.INVISIBLE);
                // The success button is wired on each solve; its blink then leads to the exit
                // animation and the next image.
                nextLogoButton.setOnClickListener(view -> {

                    play_Son(6);

                    // анимация
                    animationTrue(0);
                });
                // Прибавляем количество помощников и очков
                updateStats(mHints + 3, 0, 1);
                // updateStats above already stored mHints + 3 and mStars + 1, so the fields are
                // raised only now to match.
                mHints = mHints + 3;
                mStars = mStars + 1;
                textViewHelperPoint.setText(String.valueOf(mHints));
                // apply() updates the in-memory preferences at once, so setDataViews reads the new
                // star count.
                setDataViews();
                helperDatabase.updateIsTrueLogo(mID);
                helperDatabase.updateStarsLvl(mLevel);
                lottieAnimCoin.playAnimation();
                play_Son(2); // Звук победы

            } else {
                // The overlay set below blocks slot and key taps until the flash sequence hides it
                // again.
                setAnimationRecycler(0);
                play_Son(3); // Звук поражения

                linearLayoutNullClick.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Up to 9 answer columns. Answers of 10 to 17 chars split into two roughly equal rows, 13
     * giving round(6.5) = 7. Shorter answers get one column per char, 5 giving 5, and 18 or more
     * stay at 9.
     */
    private int numRecyclerColumns() {
        int columns = 9;
        if ((numCharacters > 9) && (numCharacters < 18)) {
            columns = Math.round(numCharacters / 2F);
        }
        return Math.min(numCharacters, columns);
    }

    /**
     * Toggles the answer panel's visibility six times at 150 ms steps, ending visible, then starts
     * the exit animation.
     */
    private void animationTrue(int step){
        if (step == 6){
            setAnimationStart_Off();
        }else {
            if (linearLayoutAnswer.getVisibility() == View.INVISIBLE){
                linearLayoutAnswer.setVisibility(View.VISIBLE);
            }else {
                linearLayoutAnswer.setVisibility(View.INVISIBLE);
            }
            new Handler().postDelayed(() -> animationTrue(step + 1), 150);
        }
    }

    // check Interstitial Ad Loaded

    private void check_InterstitialAd_Loaded(){
        // Shown only when ads were not removed, more than 5 images are solved and an interstitial
        // has loaded; music is paused while it is on screen.
        boolean removeAdsBought = sharedPreferencesRemoveAds.getBoolean("removeAdsBought", false);
        if (!removeAdsBought && mStars > 5) {

            if (mInterstitialAd != null) {

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        BackgroundMusic.pauseMusic();

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        BackgroundMusic.resumeMusic();
                        // A shown interstitial can't be shown again.
                        mInterstitialAd = null;
                        // A replacement is requested at once so the next solve has one ready.
                        loadInterstitialAd();
                    }
                });
                mInterstitialAd.show(ActivityPlay.this);
            }

        }
    }

    // Далее картинка

    private void setNextLogo(int step, int nextLogoId) {
        // ID 0 means there is no next image, so the player returns to the level screen.
        if (nextLogoId == 0){

            backActivity();
            finish();

        }else if(step == 0){

            mID = nextLogoId;

            // Rebuilds all per-image state and adapters for the new mID before the overlay is
            // removed in the step 1 call.
            setIdentificationData();

            setNextLogo(1, nextLogoId);

            check_InterstitialAd_Loaded();

            // Undoes what checkResult hid or showed on a solve: the reveal button comes back and
            // the success panel goes away.
            imageButtonEdit.setVisibility(View.VISIBLE);
            linearLayoutLogoTrue.setVisibility(View.GONE);

        } else{

            linearLayoutNullClick.setVisibility(View.GONE);

            linearLayoutAnimation.setAnimation(null);

        }
    }

    /**
     * Non-cancelable dialog offering a rewarded video for 15 hints; the reward callback stores the
     * points and closes the dialog, and rewardedVideoClosed resumes music and loads another video
     * when the ad closes.
     */
    private void setPopUpAddHints(){
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.pop_add_hints);

        TextView buttonAdd = dialog.findViewById(R.id.button_pop_up_key);
        ImageView buttonClose = dialog.findViewById(R.id.imageButton_pop_uo_close_key);

        buttonAdd.setOnClickListener(v -> {

            play_Son(6);

            // With no loaded video, a toast is shown and a new load starts so a later press can
            // succeed.
            if (mRewardedAd != null) {

                BackgroundMusic.pauseMusic();
                mRewardedAd.setFullScreenContentCallback(rewardedVideoClosed);

                mRewardedAd.show(this, rewardItem -> {

                    mHints = mHints + 15;

                    updateStats(mHints, 0, 0);

                    textViewHelperPoint.setText(String.valueOf(mHints));
                    dialog.dismiss();

                    BackgroundMusic.resumeMusic();
                });
            }else {

                Toast.makeText(this, R.string.video_not_found, Toast.LENGTH_SHORT).show();
                loadRewardedVideoAd();
            }
        });

        buttonClose.setOnClickListener(v -> {
            play_Son(6);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Maps the codes used across this activity to the sound names registered in onCreate: 1
     * delete, 2 level complete, 3 wrong answer, 4 input, 5 input revert, 6 button click, 7 wrong;
     * other codes play nothing.
     */
    private void play_Son(final int type){

        if (son == 0) {

            switch (type) {
                case 1:
                    Helper.playSound(getApplicationContext(), "sn_delete");
                    break;
                case 2:
                    Helper.playSound(getApplicationContext(), "level_complete");
                    break;
                case 3:
                    Helper.playSound(getApplicationContext(), "sn_false");
                    break;
                case 4:
                    Helper.playSound(getApplicationContext(), "input");
                    break;
                case 5:
                    Helper.playSound(getApplicationContext(), "input_revert");
                    break;
                case 6:
                    Helper.playSound(getApplicationContext(), "btn_click");
                    break;
                case 7:
                    Helper.playSound(getApplicationContext(), "wrong");
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setDataViews() {

        // Read from preferences rather than mStars so it shows whatever updateStats last stored.
        int coins = preferencesStats.getInt("logos", 0);

        textViewStars.setText(String.valueOf(coins));
    }

    @SuppressLint("SetTextI18n")
    private void setPopUpAddCoins(){
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.pop_add_coins);

        Button button_add_help = dialog.findViewById(R.id.button_pop_up_key);
        ImageView buttonClose = dialog.findViewById(R.id.imageButton_pop_uo_close_key);
        Button button_remove_ads = dialog.findViewById(R.id.button_remove_ads);
        Button button_buy_260_coins = dialog.findViewById(R.id.button_buy_260_coins);
        Button button_buy_740_coins = dialog.findViewById(R.id.button_buy_740_coins);
        Button button_buy_1360_coins = dialog.findViewById(R.id.button_buy_1360_coins);
        Button button_buy_3700_coins = dialog.findViewById(R.id.button_buy_3700_coins);
        Button button_buy_10000_coins = dialog.findViewById(R.id.button_buy_10000_coins);

        button_add_help.setOnClickListener(v -> {

            play_Son(6); // Звук

            // Same reward path as setPopUpAddHints, including the toast and reload when no video
            // is loaded.
            if (mRewardedAd != null) {

                BackgroundMusic.pauseMusic();
                mRewardedAd.setFullScreenContentCallback(rewardedVideoClosed);

                mRewardedAd.show(this, rewardItem -> {

                    BackgroundMusic.pauseMusic();

                    mHints = mHints + 15;
                    updateStats(mHints, 0, 0);
                    textViewHelperPoint.setText(String.valueOf(mHints));

                    dialog.dismiss();
                    BackgroundMusic.resumeMusic();
                });
            }else {

                Toast.makeText(this, R.string.video_not_found, Toast.LENGTH_SHORT).show();
                loadRewardedVideoAd();
            }
        });

        buttonClose.setOnClickListener(v -> {
            play_Son(6);
            dialog.dismiss();
        });
        dialog.show();

        button_remove_ads.setOnClickListener(v -> {

            // Each index selects an entry of products in the order the product query returned
            // them.
            purchaseCoins(0);

        });

        button_buy_260_coins.setOnClickListener(v -> {


            purchaseCoins(1);

        });

        button_buy_740_coins.setOnClickListener(v -> {


            purchaseCoins(2);

        });

        button_buy_1360_coins.setOnClickListener(v -> {


            purchaseCoins(3);

        });

        button_buy_3700_coins.setOnClickListener(v -> {


            purchaseCoins(4);

        });

        button_buy_10000_coins.setOnClickListener(v -> {


            purchaseCoins(5);

        });
    }

    /**
     * Connects the billing client; on success it queries products and resets the retry counter.
     * Each disconnect schedules another attempt after getRetryDelay, and once five disconnects
     * have been counted without a success in between, the next call logs and stops.
     */
    private void startBillingConnection() {
        if (retryAttempts >= MAX_RETRY_ATTEMPTS) {
            Log.e("BillingClient", "Too many attempts to reconnect, giving up.");
            return;
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    queryProducts();
                    retryAttempts = 0; // Сбрасываем счетчик после успешного подключения
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                retryAttempts++;
                long delay = getRetryDelay(retryAttempts);
                Log.w("BillingClient", "Service disconnected, retrying in " + delay + " ms (attempt " + retryAttempts + ")");

                new Handler().postDelayed(() -> startBillingConnection(), delay);
            }
        });
    }

    /**
     * Doubles the wait per attempt with a 30 s cap: attempt 1 waits 2000 ms, 4 waits 16000 ms, and
     * 5 would be 32000 ms but is capped to 30000 ms.
     */
    private long getRetryDelay(int attempt) {
        // Экспоненциальная задержка: 1s, 2s, 4s, 8s, 16s и т.д.
        long baseDelay = 1000; // 1 секунда
        long maxDelay = 30000; // 30 секунд
        return Math.min((long) Math.pow(2, attempt) * baseDelay, maxDelay);
    }
    /**
     * Null until the product query answers; purchaseCoins refuses to start a purchase while it is
     * null.
     */
    private List<ProductDetails> products;
    /**
     * Requests details for six in-app products, product_0 to product_5, which processPurchase maps
     * to remove ads and five hint packs.
     */
    private void queryProducts() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("product_0")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("product_1")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("product_2")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("product_3")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("product_4")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("product_5")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(params, (billingResult, result) -> {
            // Stored whatever the response code is, so a failed query can leave an empty list that
            // makes purchaseCoins show an error.
            products = result;
            handler.postDelayed(() -> {

            }, 2000);
        });
    }

    /**
     * Rejects an index outside the loaded product list with an error toast; otherwise starts the
     * purchase flow, whose result arrives in purchasesUpdatedListener.
     */
    public void purchaseCoins(int num) {
        if (products == null || num < 0 || num >= products.size()) {
            Toast.makeText(this, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
            return;
        }

        ProductDetails productDetails = products.get(num);

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsList)
                .build();

        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Success with a purchase list hands each purchase to handlePurchase; a cancelled purchase and
     * any other error both show the same error toast.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            // Пользователь отменил покупку
            Toast.makeText(this, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
        } else {


            // Обработка другой ошибки
            Toast.makeText(this, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Ignores pending or other non-purchased states. An unacknowledged purchase is granted only
     * after the acknowledge call returns OK, and an already acknowledged one is granted at once.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        String purchaseToken = purchase.getPurchaseToken();

        // Проверяем, был ли товар куплен, но еще не подтвержден
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {


                        // Покупка успешно подтверждена, выполняем необходимые действия
                        processPurchase(purchase);
                    }
                }
            });
        } else {
            // Покупка уже подтверждена
            processPurchase(purchase);
        }
    }

    /**
     * Uses the first product ID of the purchase. product_0 stores the remove-ads flag and opens
     * the start screen; product_1 to product_5 add 260, 740, 1360, 3700 and 10000 hints and store
     * them; any other ID is ignored.
     */
    private void processPurchase(Purchase purchase) {
        String productId = purchase.getSkus().get(0); // Предполагаем, что покупка одна
        switch (productId) {
            case "product_0":

                SharedPreferences.Editor editor = sharedPreferencesRemoveAds.edit();
                editor.putBoolean("removeAdsBought", true);
                editor.apply();
                activityStart();

                Toast.makeText(this, getString(R.string.successful_purchase), Toast.LENGTH_SHORT).show();

                break;
            case "product_1":

                mHints = mHints + 260;
                updateStats(mHints, 0, 0);
                textViewHelperPoint.setText(String.valueOf(mHints));

                Toast.makeText(this, getString(R.string.successful_purchase), Toast.LENGTH_SHORT).show();

                break;
            case "product_2":

                mHints = mHints + 740;
                updateStats(mHints, 0, 0);
                textViewHelperPoint.setText(String.valueOf(mHints));

                Toast.makeText(this, getString(R.string.successful_purchase), Toast.LENGTH_SHORT).show();

                break;
            case "product_3":

                mHints = mHints + 1360;
                updateStats(mHints, 0, 0);
                textViewHelperPoint.setText(String.valueOf(mHints));

                Toast.makeText(this, getString(R.string.successful_purchase), Toast.LENGTH_SHORT).show();

                break;
            case "product_4":

                mHints = mHints + 3700;
                updateStats(mHints, 0, 0);
                textViewHelperPoint.setText(String.valueOf(mHints));

                Toast.makeText(this, getString(R.string.successful_purchase), Toast.LENGTH_SHORT).show();
                break;

            case "product_5":

                mHints = mHints + 10000;
                updateStats(mHints, 0, 0);
                textViewHelperPoint.setText(String.valueOf(mHints));

                Toast.makeText(this, getString(R.string.successful_purchase), Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Opening the start screen after remove ads is bought creates fresh screens that read the new
     * flag.
     */
    private void activityStart() {
        Intent intent = new Intent(ActivityPlay.this, ActivityStart.class);
        startActivity(intent);
    }

    /**
     * Adapter for the answer slots. Each slot keeps the shown text, the correct letter, a type (0
     * empty, 1 typed from a key, 2 revealed, 3 space) and the key index that filled it. Handlers
     * replace entries in arrayList_Logo, the same list object, and call setAdapter again to rebind
     * every slot.
     */
    public class RecyclerView_Logo_Keys extends RecyclerView.Adapter<RecyclerView_Logo_Keys.ViewHolder> {

        private final ArrayList<ArrayList_Logo> arrayList_Recycler;

        public RecyclerView_Logo_Keys(ArrayList<ArrayList_Logo> arrayList_Recycler) {
            this.arrayList_Recycler = arrayList_Recycler;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key_logo, parent, false);
            return new ViewHolder(v);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // nullChar is what the slot shows (the typed letter or ""); character is the correct
        // letter.
        final String nullChar = arrayList_Recycler.get(position).getNullChar();
        final String character = arrayList_Recycler.get(position).getCharacter();

        holder.textViewKey.setText(nullChar);

        // true_img gives the base look for every slot: red for a flash, green with the correct
        // letter when solved, yellow with an animated icon on empty slots during reveal,
        // transparent otherwise.
        final int typeCharacter = arrayList_Recycler.get(position).getTypeCharacter();

            // выделяем если true
            if (true_img == 1){
                holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.red));
                holder.imageViewItemKey.setVisibility(View.GONE);
            }else if (true_img == 2){
                holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.green));
                holder.textViewKey.setText(arrayList_Recycler.get(position).getCharacter());
                holder.imageViewItemKey.setVisibility(View.GONE);

            }else if (true_img == 4){

                // In reveal mode only slots showing no text are highlighted, and binding any of
                // them clears hintsActive so key taps are refused until a slot is picked.
                String s = holder.textViewKey.getText().toString();

                // On API 24 and up the drawable is cast to the framework class; below that it is
                // treated as the compat class.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    if(s.isEmpty()){

                        hintsActive = false;
                        holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.yellow));
                        holder.imageViewItemKey.setVisibility(View.VISIBLE);
                        AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) holder.imageViewItemKey.getDrawable();
                        animatedVectorDrawable.start();

                    }else {
                        holder.imageViewItemKey.setVisibility(View.GONE);
                    }
                }else {

                    if(s.isEmpty()){
                        hintsActive = false;
                        holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.yellow));
                        holder.imageViewItemKey.setVisibility(View.VISIBLE);
                        AnimatedVectorDrawableCompat animatedVectorDrawableCompat = (AnimatedVectorDrawableCompat) holder.imageViewItemKey.getDrawable();
                        animatedVectorDrawableCompat.start();
                    }else {
                        holder.imageViewItemKey.setVisibility(View.GONE);
                    }
                }
            }else {
                holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.imageViewItemKey.setVisibility(View.GONE);
            }

            // A revealed slot stays yellow until the image is solved, then shows green with its
            // letter.
            if (typeCharacter == 2){ // если активный символ
                if (true_img == 2){
                    holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.green));
                    holder.textViewKey.setText(arrayList_Recycler.get(position).getCharacter());
                }else {
                    holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.yellow));
                }
            }else if(typeCharacter == 3){
                // Space slots show a dash in place of a letter.
                holder.textViewKey.setText("-");
                holder.textViewKey.setBackgroundResource(R.color.transparent);
            }
            holder.textViewKey.setOnClickListener(v -> {

                if (true_img == 4){
                    // Looks up the first unused key holding the correct letter; only an empty slot
                    // (type 0) accepts the reveal.
                    int pos = listEdit.indexOf(character);

                    if (typeCharacter < 1){

                        listEdit.set(pos, "");
                        play_Son(4);
                        hintsActive = true;
                        // The slot becomes revealed (type 2) and remembers the key; the key is
                        // hidden and listEdit blanked so it cannot be used again, then the normal
                        // mode returns and the answer may now be complete.
                        arrayList_Logo.set(position, new ArrayList_Logo(character, character, 2, pos));
                        arrayList_Keys.set(pos, new ArrayList_qKeys(character, 1, 1));
                        arrayListNull.set(position, 1);
                        totalCharacter = totalCharacter + 1;
                        true_img = 0;
                        adapterKeys.notifyItemChanged(pos);
                        recyclerViewLogoKeys.setAdapter(adapterLogo);
                        checkResult();

                    }else {
                        play_Son(7);
                    }
                }else {
                    // Outside reveal mode only typed slots react: the letter goes back to the key
                    // it came from, which is shown again as type 0, and the slot is emptied and
                    // uncounted. Revealed slots cannot be cleared this way.
                    if (arrayList_Recycler.get(position).getTypeCharacter() == 1) { // если введённый символ
                        play_Son(5);
                        if (!arrayList_Recycler.get(position).getNullChar().isEmpty()) {

                            int positionCame = arrayList_Recycler.get(position).getPositionCame();
                            arrayList_Keys.set(positionCame, new ArrayList_qKeys(arrayList_Recycler.get(position).getNullChar(), 0, 0));
                            arrayList_Logo.set(position, new ArrayList_Logo("", arrayList_Recycler.get(position).getCharacter(), 0, 0));
                            arrayListNull.set(position, 0);
                            totalCharacter = totalCharacter - 1;
                            adapterKeys.notifyItemChanged(positionCame);
                            recyclerViewLogoKeys.setAdapter(adapterLogo);
                        }
                    }
                }
            });
    }

    @Override
    public int getItemCount() {
        return arrayList_Recycler.size();
    }


        /**
         * Holds the slot's text, animated icon and background; the cell is width/11 wide and
         * width/9 high, so a width of 1080 gives 98 by 120 px.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewKey;
        private final ImageView imageViewItemKey;
        private final RelativeLayout relativeLayoutItemKeys;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewKey = itemView.findViewById(R.id.textViewItemKeyLogo);
            imageViewItemKey = itemView.findViewById(R.id.imageView_itemKey);
            relativeLayoutItemKeys = itemView.findViewById(R.id.relativeLayout_itemKeyLogo);
            LinearLayout linearLayoutColumnsHeight = itemView.findViewById(R.id.relativeLayoutItemKeyLogo);
            linearLayoutColumnsHeight.getLayoutParams().width = width / 11;
            linearLayoutColumnsHeight.getLayoutParams().height = width / 9;
            linearLayoutColumnsHeight.requestLayout();
        }
    }
}

//  RecyclerView клавиш (Задаем исходные данные, вставляем нужные символы в нужную позицию)

public class RecyclerView_Keys extends RecyclerView.Adapter<RecyclerView_Keys.ViewHolder> {
        /**
         * The same list object as arrayList_Keys; a key's view state 0 shows it, 1 hides it while
         * its letter sits in a slot, and 2 plays the delete animation then hides it.
         */
        private final ArrayList<ArrayList_qKeys> arrayList_Recycler;

        public RecyclerView_Keys(ArrayList<ArrayList_qKeys> arrayList_Recycler) {
            this.arrayList_Recycler = arrayList_Recycler;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            int mView = arrayList_Recycler.get(position).getmView();
            if (mView == 1){
                holder.linearLayout.setVisibility(View.INVISIBLE);
            }else if (mView == 2){
                Animation itemArrayAnimation = AnimationUtils.loadAnimation(ActivityPlay.this, R.anim.animation_delete);
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.linearLayout.startAnimation(itemArrayAnimation);
                itemArrayAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        holder.linearLayout.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }else {
                holder.linearLayout.setVisibility(View.VISIBLE);
            }

            holder.textViewKey.setText(arrayList_Recycler.get(position).getCharacter());

            // Puts the key's letter into the first empty slot from the left, records the key index
            // there, hides the key and checks the answer. With every slot full the loop finds
            // nothing and only the sound plays.
            holder.textViewKey.setOnClickListener(v -> {
                if (hintsActive){
                    play_Son(4); // звук для recycler

                    for (int i = 0; i < arrayListNull.size(); i++) {

                        if (arrayListNull.get(i) == 0) {
                            arrayList_Logo.set(i, new ArrayList_Logo(arrayList_Recycler.get(position).getCharacter(), arrayList_Logo.get(i).getCharacter(), 1, position));
                            // The key keeps type 0 so the delete hint can still find it and give
                            // its slot back.
                            arrayList_Keys.set(position, new ArrayList_qKeys(arrayList_Recycler.get(position).getCharacter(), 0, 1));
                            arrayListNull.set(i, 1);
                            totalCharacter = totalCharacter + 1;
                            adapterKeys.notifyItemChanged(position);
                            recyclerViewLogoKeys.setAdapter(adapterLogo);
                            checkResult();
                            break;
                        }
                    }
                }else {
                    play_Son(7);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList_Recycler.size();
        }

        /**
         * Key cells are width/9 wide and width/7 high; with width 1080 that is 120 by 154 px, and
         * eight columns then fill most of the width.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView textViewKey;
            private final LinearLayout linearLayout;
            ViewHolder(@NonNull View itemView) {
                super(itemView);
                textViewKey = itemView.findViewById(R.id.textViewitemKey);
                linearLayout = itemView.findViewById(R.id.relativeLayoutItemKey);
                linearLayout.getLayoutParams().width = width / 9;
                linearLayout.getLayoutParams().height = (width /  7);
                linearLayout.requestLayout();
            }
        }
    }
}
