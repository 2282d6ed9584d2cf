/*
 * Immutable value holding two strings, a character type number and a position, all set once in the
 * constructor.
 */
package com.Priririx.CharacterQuiz.arrays;

public class ArrayList_Logo {
    private final String mNullChar;
    private final String mCharacter;
    private final int mTypeCharacter;
    private final int positionCame;

    /**
     * The pos argument is stored as positionCame; all fields are final, so a different value needs
     * a new instance.
     */
    public ArrayList_Logo(String nullChar, String character, int typeCharacter, int pos) {
        this.mNullChar = nullChar;
        this.mCharacter = character;
        this.mTypeCharacter = typeCharacter;
        this.positionCame = pos;
    }

    public String getNullChar() {
        return mNullChar;
    }

    public String getCharacter() {
        return mCharacter;
    }

    public int getTypeCharacter() {
        return mTypeCharacter;
    }

    public int getPositionCame() {
        return positionCame;
    }
}
