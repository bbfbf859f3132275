/*
 * Holds one recorded move: the kinds and indexes of its source and destination piles, up to three
 * moved cards and a turned flag. It also turns a JSON array of such moves into a compact string.
 * Each move becomes its fields joined by ':', using the two enum encoders below, and moves are
 * joined by ','. The one-card format writes one card and the three-card format writes all three.
 */
package com.nortalor.klondike.patience.game;

import com.nortalor.klondike.patience.game.Deck.DeckType;
import com.google.gson.Gson;

public class Movement {

    /**
     * fNum and toNum index into the source or target pile lists; for waste piles the index is
     * ignored when the deck is resolved.
     */
    public DeckType fType;
    public DeckType toType;
    public int fNum;
    public int toNum;

    public Card.CardLand mLand;
    /**
     * Encoded as "1" when set and "0" otherwise.
     */
    public boolean pTurned = false;
    /**
     * -1 means no card was recorded and is written out as is; the two later card slots are encoded
     * only by the three-card format.
     */
    public int mValue = -1;
    public int score;
    public Card.CardLand mLand1;
    public int mValue1 = -1;
    public Card.CardLand mLand2;
    public int mValue2 = -1;

    /**
     * Example: a move of a heart valued 5 from source pile 2 to target pile 0, with no turn,
     * encodes as S:T:2:0:H:5:0.
     */
    public static String parseSolutionForServerDraw1(String solution) {
        StringBuffer parsedSolution = new StringBuffer();

        Gson gson = new Gson();
        Movement[] moves = gson.fromJson(solution, Movement[].class);

        if (moves != null) {
            for (Movement movement : moves) {
                StringBuffer buffer = new StringBuffer(getEncodedDeckType(movement.fType) + ":" +
                        getEncodedDeckType(movement.toType) + ":" + movement.fNum + ":" + movement.toNum
                        + ":" + getEncodedCardLandType(movement.mLand) + ":" + movement.mValue + ":" + (movement.pTurned ? "1" : "0"));
                parsedSolution.append(buffer).append(",");
            }
        }

        // Drops the trailing comma left after the last move.
        return parsedSolution.toString().substring(0, parsedSolution.length() - 1);
    }

    public static String parseSolutionForServerDraw3(String solution) {
        StringBuffer parsedSolution = new StringBuffer();

        Gson gson = new Gson();
        Movement[] moves = gson.fromJson(solution, Movement[].class);

        // Same layout as the one-card format, with the second and third cards' suit and value
        // inserted before the turn flag.
        for (Movement movement : moves) {
            StringBuffer buffer = new StringBuffer(getEncodedDeckType(movement.fType) + ":" +
                    getEncodedDeckType(movement.toType) + ":" + movement.fNum + ":" + movement.toNum
                    //Card 0
                    + ":" + getEncodedCardLandType(movement.mLand)
                    + ":" + movement.mValue
                    //Card 1
                    + ":" + getEncodedCardLandType(movement.mLand1)
                    + ":" + movement.mValue1
                    //Card 2
                    + ":" + getEncodedCardLandType(movement.mLand2)
                    + ":" + movement.mValue2
                    //turn
                    + ":" + (movement.pTurned ? "1" : "0"));
            parsedSolution.append(buffer).append(",");
        }

        return parsedSolution.toString().substring(0, parsedSolution.length() - 1);
    }

    /**
     * A null land encodes as -1, and a value with no case here yields an empty string.
     */
    static String getEncodedCardLandType(Card.CardLand land) {
        String response = "";
        if (land == null) {
            response = "-1";
        } else {
            switch (land) {
                case EClub:
                    response = "C";
                    break;
                case EDiamond:
                    response = "D";
                    break;
                case EHeart:
                    response = "H";
                    break;
                case ESpade:
                    response = "S";
                    break;

            }
        }
        return response;
    }

    /**
     * Same scheme for pile kinds: null becomes -1, and a kind with no case yields an empty string.
     */
    static String getEncodedDeckType(Deck.DeckType deckType) {
        String response = "";
        if (deckType == null) {
            response = "-1";
        } else {
            switch (deckType) {
                case ESource:
                    response = "S";
                    break;
                case ETarget:
                    response = "T";
                    break;
                case EWaste1:
                    response = "W1";
                    break;
                case EWaste2:
                    response = "W2";
                    break;

            }
        }
        return response;
    }
}
