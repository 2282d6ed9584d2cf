/*
 * Lists levels as cards showing the level number, a progress bar and percentage out of 40, and a
 * star requirement. A level is locked when its get_max() exceeds the numStars value given to the
 * constructor; locked cards show the requirement and a lock icon, and tapping one only plays an
 * animation on that icon. Unlocked cards open ActivityLevel with the level id as the "level"
 * extra.
 */
package com.Priririx.CharacterQuiz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Priririx.CharacterQuiz.R;
import com.Priririx.CharacterQuiz.activity.ActivityLevel;
import com.Priririx.CharacterQuiz.arrays.ArrayList_levels;

import java.util.ArrayList;

public class AdapterLevels extends RecyclerView.Adapter<AdapterLevels.ViewHolder> {

    private final ArrayList<ArrayList_levels> list_Items;
    private final Context context;
    /**
     * Fixed for the adapter's life, so a level can only change between locked and unlocked when a
     * new adapter is built.
     */
    private final int numStars;

    public AdapterLevels(ArrayList<ArrayList_levels> list_Items, Context context, int numStars) {
        this.list_Items = list_Items;
        this.context = context;
        this.numStars = numStars;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_levels, parent, false);
        return new ViewHolder(listItem);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        int id = list_Items.get(position).get_ID();
        int trueCount = list_Items.get(position).get_true();
        int max = list_Items.get(position).get_max();

        // Concatenating with an empty string turns the int into text; setText(int) would treat it
        // as a string resource id instead.
        holder.textViewStars.setText("" + max);
        holder.textViewLevel.setText(context.getString(R.string.level) + " " + id);

        // The range is fixed at 40 to match the "/40" label, so the count is used as progress
        // directly.
        holder.progressBar.setMax(40);
        holder.progressBar.setProgress(trueCount);

        // Each of the 40 items is worth 2.5 percent, and the cast truncates: 17 gives 42.5 and
        // shows 42%, while 40 shows 100%.
        holder.textViewPercentage.setText((int) (trueCount * 2.5) + "%");
        holder.textViewTrueLogo.setText(trueCount + "/40");

        holder.linearLayout.setOnClickListener((view) -> {
            // Same test as the display block below: max 30 with numStars 25 plays the animation
            // instead of opening the level, while max 25 opens it.
            if (max > numStars) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.animation_delete);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.startAnimation(animation);
            } else {
                Intent intent = new Intent(context, ActivityLevel.class);
                intent.putExtra("level", id);

                context.startActivity(intent);
            }
        });

        // Every affected view and the icon are set in both branches because holders are recycled;
        // skipping one would carry a locked or unlocked look into another row.
        if (max > numStars) {
            holder.textViewStars.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.ic_lock_levels);
            holder.lockedLevels.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.textViewTrueLogo.setVisibility(View.INVISIBLE);
            holder.starLevelsLock.setVisibility(View.VISIBLE);
        } else {
            holder.textViewStars.setVisibility(View.INVISIBLE);
            holder.imageView.setImageResource(R.drawable.ic_play);
            holder.lockedLevels.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.textViewTrueLogo.setVisibility(View.VISIBLE);
            holder.starLevelsLock.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list_Items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;
        private final LinearLayout linearLayout;
        private final TextView textViewLevel, textViewStars, textViewPercentage, textViewTrueLogo;
        private final ImageView imageView;
        private final LinearLayout lockedLevels;
        private final ImageView starLevelsLock;

        ViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.ItemLvlprogressBar);
            linearLayout = itemView.findViewById(R.id.linearLayoutItemLevels);
            textViewLevel = itemView.findViewById(R.id.textViewItemLevel);
            textViewStars = itemView.findViewById(R.id.textViewItemLevelStars);
            textViewPercentage = itemView.findViewById(R.id.textViewItemLevelPercentage);
            textViewTrueLogo = itemView.findViewById(R.id.textView_levels_true_max);
            imageView = itemView.findViewById(R.id.imageView_lock);
            lockedLevels = itemView.findViewById(R.id.lockedLevels);
            starLevelsLock = itemView.findViewById(R.id.starLevels);
        }
    }
}
