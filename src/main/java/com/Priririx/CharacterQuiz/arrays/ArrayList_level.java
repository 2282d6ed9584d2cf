/*
 * Immutable item read by AdapterLevel: the id becomes the launch extra, and the image name and
 * type build the asset path.
 */
package com.Priririx.CharacterQuiz.arrays;

public class ArrayList_level {
    private final int mID;
    private final String mName;
    private final String mImg;
    private final int mImgType;
    /**
     * AdapterLevel treats only the value 1 as completed; any other value shows the plain image
     * without the completion overlay.
     */
    private final int mTrue;

    public ArrayList_level(int id, String name, String img, int img_type, int isTrue) {
        mID = id;
        mName = name;
        mImg = img;
        mImgType = img_type;
        mTrue = isTrue;
    }

    public int get_id() {
        return mID;
    }

    public String get_name() {
        return mName;
    }

    public String get_img() {
        return mImg;
    }

    public int get_type_img() {
        return mImgType;
    }

    public int get_true() {
        return mTrue;
    }
}
