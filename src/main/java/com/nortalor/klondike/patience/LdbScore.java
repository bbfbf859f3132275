package com.nortalor.klondike.patience;

/**
 * @desc A leaderboard score; only passed around and stored, never read field by field.
 */
public class LdbScore {
}
