package com.nortalor.klondike.patience.game;

import android.graphics.Rect;

/**
 * One playing card. mCardValue runs from 1 (ace) to 13 (king); mTurned is true when the face
 * shows. mRect is where the card was last drawn.
 */
public class Card {

    public enum CardLand {
        EClub, EDiamond, EHeart, ESpade
    }

    public int mCardValue;
    public CardLand mCardLand;
    public boolean mTurned;
    /**
     * Kept for cards of the second waste pile only: the draw this card came with, and its place
     * in that draw (0 to 2), so a draw of three can be fanned and undone.
     */
    public int flipcardnum;
    public int undoCardPosNum;
    public Rect mRect = new Rect();

    public Card(int value, CardLand land, boolean turned) {
        mCardValue = value;
        mCardLand = land;
        mTurned = turned;
    }

    boolean isRed() {
        return mCardLand == CardLand.EDiamond || mCardLand == CardLand.EHeart;
    }
}
