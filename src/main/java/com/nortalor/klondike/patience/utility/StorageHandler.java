/*
 * Keeps an in-memory copy of the solitaire settings, statistics, undo lists and saved game
 * positions, and writes changes through to the persistent Storage class. The static block loads
 * every cached value from Storage once, when the class is first used. After that, setters update
 * the cache and Storage together, and getters read only the cache. Game positions work
 * differently: saveGameState(...) with callType 0 or 2 only stages a position in memory, and the
 * no-argument saveGameState() or saveDailyGameState() must be called later to persist it.
 * getGameState(boolean) and getInitGameState(boolean) turn a stored position back into one string
 * joined by "__".
 */
package com.nortalor.klondike.patience.utility;

import com.nortalor.klondike.patience.game.Movement;

import java.util.ArrayList;

public class StorageHandler {

    /**
     * The static block overwrites every field from here through five_draw_count with its stored
     * value, so these literal initial values are not what callers will see.
     */
    private static boolean sound = false;
    private static boolean timer = false;
    private static boolean isReviewed = true;
    /**
     * Public counters can be assigned directly, but that changes only the cache; the matching
     * setter is what also writes the value to Storage.
     */
    public static int game_played = 0;
    public static int game_solved = 0;
    public static int high_score = 0;
    public static int best_time = 0;

    public static int theme_no = 3;
    public static int card_type = 2;
    public static int drawType = 1;

    public static int vegas_game_played = 0;
    public static int vegas_game_solved = 0;
    public static int vegas_high_score = -52;
    public static int vegas_worst_score = -52;

    public static int vegas_game_played_cum = 0;
    public static int vegas_game_solved_cum = 0;
    public static int vegas_high_score_cum = -52;
    public static int vegas_current_score_cum = 0;
    public static int numOfMoveMade = 0;

    public static int replayGameNum = -1;
    public static int scoring_type = 0;
    private static int numOfCumMoveMade = 0;

    private static int numOfDailyMoveMade = 0;
    private static boolean isPlusDone = false;
    private static boolean isHardTimePopUpShow = false;
    private static boolean isMoveDetected = false;
    private static boolean isMoveDetectedDaily = false;

    private static boolean isOptionMenuUsed = false;
    private static boolean isAppOpenFirstTime = true;
    public static int standard_game_type = -1;
    private static boolean isFallAnimActive = true;
    private static boolean isDailyNotificationActive = true;
    private static boolean isDailyNotificationTimerActive = false;
    /**
     * Undo histories for the regular and daily games, loaded from Storage and replaced as a whole
     * by setUndoList.
     */
    private static ArrayList<Movement> moveStates;
    private static ArrayList<Movement> moveStatesDaily;
    /**
     * Callers update this counter in memory; it reaches Storage only when
     * setNoOfCardUsedFromWaste() is called.
     */
    public static int five_draw_count = 0;

