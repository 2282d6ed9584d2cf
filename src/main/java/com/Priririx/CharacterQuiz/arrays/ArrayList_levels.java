/*
 * Immutable per-level summary read by AdapterLevels: the id, a count shown out of 40, and the star
 * requirement that decides locking.
 */
package com.Priririx.CharacterQuiz.arrays;

public class ArrayList_levels {
    private final int mID;
    private final int mTrue;
    private final int mMax;

    public ArrayList_levels(int id, int trueCount, int max) {
        mID = id;
        mTrue = trueCount;
        mMax = max;
    }

    public int get_ID() {
        return mID;
    }

    public int get_true() {
        return mTrue;
    }

    public int get_max() {return mMax; }
}
