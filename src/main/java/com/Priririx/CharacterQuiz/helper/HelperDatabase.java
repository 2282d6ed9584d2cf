/*
 * Reads and updates quiz progress in a bundled SQLite database opened through SQLiteAssetHelper.
 * It uses two tables: tb_levels holds, for each level, a solved count (true_logos) and an unlock
 * threshold (max), and tb_logos holds each logo's name, image, image type, solved flag and level.
 * Each query method walks a cursor from its first row into a list or a single value. The update
 * methods set a logo's solved flag and add one to a level's count by reading it first and then
 * writing it back.
 */
package com.Priririx.CharacterQuiz.helper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Priririx.CharacterQuiz.arrays.ArrayList_level;
import com.Priririx.CharacterQuiz.arrays.ArrayList_levels;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class HelperDatabase  extends SQLiteAssetHelper {

    /**
     * The file name and version are passed to SQLiteAssetHelper, which supplies this database from
     * the app's assets.
     */
    private static final String DATABASE_NAME = "l_d_dba.db";
    private static final int  DATABASE_VERSION = 1;

    public HelperDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

//    LEVELS
    @SuppressLint("Range")
    public ArrayList<ArrayList_levels> getDatabaseLevels() {
        ArrayList<ArrayList_levels> array_list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        @SuppressLint("Recycle") Cursor res = db.rawQuery("select * from tb_levels ", null);
        // With an empty table, isAfterLast is already true, so the loop is skipped and an empty
        // list is returned.
        res.moveToFirst();

        while (!res.isAfterLast()) {
            int id = res.getInt(res.getColumnIndex("id"));
            int true_logos = res.getInt(res.getColumnIndex("true_logos"));
            int max = res.getInt(res.getColumnIndex("max"));

            array_list.add(new ArrayList_levels(id, true_logos, max));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

//    LEVEL
        @SuppressLint("Range")
        public ArrayList<ArrayList_level> getDatabaseLevel(int level) {
            ArrayList<ArrayList_level> array_list = new ArrayList<>();
            SQLiteDatabase db = this.getReadableDatabase();
            // The level number is put straight into the SQL, and the ORDER BY makes list positions
            // follow id order.
            @SuppressLint("Recycle") Cursor res = db.rawQuery("select * from tb_logos  where level =" + level + " ORDER by id", null);
            res.moveToFirst();

            while (!res.isAfterLast()) {
                int id = res.getInt(res.getColumnIndex("id"));
                String name = res.getString(res.getColumnIndex("name"));
                String img = res.getString(res.getColumnIndex("img"));
                int imgType = res.getInt(res.getColumnIndex("m_img"));
                int trueLogo = res.getInt(res.getColumnIndex("true_logo"));

                array_list.add(new ArrayList_level(id,name,img,imgType, trueLogo));
                res.moveToNext();
            }
            res.close();
            return array_list;
        }

//   IMG DATA
    @SuppressLint("Range")
    public ArrayList<String> getImageDataID( int id) {
        ArrayList<String> array_list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        @SuppressLint("Recycle") Cursor res = db.rawQuery("select * from tb_logos  where id =" + id, null);
        // The id must match a row, because the reads below use the first row without checking that
        // one exists.
        res.moveToFirst();

        String name = res.getString(res.getColumnIndex("name"));
            String img = res.getString(res.getColumnIndex("img"));
            int imgType = res.getInt(res.getColumnIndex("m_img"));
            int trueLogo = res.getInt(res.getColumnIndex("true_logo"));
            int level = res.getInt(res.getColumnIndex("level"));
        // The list always has five strings in this order: name, img, imgType, trueLogo, level;
        // callers read them by position.
        array_list.add(name);array_list.add(img);array_list.add(String.valueOf(imgType));array_list.add(String.valueOf(trueLogo));array_list.add(String.valueOf(level));

        res.close();
        return array_list;
    }

    public void updateIsTrueLogo(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Setting the flag to 1 again on a logo that is already solved leaves it unchanged.
        cv.put("true_logo", 1);
        db.update("tb_logos", cv, "id=" + id, null);
    }

    @SuppressLint("Range")
    public int get_StarsLVL(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        @SuppressLint("Recycle") Cursor res = db.rawQuery("select * from tb_levels  where id =" + id, null);
        res.moveToFirst();
        int trueLogos = res.getInt(res.getColumnIndex("true_logos"));
        res.close();
        return  trueLogos;
    }

    public void updateStarsLvl(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Reads the count and then writes it back plus one, so a count of 3 becomes 4. Every call
        // adds one, whatever the logo's flag is.
        cv.put("true_logos", get_StarsLVL(id)+1);
        db.update("tb_levels ", cv, "id=" + id, null);
    }

    @SuppressLint("Range")
    public int get_next_ID(int image_level,int level){
        // Stays 0 when no unsolved logo is found.
        int nextLogoId = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Only ids above image_level are searched, so if every later logo in the level is solved
        // the result is 0, even when earlier ones are still unsolved.
        Cursor res = db.rawQuery("select * from tb_logos where true_logo = 0 and id > " + image_level + " and level = " + level, null );
        if (res.getCount()!=0) {
            res.moveToFirst();
            nextLogoId = res.getInt(res.getColumnIndex("id"));
        }
        res.close();

        return nextLogoId;
    }

//    FINISH GAME
    @SuppressLint("Range")
    public ArrayList<Integer> getLevelsOn( int points) {
        ArrayList<Integer> array_list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        @SuppressLint("Recycle") Cursor res = db.rawQuery("select * from tb_levels ", null);
        res.moveToFirst();

        // These are declared outside the loop and are overwritten on each row.
        int max = 0;
        int true_logos = 0;
        int levels_Count = 0;
        int levels_Overtaken = 0;
        int levels_Finished = 0;

        while (!res.isAfterLast()) {
            max = res.getInt(res.getColumnIndex("max"));
            true_logos = res.getInt(res.getColumnIndex("true_logos"));

            levels_Count ++;

            // Counts a level as unlocked as the level list opens it: with 120 points, levels with
            // max 100 and max 120 both count, and one with max 121 does not.
            if (points >= max)
                levels_Overtaken++;

            // Only a count of exactly 40 marks a level finished; a level with 39 solved does not
            // count.
            if (true_logos == 40)
                levels_Finished ++;
            res.moveToNext();
        }
        // The result is always three values: total levels, unlocked levels, then finished levels.
        array_list.add(levels_Count);
        array_list.add(levels_Overtaken);
        array_list.add(levels_Finished);
        res.close();
        return array_list;
    }
}