    static {
        // Runs once, on the first use of the class and before any of its methods, so every getter
        // returns a stored value rather than a default.
        sound = Storage.getSound();
        isReviewed = Storage.getIsReviewed();
        game_played = Storage.getGameCount();
        game_solved = Storage.getGameSolved();
        high_score = Storage.getHighScore();
        best_time = Storage.getBestTime();
        vegas_game_played = Storage.getVegasGameCount();
        vegas_game_solved = Storage.getVegasGameSolved();
        vegas_high_score = Storage.getVegasHighScore();
        vegas_worst_score = Storage.getVegasWorstScore();

        vegas_game_played_cum = Storage.getVegasCumGameCount();
        vegas_game_solved_cum = Storage.getVegasCumGameSolved();
        vegas_high_score_cum = Storage.getVegasCumHighScore();
        vegas_current_score_cum = Storage.getVegasCumCurrentScore();
        scoring_type = Storage.getScoringType();

        theme_no = Storage.getGameThemeNo();
        drawType = Storage.getGameDrawType();
        timer = Storage.getTimer();
        card_type = Storage.getCardType();
        // The same Storage getter is read twice, with false for the regular game and true for the
        // daily game; isMoveDetected and getUndoList below follow the same flag convention.
        numOfMoveMade = Storage.getNumOfMoveMade(false);
        numOfDailyMoveMade = Storage.getNumOfMoveMade(true);
        numOfCumMoveMade = Storage.getNumOfCumMoveMade();
        isPlusDone = Storage.getIsPlus();
        isHardTimePopUpShow = Storage.isPopupshow();
        isMoveDetected = Storage.isMoveDetected(false);
        isMoveDetectedDaily = Storage.isMoveDetected(true);
        isOptionMenuUsed = Storage.isOptionMenuUsed();
        isAppOpenFirstTime = Storage.isAppInViteFirstTime();
        standard_game_type = Storage.getWinningDealStatus();
        isFallAnimActive = Storage.isFallAnimActive();
        moveStates = Storage.getUndoList(false);
        moveStatesDaily = Storage.getUndoList(true);
        five_draw_count = Storage.getNoOfCardUsedFromWaste();

        // A saved position replaces the in-memory one only when Storage returns one, so with
        // nothing saved, state and dailyState stay null.
        String[] savedState = Storage.getGameState();
        if (savedState != null)
            state = savedState;
        String[] savedDailyState = Storage.getDailyGameState();
        if (savedDailyState != null)
            dailyState = savedDailyState;

        isDailyNotificationActive = Storage.isDailyNotificationActive();
        isDailyNotificationTimerActive = Storage.isDailyNotificationTimerActive();
        replayGameNum = Storage.getReplayGameNum();
    }

    /**
     * These two fields are declared after the static block and have no initializer, so the values
     * the block loads stay in place. Adding "= null" here would run after the block and throw the
     * loaded positions away.
     */
    private static String[] state;
    private static String[] dailyState;

    /**
     * Packs one game position. callType 0 stages it as the regular current game and 2 as the daily
     * current game, both in memory only. 3 writes it to Storage as the initial daily deal, and any
     * other value writes it as the initial regular deal.
     */
    public static void saveGameState(String waste, String waste2, String[] foundations,
                                     String[] piles, int time, int score, int callType, boolean isTimer, int activeScoringType, int drawCardNumber, int noOfTimesCardsGetFromWaste, int gameId) {
        // Joins the foundation strings with "---". For example, {"A","B"} builds "A---B---", and
        // the trim below leaves "A---B".
        String foundationString = "";
        for (String str : foundations) {
            foundationString += str + "---";
        }
        // Removes the trailing "---". The foundations and piles arrays must be non-empty: an empty
        // array leaves an empty string, and substring(0, -3) throws
        // StringIndexOutOfBoundsException.
        foundationString = foundationString.substring(0, foundationString.length() - 3);
        String pileString = "";
        for (String str : piles) {
            pileString += str + "---";
        }
        pileString = pileString.substring(0, pileString.length() - 3);

        // Each call builds a new twelve-slot array, so an earlier staged position is replaced, not
        // merged.
        if (callType == 0) {
            if (state == null)
                state = new String[12];

            // Slot order: 0 waste, 1 waste2, 2 foundations, 3 piles, 4 time, 5 always "0", 6
            // score, 7 isTimer, 8 drawCardNumber, 9 activeScoringType, 10
            // noOfTimesCardsGetFromWaste, 11 gameId. Note that 8 and 9 are in the reverse order
            // from the parameter list.
            state = new String[]{waste, waste2, foundationString, pileString, "" + time, "0", "" + score, "" + isTimer, "" + drawCardNumber, "" + activeScoringType, "" + noOfTimesCardsGetFromWaste, "" + gameId};
        } else if (callType == 2) {
            if (dailyState == null)
                dailyState = new String[12];

            dailyState = new String[]{waste, waste2, foundationString, pileString, "" + time, "0", "" + score, "" + isTimer, "" + drawCardNumber, "" + activeScoringType, "" + noOfTimesCardsGetFromWaste, "" + gameId};
        } else if (callType == 3) {
            // Unlike callType 0 and 2, this branch and the one below write to Storage right away
            // and leave state and dailyState unchanged.
            Storage.saveInitDailyGameState(waste,
                    waste2,
                    foundationString,
                    pileString, time, score, isTimer, activeScoringType, drawCardNumber, noOfTimesCardsGetFromWaste, gameId);
        } else {
            Storage.saveInitGameState(waste,
                    waste2,
                    foundationString,
                    pileString, time, score, isTimer, activeScoringType, drawCardNumber, noOfTimesCardsGetFromWaste, gameId);
        }
    }

