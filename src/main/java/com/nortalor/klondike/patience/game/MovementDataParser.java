/*
 * Maps between the live piles and cards of a GameView and the index-based fields of a Movement.
 * setGameCardAndDecks fills a move's pile kinds, pile indexes and card identities from the view's
 * pile lists. getFrom and getTo resolve those fields back into Deck objects. getActiveCard then
 * finds the card object with a recorded value and suit in the resolved piles.
 */
package com.nortalor.klondike.patience.game;

import com.nortalor.klondike.patience.game.Deck.DeckType;

public class MovementDataParser {

    public static void setGameCardAndDecks(Movement movement, Deck from, Deck toDeck,
                                           Card mActiveCard, Card mActiveCard1, Card mActiveCard2,
                                           GameView gameView) {
        // Waste piles keep index 0, because only source and target piles are looked up in lists.
        int fromIndex = 0;
        if (from != null && from.mDeckType == DeckType.ESource)
            fromIndex = gameView.mSourceDecks.indexOf(from);
        else if (from != null && from.mDeckType == DeckType.ETarget)
            fromIndex = gameView.mTargetDecks.indexOf(from);

        // If the pile is missing from its list, indexOf gives -1 and neither fNum nor fType is
        // written, so both keep their earlier values.
        if (from != null && fromIndex != -1) {
            movement.fNum = fromIndex;
            movement.fType = from.mDeckType;
        }
        int toIndex = 0;
        if (toDeck != null && toDeck.mDeckType == DeckType.ESource)
            toIndex = gameView.mSourceDecks.indexOf(toDeck);
        else if (toDeck != null && toDeck.mDeckType == DeckType.ETarget)
            toIndex = gameView.mTargetDecks.indexOf(toDeck);

        // Unlike the from side, toNum is written even when it is -1, and a null destination leaves
        // toType untouched.
        movement.toNum = toIndex;
        if (toDeck != null)
            movement.toType = toDeck.mDeckType;

        // A null card leaves its value at -1 and its land null, which the Movement encoders both
        // write as -1.
        if (mActiveCard != null) {
            movement.mValue = mActiveCard.mCardValue;
            movement.mLand = mActiveCard.mCardLand;
        }

        if (mActiveCard1 != null) {
            movement.mValue1 = mActiveCard1.mCardValue;
            movement.mLand1 = mActiveCard1.mCardLand;
        }

        if (mActiveCard2 != null) {
            movement.mValue2 = mActiveCard2.mCardValue;
            movement.mLand2 = mActiveCard2.mCardLand;
        }
    }

    public static Deck getFrom(Movement moveState, GameView gameView) {
        Deck fromDeck = null;
        // A null move, a pile kind with no branch, or a negative index yields null; waste kinds
        // ignore fNum.
        if (moveState != null) {
            if (moveState.fType == DeckType.EWaste1) {
                fromDeck = gameView.mWasteDeck;
            } else if (moveState.fType == DeckType.EWaste2) {
                fromDeck = gameView.mWasteDeck2;
            } else if (moveState.fType == DeckType.ESource && moveState.fNum >= 0) {
                fromDeck = gameView.mSourceDecks.get(moveState.fNum);
            } else if (moveState.fType == DeckType.ETarget && moveState.fNum >= 0) {
                fromDeck = gameView.mTargetDecks.get(moveState.fNum);
            }
        }
        return fromDeck;
    }

    /**
     * Mirror of getFrom, using toType and toNum.
     */
    public static Deck getTo(Movement moveState, GameView gameView) {
        Deck toDeck = null;
        if (moveState != null) {
            if (moveState.toType == DeckType.EWaste1) {
                toDeck = gameView.mWasteDeck;
            } else if (moveState.toType == DeckType.EWaste2) {
                toDeck = gameView.mWasteDeck2;
            } else if (moveState.toType == DeckType.ESource && moveState.toNum >= 0) {
                toDeck = gameView.mSourceDecks.get(moveState.toNum);
            } else if (moveState.toType == DeckType.ETarget && moveState.toNum >= 0) {
                toDeck = gameView.mTargetDecks.get(moveState.toNum);
            }
        }
        return toDeck;
    }

    public static Card getActiveCard(int mCardValue, Card.CardLand mCardLand, Deck toDeck, Deck fromDeck,
                                     GameView gameView) {

        // -1 marks that no card was recorded, so nothing is searched and null is returned.
        if (mCardValue != -1) {
            //for waste to waste move
            if (toDeck != null && toDeck.mDeckType == DeckType.EWaste1
                    && fromDeck != null && fromDeck.mDeckType == DeckType.EWaste1) {
                // For a move from the first waste pile onto itself, the card may sit in either
                // waste pile; the second pile is searched first and its match wins.
                for (Card ca : gameView.mWasteDeck2.mCards) {
                    if (ca.mCardValue == mCardValue && ca.mCardLand == mCardLand) {
                        return ca;
                    }
                }

                for (Card ca : gameView.mWasteDeck.mCards) {
                    if (ca.mCardValue == mCardValue && ca.mCardLand == mCardLand) {
                        return ca;
                    }
                }

            } else if (fromDeck != null) {
                // Returns the first card in the source pile with the same value and suit, or null
                // if none match.
                for (Card ca : fromDeck.mCards) {
                    if (ca.mCardValue == mCardValue && ca.mCardLand == mCardLand) {
                        return ca;
                    }
                }
            }
        }
        return null;
    }
}
