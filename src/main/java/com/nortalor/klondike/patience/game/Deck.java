package com.nortalor.klondike.patience.game;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * One pile. ESource are the seven tableau piles, ETarget the four foundations, EWaste1 the
 * face-down stock and EWaste2 the face-up waste. mCards runs from the bottom card to the top one.
 */
public class Deck {

    public enum DeckType {
        ESource, ETarget, EWaste1, EWaste2
    }

    DeckType mDeckType;
    ArrayList<Card> mCards = new ArrayList<>();
    /**
     * Where the pile's first card lies on the table.
     */
    Rect mRect = new Rect();

    public Deck(DeckType type) {
        mDeckType = type;
    }

    public ArrayList<Card> getmCards() {
        return mCards;
    }

    Card getTop() {
        return mCards.isEmpty() ? null : mCards.get(mCards.size() - 1);
    }

    /**
     * The cards are drawn with the view's shared paints, so a pile holds nothing of its own to
     * free.
     */
    public void releaseResources() {
    }
}
