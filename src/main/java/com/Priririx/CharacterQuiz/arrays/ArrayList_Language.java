/*
 * Immutable language entry holding a name, a code and an image resource id, which AdapterLanguage
 * shows in a row and saves on selection.
 */
package com.Priririx.CharacterQuiz.arrays;

public class ArrayList_Language {
    private final String mName;
    private final String mCode;
    private final int mImg;

    public ArrayList_Language(String name, String code, int img) {
        mName = name;
        mCode = code;
        mImg = img;
    }

    public int get_Img() {
        return mImg;
    }

    public String get_Name() {
        return mName;
    }

    public String get_Code() { return mCode; }
}
