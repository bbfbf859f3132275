package com.nortalor.klondike.patience.structure;

/**
 * @desc How often a winnable deal was tried and won, as the game server counts it.
 */
public class Winnable {

    int no_of_attempts;
    int no_of_wins;

    public int getNo_of_attempts() {
        return no_of_attempts;
    }

    public int getNo_of_wins() {
        return no_of_wins;
    }
}
