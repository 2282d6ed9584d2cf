/*
 * Fills a grid of square image cells from assets under logos/, sized from a width the caller
 * passes in. An entry whose get_true() is 1 shows the imageViewTrue overlay and the completion
 * background, and for image type 0 loads an "_o" variant of its image. Tapping a cell starts
 * ActivityPlay with the entry's id as the "mID" extra.
 */
package com.Priririx.CharacterQuiz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Priririx.CharacterQuiz.R;
import com.Priririx.CharacterQuiz.activity.ActivityPlay;
import com.Priririx.CharacterQuiz.arrays.ArrayList_level;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterLevel extends RecyclerView.Adapter<AdapterLevel.ViewHolder>{

    private final ArrayList<ArrayList_level> list_Items;
    private final Context context;
    /**
     * Width in pixels split across three cells; each cell gets width / 3 in both directions, so
     * 1080 gives 360 by 360, and integer division drops any remainder.
     */
    private final int width;

    public AdapterLevel(ArrayList<ArrayList_level> list_Items, Context context, int width) {
        this.list_Items = list_Items;
        this.context = context;
        this.width = width;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        int id = list_Items.get(position).get_id();
        String imgName = list_Items.get(position).get_img();
        int typeImg = list_Items.get(position).get_type_img();
        String url;

        if(list_Items.get(position).get_true() == 1) {
            if(typeImg == 0) {
                // String.replace changes every ".png" in the name, so "cat.png" becomes
                // "cat_o.png"; a name without ".png" is loaded unchanged.
                url = "file:///android_asset/logos/" + imgName.replace(".png", "_o.png");
            } else {
                url = "file:///android_asset/logos/" + imgName;
            }

            // Visibility is set in both branches because holders are recycled; without the GONE
            // calls a reused cell would keep an earlier item's completed look.
            holder.imageViewTrue.setVisibility(View.VISIBLE);
            holder.backgroundCompleted.setVisibility(View.VISIBLE);
        } else {
            // Entries not marked 1 always load the plain image, whatever their image type.
            url = "file:///android_asset/logos/" + imgName;

            holder.imageViewTrue.setVisibility(View.GONE);
            holder.backgroundCompleted.setVisibility(View.GONE);
        }

        Picasso.get().load(url).into(holder.imageView);

        holder.imageView.setOnClickListener((view) -> {
            Intent intent = new Intent(context, ActivityPlay.class);
            intent.putExtra("mID", id);

            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list_Items.size();
    }

    /**
     * Not static, so the constructor can read the adapter's width field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageViewTrue, imageView;
        private final LinearLayout backgroundCompleted;

        @SuppressLint("CutPasteId")
        ViewHolder(View itemView) {
            super(itemView);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.linearLayoutItemLevel);
            imageViewTrue = itemView.findViewById(R.id.imageViewItemLevelTrue);
            imageView = itemView.findViewById(R.id.imageViewItemLevel);
            backgroundCompleted = itemView.findViewById(R.id.backgroundCompleted);

            // Both sides use the same value, keeping each cell square.
            relativeLayout.getLayoutParams().width = width / 3;
            relativeLayout.getLayoutParams().height = width / 3;

            relativeLayout.requestLayout();
        }
    }
}
