/*
 * Immutable value holding one character string, its type number and a view number, set in the
 * constructor and read through getters; changing one means building a new object.
 */
package com.Priririx.CharacterQuiz.arrays;

public class ArrayList_qKeys {
    private final String mCharacter;
    private final int mTypeCharacter;
    private final int mView;

    public ArrayList_qKeys(String character, int typeCharacter, int view) {
        this.mCharacter = character;
        this.mTypeCharacter = typeCharacter;
        this.mView = view;
    }

    public String getCharacter() {
        return mCharacter;
    }

    public int getTypeCharacter() {
        return mTypeCharacter;
    }

    public int getmView() {
        return mView;
    }
}