    /**
     * Writes the staged regular position to Storage. After resetOldGameData() it passes null,
     * because that method clears the cache.
     */
    public static void saveGameState() {
        Storage.saveGameState(state);
    }

    public static void saveDailyGameState() {
        Storage.saveDailyGameState(dailyState);
    }

    /**
     * Clears both the cached regular position and the stored one, so getGameState(false) returns
     * null until a new position is staged.
     */
    public static void resetOldGameData() {
        state = null;
        Storage.resetGame();
    }

    public static void resetDailyOldGameData() {
        dailyState = null;
        Storage.resetDailyGame();
    }

    /**
     * Only checks whether Storage holds a daily game state. It returns the marker "No" when one
     * exists and null when none does; the content is never read.
     */
    public static String getGameState() {
        if (Storage.getDailyGameState(true) != null) {
            return "No";
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the twelve "__"-joined fields from the cached array in slot order. It returns null
     * when no position is cached or when slot 0 is null.
     */
    public static String getGameState(boolean isDaily) {
        // The local copy shadows the static field, so the daily branch can swap in dailyState
        // without touching the regular cache.
        String[] state = StorageHandler.state;
        if (isDaily)
            state = dailyState;
        if (state != null) {
            if (state[0] != null) {
                String waste = state[0];
                String waste2 = state[1];
                String foundationString = state[2];
                String pileString = state[3];
                String time = state[4];
                String percent = state[5];
                String score = state[6];
                String timer = state[7];
                String drawCardType = state[8];
                String scoringType = state[9];
                String noOfTimesCardsGetFromWaste = state[10];
                String gameId = "-1";
                // Arrays loaded from Storage may have only eleven slots; in that case the game id
                // becomes "-1". For example, {w, w2, f, p, "120", "0", "35", "true", "1", "0",
                // "2"} gives "w__w2__f__p__120__0__35__true__1__0__2__-1".
                if (state.length == 12)
                    gameId = state[11];
                return waste + "__" + waste2 + "__" + foundationString
                        + "__" + pileString + "__" + time + "__" + percent
                        + "__" + score + "__" + timer + "__" + drawCardType + "__" + scoringType + "__" + noOfTimesCardsGetFromWaste + "__" + gameId;
            } else
                return null;
        } else
            return null;
    }

    /**
     * Reads the initial deal from Storage on every call rather than from the cache, and joins it
     * the same way getGameState(boolean) does.
     */
    public static String getInitGameState(boolean isDaily) {
        String[] state = Storage.getInitGameState();
        if (isDaily)
            state = Storage.getInitDailyGameState();
        // Unlike getGameState(boolean), this does not check slot 0 for null, so a null waste
        // string becomes the text "null" in the result.
        if (state != null) {
            String waste = state[0];
            String waste2 = state[1];
            String foundationString = state[2];
            String pileString = state[3];
            String time = state[4];
            String percent = state[5];
            String score = state[6];
            String timer = state[7];
            String drawCardType = state[8];
            String scoringType = state[9];
            String noOfTimesCardsGetFromWaste = state[10];
            String gameId = "-1";
            if (state.length == 12)
                gameId = state[11];
            return waste + "__" + waste2 + "__" + foundationString
                    + "__" + pileString + "__" + time + "__" + percent
                    + "__" + score + "__" + timer + "__" + drawCardType + "__" + scoringType + "__" + noOfTimesCardsGetFromWaste + "__" + gameId;
        } else
            return null;
    }

    /**
     * Each setter of this kind assigns the cache first and then calls Storage, so the getter
     * reflects the new value even if nothing reads Storage again.
     */
    public static void setSound(boolean sound) {
        StorageHandler.sound = sound;
        Storage.setSound(sound);
    }

    /**
     * Returns whether sound is enabled.
     *
     * @return True if sound is enabled, otherwise false.
     */
    public static Boolean getSound() {
        // The primitive is boxed into Boolean; callers that unbox the result get a plain boolean.
        return sound;
    }

    public static void setTimer(boolean timer) {
        StorageHandler.timer = timer;
        Storage.setTimer(timer);
    }

    public static Boolean getTimer() {
        return timer;
    }

    public static void setIsReviewed(boolean isreviewed) {
        StorageHandler.isReviewed = isreviewed;
        Storage.setIsReviewed(isreviewed);
    }

    /**
     * Storage receives the field after it has been assigned, which is the same value as the
     * parameter.
     */
    public static void setIsPlus(boolean isPlus) {
        StorageHandler.isPlusDone = isPlus;
        Storage.setIsPlus(isPlusDone);
    }

    public static Boolean getIsPlusDone() {
        return isPlusDone;
    }

    /**
     * Overwrites all twelve statistics at once in both cache and Storage, with no comparisons, so
     * a lower high score or a higher worst score replaces the current one, unlike setHighScore and
     * the Vegas setters.
     */
    public static void syncStats(int game_count, int game_solved,
                                 int highScore, int bestTime, int vegas_game_played, int vegas_game_solved,
                                 int vegas_high_score, int vegas_worst_score, int vegas_game_played_cum, int vegas_game_solved_cum, int vegas_high_score_cum, int vegas_current_score_cum) {
        StorageHandler.game_played = game_count;
        Storage.setGameCount(game_count);
        StorageHandler.game_solved = game_solved;
        Storage.setGameSolved(game_solved);
        StorageHandler.high_score = highScore;
        Storage.setHighScore(highScore);
        StorageHandler.best_time = bestTime;
        Storage.setBestTime(bestTime);

        StorageHandler.vegas_game_played = vegas_game_played;
        Storage.setVegasGameCount(vegas_game_played);
        StorageHandler.vegas_game_solved = vegas_game_solved;
        Storage.setVegasGameSolved(vegas_game_solved);
        StorageHandler.vegas_high_score = vegas_high_score;
        Storage.setVegasHighScore(vegas_high_score);
        StorageHandler.vegas_worst_score = vegas_worst_score;
        Storage.setVegasWorstScore(vegas_worst_score);

        StorageHandler.vegas_game_played_cum = vegas_game_played_cum;
        Storage.setVegasCumGameCount(vegas_game_played_cum);
        StorageHandler.vegas_game_solved_cum = vegas_game_solved_cum;
        Storage.setVegasCumGameSolved(vegas_game_solved_cum);
        StorageHandler.vegas_high_score_cum = vegas_high_score_cum;
        Storage.setVegasCumHighScore(vegas_high_score_cum);
        StorageHandler.vegas_current_score_cum = vegas_current_score_cum;
        Storage.setVegasCumCurrentScore(vegas_current_score_cum);

    }

    public static void setGameCount(int game_count) {
        StorageHandler.game_played = game_count;
        Storage.setGameCount(game_count);
    }

    public static void setGameSolved(int game_solved) {
        StorageHandler.game_solved = game_solved;
        Storage.setGameSolved(game_solved);
    }

    public static boolean setHighScore(int highScore) {
        boolean isHighScoreChanged = false;
        // Only a strictly higher score is kept. Returns true only when the score was stored.
        if (highScore > high_score) {
            isHighScoreChanged = true;
            StorageHandler.high_score = highScore;
            Storage.setHighScore(highScore);
        }
        return isHighScoreChanged;
    }

    /**
     * Stores the value unconditionally; any best-time comparison has to be made by the caller.
     */
    public static void setBestTime(int bestTime) {
        StorageHandler.best_time = bestTime;
        Storage.setBestTime(bestTime);
    }


    public static void setVegasGameCount(int game_count) {
        StorageHandler.vegas_game_played = game_count;
        Storage.setVegasGameCount(game_count);
    }

    public static int getVegasGameCount() {
        return StorageHandler.vegas_game_played;
    }

    public static void setVegasGameSolved(int game_solved) {
        StorageHandler.vegas_game_solved = game_solved;
        Storage.setVegasGameSolved(game_solved);
    }

    public static int getVegasGameSolved() {
        return StorageHandler.vegas_game_solved;
    }

    public static void setVegasHighScore(int highScore) {
        // A higher score always replaces the stored one. A negative score also replaces a stored
        // 0, the value resetStats leaves behind. For example, with 0 stored, -20 passes the second
        // test and is kept, while with -30 stored, -45 fails both tests and is ignored.
        if (highScore > vegas_high_score || (highScore < 0 && vegas_high_score == 0)) {
            StorageHandler.vegas_high_score = highScore;
            Storage.setVegasHighScore(highScore);
        }
    }

    public static int getVegasHighScore() {
        return StorageHandler.vegas_high_score;
    }

    public static void setVegasWorstScore(int worstScore) {
        // Keeps only a strictly lower score. For example, with -52 stored, -60 is kept and -40 is
        // ignored. After resetStats sets this to 0, any negative score becomes the new worst.
        if (worstScore < vegas_worst_score) {
            StorageHandler.vegas_worst_score = worstScore;
            Storage.setVegasWorstScore(worstScore);
        }
    }

    public static int getVegasWorstScore() {
        return StorageHandler.vegas_worst_score;
    }

    public static void setScoringType(int scoring_type) {
        StorageHandler.scoring_type = scoring_type;
        Storage.setScoringType(scoring_type);
    }

    public static int getScoringType() {
        return StorageHandler.scoring_type;
    }

    public static void setVegasCumGameCount(int game_count) {
        StorageHandler.vegas_game_played_cum = game_count;
        Storage.setVegasCumGameCount(game_count);
    }

    public static int getVegasCumGameCount() {
        return StorageHandler.vegas_game_played_cum;
    }

    public static void setVegasCumGameSolved(int game_solved) {
        StorageHandler.vegas_game_solved_cum = game_solved;
        Storage.setVegasCumGameSolved(game_solved);
    }

    public static int getVegasCumGameSolved() {
        return StorageHandler.vegas_game_solved_cum;
    }

    public static void setVegasCumHighScore(int highScore) {
        // Uses the same rule as setVegasHighScore, including the case where a negative score
        // replaces a stored 0.
        if (highScore > vegas_high_score_cum || (highScore < 0 && vegas_high_score_cum == 0)) {
            StorageHandler.vegas_high_score_cum = highScore;
            Storage.setVegasCumHighScore(highScore);
        }
    }

    public static int getVegasCumHighScore() {
        return StorageHandler.vegas_high_score_cum;
    }

    public static void setVegasCumCurrentScore(int currentScore) {
        StorageHandler.vegas_current_score_cum = currentScore;
        Storage.setVegasCumCurrentScore(currentScore);
    }

    public static int getVegasCumCurrentScore() {
        return StorageHandler.vegas_current_score_cum;
    }


    /**
     * Resets all Stats to 0
     */
    public static void resetStats() {
        // Server stats are cleared by passing null.
        game_played = game_solved = 0;
        high_score = best_time = 0;
        // The Vegas high and worst scores drop to 0 here, not to their -52 field defaults. The
        // "negative replaces 0" branch in the high-score setters exists to handle that state.
        vegas_game_played = vegas_game_solved = vegas_high_score = vegas_worst_score = 0;
        vegas_game_played_cum = vegas_game_solved_cum = vegas_high_score_cum = vegas_current_score_cum = 0;
        Storage.setGameCount(0);
        Storage.setGameSolved(0);
        Storage.setHighScore(0);
        Storage.setBestTime(0);

        Storage.setVegasGameCount(0);
        Storage.setVegasGameSolved(0);
        Storage.setVegasHighScore(0);
        Storage.setVegasWorstScore(0);

        Storage.setVegasCumGameCount(0);
        Storage.setVegasCumGameSolved(0);
        Storage.setVegasCumCurrentScore(0);
        Storage.setVegasCumHighScore(0);
        // The cumulative move count, the settings and the saved positions are left as they are;
        // only the statistics listed above are cleared.
        Storage.setGameStatsOnServer(null);

    }

    public static void setGameTheme(int themeNo) {
        StorageHandler.theme_no = themeNo;
        Storage.setGameThemeNo(theme_no);
    }

    public static int getGameTheme() {
        return StorageHandler.theme_no;
    }

    /**
     * Despite the method name, the value is stored and loaded as the draw type.
     */
    public static void setGameType(int drawType) {
        StorageHandler.drawType = drawType;
        Storage.setGameDrawType(drawType);
    }

    public static int getGameType() {
        return StorageHandler.drawType;
    }

    public static void setCardType(int card_type) {
        StorageHandler.card_type = card_type;
        Storage.setCardType(card_type);
    }

    public static int getCardType() {
        return StorageHandler.card_type;
    }

    /**
     * The flag chooses which counter is cached, and Storage receives the same flag so both copies
     * stay paired.
     */
    public static void setNumOfMoveMade(int numOfMoveMade, boolean isDaily) {
        if (isDaily)
            numOfDailyMoveMade = numOfMoveMade;
        else
            StorageHandler.numOfMoveMade = numOfMoveMade;
        Storage.setNumOfMoveMade(numOfMoveMade, isDaily);
    }

    /**
     * Writes the count already cached for the chosen game back to Storage without changing it.
     * This is useful after the public numOfMoveMade field has been changed directly.
     */
    public static void setNumOfMoveMade(boolean isDaily) {
        if (isDaily) {
            Storage.setNumOfMoveMade(numOfDailyMoveMade, isDaily);

        } else {
            Storage.setNumOfMoveMade(numOfMoveMade, isDaily);
        }
    }

    public static int getNumOfMoveMade(boolean isDaily) {
        if (isDaily)
            return numOfDailyMoveMade;
        else
            return numOfMoveMade;
    }

    public static void setNumOfCumMoveMade(int numOfCumMoveMade) {
        StorageHandler.numOfCumMoveMade = numOfCumMoveMade;
        Storage.setNumOfCumMoveMade(numOfCumMoveMade);
    }

    public static int getNumOfCumMoveMade() {
        return StorageHandler.numOfCumMoveMade;
    }

    /**
     * Passes straight through to Storage with no caching, so getRecordedGame() reads whatever
     * Storage currently returns.
     */
    public static void recordGame(String waste, String source, int drawCardNumber, String game_id) {
        Storage.recordGame(waste, source, drawCardNumber, game_id);
    }

    public static String getRecordedGame() {
        return Storage.getRecordedGame();
    }

    public static boolean isHardTimePopUpShow() {
        return isHardTimePopUpShow;
    }

    /**
     * Returns the cached daily or regular flag; setMoveDetected updates the same pair and Storage
     * together.
     */
    public static boolean isMoveDetected(boolean isDaily) {
        if (isDaily)
            return isMoveDetectedDaily;
        else
            return isMoveDetected;
    }

    public static void setHardTimePopUpShow(boolean isHardTimePopUpShow) {
        StorageHandler.isHardTimePopUpShow = isHardTimePopUpShow;
        Storage.setPopupShow(isHardTimePopUpShow);
    }

    public static void setMoveDetected(boolean isMoveDetected, boolean isDaily) {
        if (isDaily)
            StorageHandler.isMoveDetectedDaily = isMoveDetected;
        else
            StorageHandler.isMoveDetected = isMoveDetected;
        Storage.setMoveDetected(isMoveDetected, isDaily);
    }

    public static void setOptionMenuUsed(boolean isOptionMenuUsed) {
        StorageHandler.isOptionMenuUsed = isOptionMenuUsed;
        Storage.setOptionMenuStatus(isOptionMenuUsed);
    }

    public static boolean isOptionMenuUsed() {
        return isOptionMenuUsed;
    }

    public static void setAppOpenFirstTime(boolean isAppOpenFirstTime) {
        StorageHandler.isAppOpenFirstTime = isAppOpenFirstTime;
        Storage.setAppInViteFirstTime(isAppOpenFirstTime);
    }

    public static boolean isAppOpenFirstTime() {
        return isAppOpenFirstTime;
    }

    /**
     * Cached as standard_game_type and stored under Storage's winning-deal status, and the static
     * block reads it back from the same place.
     */
    public static void setStandard_game_type(int standard_game_type) {
        StorageHandler.standard_game_type = standard_game_type;
        Storage.setWinningDealStatus(standard_game_type);
    }

    public static int getStandard_game_type() {
        return standard_game_type;
    }

    public static void setFallAnimActive(boolean isFallAnimActive) {
        StorageHandler.isFallAnimActive = isFallAnimActive;
        Storage.setFallAnimStatus(isFallAnimActive);
    }

    public static boolean isFallAnimActive() {
        return isFallAnimActive;
    }

    /**
     * Replaces the cached list reference only; nothing reaches Storage until setUndoListToPrefs is
     * called with the same flag.
     */
    public static void setUndoList(ArrayList<Movement> moveState, boolean isDaily) {
        if (isDaily)
            StorageHandler.moveStatesDaily = moveState;
        else
            StorageHandler.moveStates = moveState;
    }

    /**
     * Persists whichever list is currently cached for the chosen game, including later changes
     * made through a reference returned by getUndoList.
     */
    public static void setUndoListToPrefs(boolean isDaily) {
        if (isDaily)
            Storage.setUndoList(moveStatesDaily, isDaily);
        else
            Storage.setUndoList(moveStates, isDaily);
    }

    /**
     * Returns the cached list object itself, so a caller's changes to it become part of the next
     * setUndoListToPrefs write.
     */
    public static ArrayList<Movement> getUndoList(boolean isDaily) {
        if (isDaily)
            return moveStatesDaily;
        else
            return moveStates;
    }

    /**
     * Takes no argument and saves the current value of the public five_draw_count field, so
     * callers update that field first and then call this.
     */
    public static void setNoOfCardUsedFromWaste() {
        Storage.setNoOfCardUsedFromWaste(five_draw_count);
    }


    public static void setDailyNotification(boolean isDailyNotificationActive) {
        StorageHandler.isDailyNotificationActive = isDailyNotificationActive;
        Storage.setDailyNotificationStatus(isDailyNotificationActive);
    }

    public static boolean isDailyNotificationActive() {
        return isDailyNotificationActive;
    }

    public static void setDailyNotificationTimer(boolean isDailyNotificationTimerActive) {
        StorageHandler.isDailyNotificationTimerActive = isDailyNotificationTimerActive;
        Storage.setDailyNotificationTimer(isDailyNotificationTimerActive);
    }

    /**
     * Reads the same flag that setDailyNotificationTimer writes, even though the names differ.
     */
    public static boolean isDailyNotificationTimerSet() {
        return isDailyNotificationTimerActive;
    }

    /**
     * The static block loads this value on startup, so it persists across launches until it is set
     * again.
     */
    public static void setReplayGameNum(int replayGameNum) {

        StorageHandler.replayGameNum = replayGameNum;
        Storage.setReplayGameNum(replayGameNum);
    }

    public static int getReplayGameNum() {
        return replayGameNum;
    }

}
