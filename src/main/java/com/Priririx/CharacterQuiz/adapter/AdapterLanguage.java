/*
 * Shows selectable languages, each row with a Picasso-loaded image and a name, inside a dialog
 * passed in by the caller. Tapping a row saves that entry's name, code and image id to the private
 * preferences file "PreferencesSettings", dismisses the dialog and starts ActivityStart. Views are
 * looked up once per ViewHolder, and binding reads the entry at the given position.
 */
package com.Priririx.CharacterQuiz.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Priririx.CharacterQuiz.R;
import com.Priririx.CharacterQuiz.activity.ActivityStart;
import com.Priririx.CharacterQuiz.arrays.ArrayList_Language;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterLanguage extends RecyclerView.Adapter<AdapterLanguage.ViewHolder> {

    private final ArrayList<ArrayList_Language> list_Items;
    private final Context context;
    private final Dialog dialog;

    public AdapterLanguage(ArrayList<ArrayList_Language> list_Items, Context context, Dialog dialog) {
        this.list_Items = list_Items;
        this.context = context;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public AdapterLanguage.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new AdapterLanguage.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Values go into locals so the click lambda keeps this entry's data from bind time instead
        // of looking up by position later.
        int img = list_Items.get(position).get_Img();
        String name = list_Items.get(position).get_Name();
        String code = list_Items.get(position).get_Code();

        Picasso.get().load(img).into(holder.imageView_language);
        holder.textView_name.setText(name);

        holder.linearLayout_item.setOnClickListener((view) -> {

            // All three keys go through one editor, so the saved name, code and image id always
            // come from the same entry.
            SharedPreferences mPreferences = context.getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("language_name", name);
            editor.putString("language_code", code);
            editor.putInt("language_img", img);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the activity started below already sees the new values.
            editor.apply();

            dialog.dismiss();

            Intent intent = new Intent(context, ActivityStart.class);
            // With CLEAR_TOP, if ActivityStart is already in the task, the activities above it are
            // finished instead of a second copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list_Items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView_name;
        private final ImageView imageView_language;
        private final LinearLayout linearLayout_item;

        ViewHolder(View itemView) {
            super(itemView);
            textView_name = itemView.findViewById(R.id.textView_itemLanguage);
            imageView_language = itemView.findViewById(R.id.imageView_itemLanguage);
            linearLayout_item = itemView.findViewById(R.id.linearLayout_language_item);
        }
    }
}
