package com.nortalor.klondike.patience.game;

import android.graphics.Rect;

/**
 * One card as saved with the game state (Gson JSON). The field names are the stored keys.
 */
public class CardCrux {

    int value;
    Card.CardLand land;
    boolean turned;
    int flipcardnum;
    int undoCardPosNum;
    Rect rect;

    public CardCrux(int value, Card.CardLand land, boolean turned, int flipcardnum,
                    int undoCardPosNum, Rect rect) {
        this.value = value;
        this.land = land;
        this.turned = turned;
        this.flipcardnum = flipcardnum;
        this.undoCardPosNum = undoCardPosNum;
        this.rect = rect;
    }

    Card toCard() {
        Card card = new Card(value, land, turned);
        card.flipcardnum = flipcardnum;
        card.undoCardPosNum = undoCardPosNum;
        return card;
    }
}
