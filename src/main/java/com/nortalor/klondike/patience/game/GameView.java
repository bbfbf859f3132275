/*
 * Plays a game of Klondike patience inside a SurfaceView: it owns the piles, applies the rules and
 * the scoring, draws the table and handles touches. The constructor resumes a saved game, deals a
 * restart snapshot again or makes a new deal, and onAttachedToWindow then starts the clock and a
 * once-a-second time penalty. Touches go through onTouchEvent to tapAt or dropCards, which call
 * moveCards or drawFromStock; moveDone pushes each recorded move onto undoList, and undoAMove pops
 * it. Autocomplete runs moveOneCardHome on the UI thread, paced by a background thread, and a win
 * either goes straight to GameScreen or first runs the falling-card animation.
 */
package com.nortalor.klondike.patience.game;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.WinnableAccessClient;
import com.nortalor.klondike.patience.game.Deck.DeckType;
import com.nortalor.klondike.patience.screens.GameScreen;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.structure.Winnable;
import com.nortalor.klondike.patience.utility.SoundPoolManager;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The Klondike table: 7 source (tableau) piles, the stock (mWasteDeck), the face-up waste
 * (mWasteDeck2) and 4 target (foundation) piles. The table is drawn in onDraw; only the falling
 * cards after a win are drawn on the surface, by FallThread through update() and render().
 */
public class GameView extends SurfaceView {

    /*
     * Scoring. Standard (0): +10 a card to a foundation, +5 waste to tableau, +5 turning a
     * tableau card, -15 foundation to tableau, -100 a recycle of the waste drawing 1 and -20
     * drawing 3, never below 0; with the timer on, -2 every 10 seconds and a win bonus of
     * 700000 / seconds for games of 30 seconds or more. Vegas (1): -52 for the deal, +5 a card to
     * a foundation, -5 a card taken back from one; one pass through the stock drawing 1, three
     * drawing 3. Cumulative Vegas (2) is Vegas carrying its balance from deal to deal.
     */
    static final int TO_FOUNDATION = 10;
    static final int WASTE_TO_TABLEAU = 5;
    static final int TURN_CARD = 5;
    static final int FOUNDATION_TO_TABLEAU = -15;
    static final int RECYCLE_DRAW_1 = -100;
    static final int RECYCLE_DRAW_3 = -20;
    static final int TIME_PENALTY = -2;
    static final int TIME_BONUS = 700000;
    static final int VEGAS_DEAL = -52;
    static final int VEGAS_TO_FOUNDATION = 5;

    /**
     * Two taps within this many milliseconds start autocomplete, when it is possible.
     */
    private static final int DOUBLE_TAP_MS = 300;
    /**
     * How long a hint highlight stays on the table, in milliseconds.
     */
    private static final int HINT_MS = 1200;
    /**
     * Pause between two autocomplete moves, in milliseconds.
     */
    private static final int AUTO_COMPLETE_MS = 120;
    /**
     * The falling-card animation ends after this many frames even if cards are still on the table.
     */
    private static final int MAX_FALL_FRAMES = 450;

    /**
     * Indexed by mCardValue, so index 0 is only a placeholder.
     */
    private static final String[] RANKS = {"", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "J", "Q", "K"};
    /**
     * Indexed by the CardLand ordinal, so its order has to match the enum's.
     */
    private static final String[] SUITS = {"\u2663", "\u2666", "\u2665", "\u2660"};

    /**
     * "-1" stands for a random or daily deal; any other value is a numeric seed that reproduces
     * its deal.
     */
    public String game_id = "-1";
    /**
     * 0 standard, 1 Vegas, 2 cumulative Vegas, as the scoring code reads it.
     */
    public int activeScoringType;
    /**
     * Cards moved by one stock draw, 1 or 3.
     */
    public int drawCardNumber = 1;
    /**
     * How many times the waste has been turned back into the stock this game.
     */
    public int noOfTimesCardsGetFromWaste1;
    public boolean isGameover;
    public boolean isMoving;
    public boolean isAutoCompleteActive;
    /**
     * Volatile because the autocomplete thread reads it in its loop while the UI thread clears it.
     */
    public volatile boolean isThreadRunning;
    public boolean isUndoUsed;
    public boolean isHintAvail;
    /**
     * True for the length of undoAMove; touches are ignored meanwhile.
     */
    public boolean isUndoActive;
    public boolean isOneTapped;
    public boolean isTouchDown;
    public boolean isGameRestarted;
    public boolean isPopUpShownOnce;

    public List<Deck> mTargetDecks = new ArrayList<>();
    List<Deck> mSourceDecks = new ArrayList<>();
    Deck mWasteDeck = new Deck(DeckType.EWaste1);
    Deck mWasteDeck2 = new Deck(DeckType.EWaste2);

    SurfaceHolder surfaceHolder;
    boolean isFallAnimActive;

    private Activity mActivity;
    private GameScreen gameScreen;
    private boolean isDaily;
    private int score;
    /**
     * Moves in play order: moveDone appends, undoAMove removes from the end.
     */
    private ArrayList<Movement> undoList;
    private boolean isNewGame;
    /**
     * Clock value read from the saved state and handed to startTimer on attach.
     */
    private String savedTime = "0";
    /**
     * The start-of-game work in onAttachedToWindow runs only on the first attach.
     */
    private boolean isAttachedOnce;
    private boolean touchEnabled = true;
    /**
     * Last value sent to showAutoCompleteBtn, so the button is only updated when this changes.
     */
    private boolean isAutoCompleteShown;
    /**
     * Number of the latest stock draw; stamped into each drawn card's flipcardnum so the cards of
     * a draw of three can be found together.
     */
    private int drawCount;
    /**
     * Tens of seconds of the clock already charged by timePenalty.
     */
    private int penaltyTens;

    private Thread gameThread;
    private FallThread fallThread;
    private boolean isFallAnimStarted;
    /**
     * Frames since the animation began; cards are launched on even frames.
     */
    private int fallFrame;
    private int fallLaunched;
    /**
     * Per foundation, the cards not yet launched; drawTable shows only these during the fall.
     */
    private int[] fallLeft = new int[4];
    /**
     * Each entry holds x, y, horizontal speed and vertical speed of one falling card, paired by
     * index with fallingCardFaces.
     */
    private ArrayList<float[]> fallingCards = new ArrayList<>();
    private ArrayList<Card> fallingCardFaces = new ArrayList<>();
    private Random random = new Random();

    // layout
    private int cardW, cardH, gap;
    private Deck dragDeck;
    /**
     * Index in dragDeck of the first dragged card; every card above it moves with it.
     */
    private int dragIndex;
    private float downX, downY, dragX, dragY;
    private long lastTapTime;
    private Deck hintFrom, hintTo;
    /**
     * Index of the card to frame in hintFrom; -1 when a stock hint is given with an empty stock.
     */
    private int hintIndex;

    private Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF tmpRect = new RectF();
    private int tableColor;
    private int highlightColor;

    /**
     * isEntry is true when the view is built on entering the game screen: a saved game is then
     * resumed. On a restart (isGameRestarted) the start-of-deal snapshot is dealt again;
     * otherwise a new deal is made.
     */
    public GameView(Activity activity, GameScreen gameScreen, boolean isGameRestarted, boolean isEntry) {
        super(activity);
        mActivity = activity;
        this.gameScreen = gameScreen;
        this.isGameRestarted = isGameRestarted;
        isDaily = gameScreen.isDaily;
        // A SurfaceView skips onDraw by default; the table is drawn through onDraw, so drawing is
        // turned on here.
        setWillNotDraw(false);
        surfaceHolder = getHolder();
        isFallAnimActive = StorageHandler.isFallAnimActive();
        isPopUpShownOnce = StorageHandler.isHardTimePopUpShow();
        for (int i = 0; i < 7; i++) {
            mSourceDecks.add(new Deck(DeckType.ESource));
        }
        for (int i = 0; i < 4; i++) {
            mTargetDecks.add(new Deck(DeckType.ETarget));
        }
        initPaints();

        // Only an entry resumes a saved game; a restart or a new game ignores it.
        String state = isEntry ? StorageHandler.getGameState(isDaily) : null;
        if (state != null) {
            restoreState(state, true);
            // Field 4 of the saved state is the clock value.
            savedTime = state.split("__")[4];
            game_id = isDaily ? "-1" : getRecordedGameId();
            undoList = StorageHandler.getUndoList(isDaily);
            // With no stored undo list an empty one is started and stored, so undo has a list to
            // pop from.
            if (undoList == null) {
                undoList = new ArrayList<>();
                StorageHandler.setUndoList(undoList, isDaily);
            }
        } else {
            // A restart replays the stored start-of-deal snapshot; without one it falls back to
            // newDeal.
            String init = isGameRestarted ? StorageHandler.getInitGameState(isDaily) : null;
            if (init != null) {
                restoreState(init, false);
                game_id = isDaily ? "-1" : getRecordedGameId();
            } else {
                newDeal();
            }
            // A fresh or restarted game takes its opening score from the scoring type, see
            // getStartScore.
            score = getStartScore();
            undoList = new ArrayList<>();
            StorageHandler.setUndoList(undoList, isDaily);
            // The move counters are reset, so the first move of this game marks it as played in
            // moveDone.
            StorageHandler.setMoveDetected(false, isDaily);
            StorageHandler.setNumOfMoveMade(0, isDaily);
            StorageHandler.five_draw_count = 0;
            // Makes onAttachedToWindow save the start state, play the new-game sound and count the
            // game.
            isNewGame = true;
        }
    }

    private void initPaints() {
        // Any theme other than 1, 2 or 4 keeps the first pair of colours.
        int theme = StorageHandler.getGameTheme();
        int table = R.color.light_dark_blue;
        int highlight = R.color.dark_blue_highlght;
        if (theme == 1) {
            table = R.color.light_blue;
            highlight = R.color.light_bglue_highlght;
        } else if (theme == 2) {
            table = R.color.light_green;
            highlight = R.color.light_green_highlght;
        } else if (theme == 4) {
            table = R.color.dark_green;
            highlight = R.color.dark_green_highlght;
        }
        tableColor = getResources().getColor(table);
        highlightColor = getResources().getColor(highlight);
        // The faces take the colour of the card style's tile in Settings.
        facePaint.setColor(StorageHandler.getCardType() == 1 ? Color.rgb(250, 250, 250) : Color.rgb(255, 214, 120));
        backPaint.setColor(Color.rgb(40, 70, 150));
        // linePaint is shared by the holder outlines, the card borders and the hint frame; each
        // use sets its own colour first.
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
    }

    /**
     * Deals the current settings' game: a daily round, a winnable id, or a random deal.
     */
    private void newDeal() {
        noOfTimesCardsGetFromWaste1 = 0;
        // Daily rounds always use standard scoring and draw 1, whatever the settings say.
        if (isDaily) {
            activeScoringType = 0;
            drawCardNumber = 1;
            game_id = "-1";
            dealCards(getDailyDealId());
        } else {
            activeScoringType = StorageHandler.getScoringType();
            drawCardNumber = StorageHandler.getGameType();
            // A restart without a stored snapshot deals the recorded id again.
            game_id = isGameRestarted ? getRecordedGameId() : chooseGameId();
            dealCards(game_id);
        }
    }

    /**
     * "-1" shuffles at random; any other (numeric) id always gives the same deal. Each source
     * pile i gets i + 1 cards with the top one face up; the other 24 go to the stock.
     */
    void dealCards(String id) {
        for (Deck deck : mSourceDecks) {
            deck.mCards.clear();
        }
        for (Deck deck : mTargetDecks) {
            deck.mCards.clear();
        }
        mWasteDeck.mCards.clear();
        mWasteDeck2.mCards.clear();
        ArrayList<Card> cards = new ArrayList<>();
        for (Card.CardLand land : Card.CardLand.values()) {
            for (int value = 1; value <= 13; value++) {
                cards.add(new Card(value, land, false));
            }
        }
        // A java.util.Random with a fixed seed yields the same sequence on every run, so the
        // shuffle and the deal repeat for the same id; an id that is neither "-1" nor numeric
        // makes parseLong throw.
        Random random = id.equals("-1") ? new Random() : new Random(Long.parseLong(id));
        Collections.shuffle(cards, random);
        int n = 0;
        // Pile i takes i + 1 cards, 1 + 2 + ... + 7 = 28 in all, which leaves 52 - 28 = 24 for the
        // stock.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j <= i; j++) {
                Card card = cards.get(n++);
                // Only the last card dealt to each pile, its top, is face up.
                card.mTurned = j == i;
                mSourceDecks.get(i).mCards.add(card);
            }
        }
        while (n < cards.size()) {
            mWasteDeck.mCards.add(cards.get(n++));
        }
        // No draws yet, so the next stock draw is number 1.
        drawCount = 0;
    }

    /**
     * The same round of the same day always gives the same deal.
     */
    private String getDailyDealId() {
        HashMap<String, String> resp = Storage.getDailyGame();
        if (resp == null) {
            // With no daily data the deal is random.
            return "-1";
        }
        // A replay uses its own round; otherwise the round after the stored position is dealt.
        int round = gameScreen.replayGameNum != -1 ? gameScreen.replayGameNum + 1
                : Integer.parseInt(resp.get("position")) + 1;
        // String.hashCode is fixed by the Java language, so the same date and round always give
        // the same seed and the same deal.
        return "" + (resp.get("date") + ":" + round).hashCode();
    }

    /**
     * A winnable deal (standard scoring, deal type 1) takes an id from the unplayed pool and
     * moves it to the seen pool, else the next built-in default id, else a seen id. Every other
     * deal is random.
     */
    private String chooseGameId() {
        // Any scoring other than standard, or any other standard deal type, gets a random deal.
        if (activeScoringType != 0 || StorageHandler.getStandard_game_type() != 1) {
            return "-1";
        }
        boolean draw1 = drawCardNumber == 1;
        HashMap<String, Winnable> pool = draw1 ? Storage.getWinnableGame() : Storage.getWinnableGameDraw3();
        HashMap<String, Winnable> seen = draw1 ? Storage.getSeenWinnableGame() : Storage.getSeenWinnableGameDraw3();
        if (seen == null) {
            seen = new HashMap<>();
        }
        if (pool != null && pool.size() > 0) {
            // Takes the first key in the map's iteration order, which for a HashMap need not be
            // the order the ids were added.
            String id = pool.keySet().iterator().next();
            // The id moves to the seen pool and both maps are stored, so the pool does not hand it
            // out again.
            seen.put(id, pool.remove(id));
            if (draw1) {
                Storage.setWinnableGame(pool);
                Storage.setSeenWinnableGame(seen);
            } else {
                Storage.setWinnableGameDraw3(pool);
                Storage.setSeenWinnableGameDraw3(seen);
            }
            return id;
        }
        String defaults = draw1 ? Storage.getDefaultGame() : Storage.getDefaultGameDraw3();
        if (defaults.length() > 0) {
            // defaults is a comma-separated list: "12,34,56" gives "12" and stores "34,56", while
            // "12" alone gives "12" and stores an empty string.
            String id = defaults.split(",")[0];
            String rest = defaults.length() > id.length() ? defaults.substring(id.length() + 1) : "";
            if (draw1) {
                Storage.setDefaultGame(rest);
            } else {
                Storage.setDefaultGameDraw3(rest);
            }
            return id;
        }
        if (seen.size() > 0) {
            ArrayList<String> ids = new ArrayList<>(seen.keySet());
            // With every pool spent, a random id already seen is replayed.
            return ids.get(new Random().nextInt(ids.size()));
        }
        return "-1";
    }

    /**
     * The id saveGameAsStringToStorage recorded as "draw:waste|||source:id".
     */
    private String getRecordedGameId() {
        String recorded = StorageHandler.getRecordedGame();
        if (recorded == null || recorded.equals("")) {
            return "-1";
        }
        // The id is everything after the last colon, so "1:0|||3:987" gives "987"; with no colon,
        // lastIndexOf is -1 and the whole string comes back.
        return recorded.substring(recorded.lastIndexOf(':') + 1);
    }

    int getStartScore() {
        if (activeScoringType == 1) {
            return VEGAS_DEAL;
        } else if (activeScoringType == 2) {
            // Cumulative Vegas continues from the stored balance: a balance of 30 starts this deal
            // at 30 - 52 = -22.
            return StorageHandler.getVegasCumCurrentScore() + VEGAS_DEAL;
        }
        return 0;
    }

    /**
     * Reads the "__" state GameScreen.serializeData writes. withScore is false for the
     * start-of-deal snapshot, whose score field is always 0.
     */
    void restoreState(String state, boolean withScore) {
        // Fields: 0 stock, 1 waste, 2 source piles and 3 foundations each joined by "---", 4
        // clock, 6 score, 8 draw number, 9 scoring type, 10 recycle count.
        String[] fields = state.split("__");
        mWasteDeck.mCards = toCards(fields[0]);
        mWasteDeck2.mCards = toCards(fields[1]);
        String[] sources = fields[2].split("---");
        for (int i = 0; i < mSourceDecks.size(); i++) {
            mSourceDecks.get(i).mCards = toCards(sources[i]);
        }
        String[] targets = fields[3].split("---");
        for (int i = 0; i < mTargetDecks.size(); i++) {
            mTargetDecks.get(i).mCards = toCards(targets[i]);
        }
        if (withScore) {
            score = Integer.parseInt(fields[6]);
        }
        drawCardNumber = Integer.parseInt(fields[8]);
        activeScoringType = Integer.parseInt(fields[9]);
        // A start-of-deal snapshot begins with no recycles.
        noOfTimesCardsGetFromWaste1 = withScore ? Integer.parseInt(fields[10]) : 0;
        drawCount = 0;
        // drawCount resumes from the highest draw number on the waste, so the next draw is
        // numbered after it and the latest draw of three stays fanned.
        for (Card card : mWasteDeck2.mCards) {
            drawCount = Math.max(drawCount, card.flipcardnum);
        }
    }

    private ArrayList<Card> toCards(String json) {
        ArrayList<Card> cards = new ArrayList<>();
        ArrayList<CardCrux> cruxes = gameScreen.deserializeDeck(json);
        // A null parse gives an empty pile rather than a failure.
        if (cruxes != null) {
            for (CardCrux crux : cruxes) {
                cards.add(crux.toCard());
            }
        }
        return cards;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the first attach of the view GameScreen shows does the start work; any later attach
        // only restarts the time penalty.
        if (!isAttachedOnce && gameScreen.mainView == this) {
            isAttachedOnce = true;
            if (isNewGame) {
                gameScreen.serializeData(isDaily ? 3 : 1);
                if (!isDaily) {
                    gameScreen.saveGameAsStringToStorage();
                    WinnableAccessClient.fetchWinnableDataFromServer(mActivity, drawCardNumber, game_id);
                    // Only a winnable deal's id has its attempts counted.
                    if (!game_id.equals("-1")) {
                        WinnableAccessClient.updateAttempts(mActivity, game_id);
                    }
                }
                SoundPoolManager.play(SoundPoolManager.NEW_GAME_SOUND_ID);
                MyApp.game_count_in_this_session++;
                gameScreen.showAds();
            }
            gameScreen.startTimer(savedTime);
            gameScreen.achivementTimer(gameScreen.achivement_secs);
            gameScreen.addToScore(0);
            gameScreen.showGameDetails();
            gameScreen.showStarImage();
            updateAutoCompleteBtn();
        }
        // The penalty baseline starts at the current clock, so time already on the clock at attach
        // is not charged.
        penaltyTens = gameScreen.secs / 10;
        post(timePenalty);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the penalty loop from posting itself again, marks the fall thread to stop and
        // waits for the autocomplete thread.
        removeCallbacks(timePenalty);
        stopFallThread();
        joinThread("");
        super.onDetachedFromWindow();
    }

    /**
     * Checked every second against the game clock, so time the clock is stopped costs nothing.
     */
    private Runnable timePenalty = new Runnable() {
        @Override
        public void run() {
            int tens = gameScreen.secs / 10;
            // Charges only with standard scoring, the timer setting on, the game still running and
            // after the first move; a clock going from 19 to 41 seconds between checks charges (4
            // - 1) * -2 = -6.
            if (tens > penaltyTens && activeScoringType == 0 && StorageHandler.getTimer()
                    && !isGameover && StorageHandler.isMoveDetected(isDaily)) {
                addScore(TIME_PENALTY * (tens - penaltyTens));
            }
            // The baseline moves on even when nothing is charged, so time that passed with the
            // timer off or before the first move is not charged later.
            penaltyTens = tens;
            postDelayed(this, 1000);
        }
    };

    public Deck getmWasteDeck() {
        return mWasteDeck;
    }

    public Deck getmWasteDeck2() {
        return mWasteDeck2;
    }

    public List<Deck> getmTargetDecks() {
        return mTargetDecks;
    }

    public List<Deck> getmSourceDecks() {
        return mSourceDecks;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Standard scores stop at 0. Returns the change actually made, for the undo record.
     */
    private int addScore(int delta) {
        // With a standard score of 60 and a recycle of -100, the change becomes -60 and the score
        // ends at 0.
        if (activeScoringType == 0 && score + delta < 0) {
            delta = -score;
        }
        int old = score;
        // On the view GameScreen shows, the change goes through GameScreen.addToScore; any other
        // instance changes its own field.
        if (gameScreen.mainView == this) {
            gameScreen.addToScore(delta);
        } else {
            score += delta;
        }
        // In the Vegas modes a sound plays when the balance crosses from zero or below to above
        // zero.
        if (activeScoringType != 0 && old <= 0 && score > 0) {
            SoundPoolManager.play(SoundPoolManager.GOING_POSITIVE_SOUND_ID);
        }
        // Returns the clamped change, so undo takes back exactly what was applied.
        return delta;
    }

    // ---------------------------------------------------------------------------------------
    // Rules

    /**
     * Foundations take a single card: an ace on an empty pile, else the next value of the same
     * suit. Source piles take a king on an empty pile, else a card one lower and of the other
     * colour than the face-up top.
     */
    boolean canPlace(Card card, Deck to) {
        Card top = to.getTop();
        if (to.mDeckType == DeckType.ETarget) {
            if (top == null) {
                return card.mCardValue == 1;
            }
            return top.mCardLand == card.mCardLand && card.mCardValue == top.mCardValue + 1;
        } else if (to.mDeckType == DeckType.ESource) {
            if (top == null) {
                return card.mCardValue == 13;
            }
            // A face-down top takes nothing; a black 7, for instance, goes only on a face-up red
            // 8.
            return top.mTurned && top.isRed() != card.isRed() && card.mCardValue == top.mCardValue - 1;
        }
        // The stock and the waste accept no placed cards.
        return false;
    }

    /**
     * Whether the cards from index up can go from one pile to the other: a face-up run of a source
     * pile, or only the top card of the waste or a foundation; foundations take one card.
     */
    boolean isLegalMove(Deck from, int index, Deck to) {
        // Rejects a move onto the same pile and any index out of range, including the -1 an empty
        // pile gives.
        if (from == to || index < 0 || index >= from.mCards.size()) {
            return false;
        }
        Card card = from.mCards.get(index);
        boolean isTop = index == from.mCards.size() - 1;
        // Face-down cards, anything from the stock and moves between foundations are never legal.
        if (!card.mTurned || from.mDeckType == DeckType.EWaste1
                || (from.mDeckType == DeckType.ETarget && to.mDeckType == DeckType.ETarget)) {
            return false;
        }
        // Only a source pile may give more than one card, and never to a foundation; the waste and
        // the foundations give only their top.
        if ((from.mDeckType != DeckType.ESource || to.mDeckType == DeckType.ETarget) && !isTop) {
            return false;
        }
        return canPlace(card, to);
    }

    /**
     * Plays the cards from index up onto another pile if the move is legal: scores it, turns up
     * a face-down card left on top, records it for undo and checks for the win.
     */
    boolean moveCards(Deck from, int index, Deck to) {
        if (!isLegalMove(from, index, to)) {
            return false;
        }
        Card card = from.mCards.get(index);
        Movement movement = new Movement();
        // The move is recorded before any card changes pile.
        MovementDataParser.setGameCardAndDecks(movement, from, to, card, null, null, this);
        // subList is a view of from: addAll copies the run onto to and clear then removes it from
        // from, so taking index 3 of a 6-card pile moves cards 3, 4 and 5.
        List<Card> run = from.mCards.subList(index, from.mCards.size());
        to.mCards.addAll(run);
        run.clear();

        int delta = 0;
        // Scoring goes by the pile types: standard gives +10 to a foundation, -15 from one and +5
        // waste to source; Vegas gives +5 and -5 for foundations; a source-to-source move scores
        // only if it turns a card.
        if (to.mDeckType == DeckType.ETarget) {
            delta += activeScoringType == 0 ? TO_FOUNDATION : VEGAS_TO_FOUNDATION;
        } else if (from.mDeckType == DeckType.ETarget) {
            delta += activeScoringType == 0 ? FOUNDATION_TO_TABLEAU : -VEGAS_TO_FOUNDATION;
        } else if (from.mDeckType == DeckType.EWaste2 && activeScoringType == 0) {
            delta += WASTE_TO_TABLEAU;
        }
        Card top = from.getTop();
        // A face-down card left on top of a source pile is turned up; pTurned lets undo turn it
        // back.
        if (from.mDeckType == DeckType.ESource && top != null && !top.mTurned) {
            top.mTurned = true;
            movement.pTurned = true;
            if (activeScoringType == 0) {
                delta += TURN_CARD;
            }
            SoundPoolManager.play(SoundPoolManager.CARD_OPEN_SRC_SOUND_ID);
        }
        // A standard move from a source pile to a foundation that turns up a card scores 10 + 5 =
        // 15.
        movement.score = addScore(delta);
        if (isAutoCompleteActive) {
            SoundPoolManager.play(SoundPoolManager.AUTO_COMPLETE_SOUND_ID);
        } else if (to.mDeckType == DeckType.ETarget) {
            SoundPoolManager.play(SoundPoolManager.PLACE_CARD_SOUND_ID);
        } else {
            SoundPoolManager.play(SoundPoolManager.PLACE_CARD_SRC_SOUND_ID);
        }
        moveDone(movement);
        return true;
    }

    /**
     * Draws 1 or 3 cards from the stock onto the waste, or, with the stock empty, turns the waste
     * back into the stock while the scoring allows another pass.
     */
    boolean drawFromStock() {
        Movement movement = new Movement();
        if (!mWasteDeck.mCards.isEmpty()) {
            // One number for the whole draw, so the up to three cards drawn share one flipcardnum.
            drawCount++;
            Card[] drawn = new Card[3];
            // Cards come off the end of the stock, its top; the loop stops early when the stock
            // runs out, leaving the later slots of drawn null.
            for (int i = 0; i < drawCardNumber && !mWasteDeck.mCards.isEmpty(); i++) {
                Card card = mWasteDeck.mCards.remove(mWasteDeck.mCards.size() - 1);
                card.mTurned = true;
                card.flipcardnum = drawCount;
                // Position within the draw, 0 to 2, which layoutCards uses to fan the draw.
                card.undoCardPosNum = i;
                mWasteDeck2.mCards.add(card);
                drawn[i] = card;
            }
            // A draw is recorded as a move from the stock to itself, the pair undoAMove looks for.
            MovementDataParser.setGameCardAndDecks(movement, mWasteDeck, mWasteDeck, drawn[0], drawn[1], drawn[2], this);
            StorageHandler.five_draw_count++;
            SoundPoolManager.play(SoundPoolManager.CARD_OPN_WST_SOUND_ID);
        } else if (!mWasteDeck2.mCards.isEmpty() && canRecycle()) {
            // Walking the waste from its top down puts the waste's top at the bottom of the stock
            // and its bottom card on top, as turning the pile over would.
            for (int i = mWasteDeck2.mCards.size() - 1; i >= 0; i--) {
                Card card = mWasteDeck2.mCards.get(i);
                card.mTurned = false;
                card.flipcardnum = 0;
                card.undoCardPosNum = 0;
                mWasteDeck.mCards.add(card);
            }
            mWasteDeck2.mCards.clear();
            noOfTimesCardsGetFromWaste1++;
            MovementDataParser.setGameCardAndDecks(movement, mWasteDeck2, mWasteDeck, null, null, null, this);
            // Only standard scoring charges for a recycle; Vegas limits recycles through
            // canRecycle instead.
            if (activeScoringType == 0) {
                movement.score = addScore(drawCardNumber == 1 ? RECYCLE_DRAW_1 : RECYCLE_DRAW_3);
            }
            SoundPoolManager.play(SoundPoolManager.MOVE_CARD_SOUND_ID);
        } else {
            return false;
        }
        moveDone(movement);
        return true;
    }

    /**
     * Vegas allows one pass drawing 1 and three drawing 3; standard scoring has no limit.
     */
    boolean canRecycle() {
        // Vegas drawing 1 allows recycles while the count is below 0, that is none; drawing 3
        // while it is below 2, so two recycles and three passes in all.
        return activeScoringType == 0 || noOfTimesCardsGetFromWaste1 < (drawCardNumber == 1 ? 0 : 2);
    }

    private void moveDone(Movement movement) {
        undoList.add(movement);
        // The first move of a game marks it as played, once, and counts it in the statistics.
        if (!StorageHandler.isMoveDetected(isDaily)) {
            StorageHandler.setMoveDetected(true, isDaily);
            Storage.setIsFirstTime(false);
            countGamePlayed();
        }
        StorageHandler.setNumOfMoveMade(StorageHandler.getNumOfMoveMade(isDaily) + 1, isDaily);
        MyApp.total_game_steps++;
        // A win ends the game here, before the autocomplete button is looked at again.
        if (isGameWon()) {
            gameWon();
        } else {
            updateAutoCompleteBtn();
        }
        postInvalidate();
    }

    /**
     * Single tap: the card (and the cards on it) goes to its best legal place, a foundation
     * first, then a source pile, one not empty first.
     */
    boolean tapMove(Deck from, int index) {
        // Only a top card can go to a foundation; the foundations are tried in order.
        if (index == from.mCards.size() - 1) {
            for (Deck to : mTargetDecks) {
                if (moveCards(from, index, to)) {
                    return true;
                }
            }
        }
        // A king heading its pile gains nothing by moving to another empty pile.
        boolean isBase = index == 0 && from.mDeckType == DeckType.ESource;
        // Piles that are not empty are tried first, so a run goes onto a matching card before it
        // takes an empty pile.
        for (Deck to : mSourceDecks) {
            if (!to.mCards.isEmpty() && moveCards(from, index, to)) {
                return true;
            }
        }
        // Empty piles take only a king, so this moves a king that is not already the base of its
        // pile.
        for (Deck to : mSourceDecks) {
            if (to.mCards.isEmpty() && !isBase && moveCards(from, index, to)) {
                return true;
            }
        }
        return false;
    }

    boolean isGameWon() {
        for (Deck deck : mTargetDecks) {
            // A foundation holds at most 13 cards of one suit, so four full piles mean all 52
            // cards are home.
            if (deck.mCards.size() != 13) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every card can go home once the stock and waste are empty and every source card is face up.
     */
    boolean canAutoComplete() {
        // A finished game, or any card left in the stock or the waste, rules autocomplete out.
        if (isGameover || !mWasteDeck.mCards.isEmpty() || !mWasteDeck2.mCards.isEmpty()) {
            return false;
        }
        for (Deck deck : mSourceDecks) {
            for (Card card : deck.mCards) {
                if (!card.mTurned) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Plays the lowest top card of the source piles onto its foundation.
     */
    boolean moveOneCardHome() {
        Deck best = null;
        for (Deck deck : mSourceDecks) {
            Card top = deck.getTop();
            // Picks the lowest top card, keeping the first pile on a tie; tops of 5, 3 and 7 pick
            // the 3.
            if (top != null && (best == null || top.mCardValue < best.getTop().mCardValue)) {
                best = deck;
            }
        }
        if (best != null) {
            for (Deck to : mTargetDecks) {
                if (moveCards(best, best.mCards.size() - 1, to)) {
                    return true;
                }
            }
        }
        // No source card left, or the lowest top cannot go home: false, which ends autocomplete.
        return false;
    }

    private void updateAutoCompleteBtn() {
        // Hidden while autocomplete runs, shown when it is possible and not yet running.
        boolean can = canAutoComplete() && !isAutoCompleteActive;
        if (can != isAutoCompleteShown) {
            isAutoCompleteShown = can;
            gameScreen.showAutoCompleteBtn(can);
        }
    }

    /**
     * Finds one useful move: a card to a foundation, a source run that turns up a card or empties
     * its pile, the waste top to a source pile, or else the stock. Sets hintFrom, hintIndex and
     * hintTo (hintTo null for the stock).
     */
    boolean findHint() {
        // The waste's top is tried after the source piles, in this first pass for foundation moves
        // only.
        ArrayList<Deck> froms = new ArrayList<>(mSourceDecks);
        froms.add(mWasteDeck2);
        for (Deck from : froms) {
            for (Deck to : mTargetDecks) {
                if (isLegalMove(from, from.mCards.size() - 1, to)) {
                    return setHint(from, from.mCards.size() - 1, to);
                }
            }
        }
        for (Deck from : mSourceDecks) {
            int index = 0;
            // index becomes the first face-up card, so the whole face-up run is tried as one.
            while (index < from.mCards.size() && !from.mCards.get(index).mTurned) {
                index++;
            }
            // A run headed by a king at the base of its pile is skipped, since moving it only
            // trades one empty pile for another.
            if (index == 0 && from.mCards.size() > 0 && from.mCards.get(0).mCardValue == 13) {
                continue;
            }
            for (Deck to : mSourceDecks) {
                if (isLegalMove(from, index, to)) {
                    return setHint(from, index, to);
                }
            }
        }
        for (Deck to : mSourceDecks) {
            if (isLegalMove(mWasteDeck2, mWasteDeck2.mCards.size() - 1, to)) {
                return setHint(mWasteDeck2, mWasteDeck2.mCards.size() - 1, to);
            }
        }
        // Falls back to the stock when a draw or a recycle is possible; with an empty stock the
        // index is -1 and drawTable frames the pile's place.
        if (!mWasteDeck.mCards.isEmpty() || (!mWasteDeck2.mCards.isEmpty() && canRecycle())) {
            return setHint(mWasteDeck, mWasteDeck.mCards.size() - 1, null);
        }
        return false;
    }

    private boolean setHint(Deck from, int index, Deck to) {
        hintFrom = from;
        hintIndex = index;
        hintTo = to;
        return true;
    }

    public void showHints() {
        if (isGameover) {
            return;
        }
        if (findHint()) {
            isHintAvail = true;
            SoundPoolManager.play(SoundPoolManager.HINT_SOUND_ID);
            invalidate();
            // The highlight clears after HINT_MS; another hint meanwhile posts another clear.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isHintAvail = false;
                    invalidate();
                }
            }, HINT_MS);
        } else {
            SoundPoolManager.play(SoundPoolManager.NO_HINT_SOUND_ID);
            // With no move found, the tip dialog is offered while the stored setting has not
            // marked it shown.
            if (!isPopUpShownOnce) {
                gameScreen.showGameTipDialog();
            }
        }
    }

    /**
     * Takes back the last recorded move, its score and a card it turned up.
     */
    public void undoAMove() {
        if (isGameover || undoList.isEmpty()) {
            SoundPoolManager.play(SoundPoolManager.NO_MOVE_SOUND_ID);
            return;
        }
        isUndoActive = true;
        Movement movement = undoList.remove(undoList.size() - 1);
        Deck from = MovementDataParser.getFrom(movement, this);
        Deck to = MovementDataParser.getTo(movement, this);
        // A stock draw, recorded from stock to stock: the cards are looked up by their recorded
        // values and suits, in reverse of the recorded order, and go back to the stock face down;
        // a card not found is skipped.
        if (movement.fType == DeckType.EWaste1 && movement.toType == DeckType.EWaste1) {
            int[] values = {movement.mValue2, movement.mValue1, movement.mValue};
            Card.CardLand[] lands = {movement.mLand2, movement.mLand1, movement.mLand};
            for (int i = 0; i < 3; i++) {
                Card card = MovementDataParser.getActiveCard(values[i], lands[i], to, from, this);
                if (card != null) {
                    mWasteDeck2.mCards.remove(card);
                    card.mTurned = false;
                    mWasteDeck.mCards.add(card);
                }
            }
            // Reverses the numbering drawFromStock did.
            drawCount--;
        } else if (movement.fType == DeckType.EWaste2 && movement.toType == DeckType.EWaste1) {
            // A recycle, recorded from waste to stock: walking the stock from its top moves the
            // cards back into their former waste order, face up.
            for (int i = mWasteDeck.mCards.size() - 1; i >= 0; i--) {
                Card card = mWasteDeck.mCards.get(i);
                card.mTurned = true;
                mWasteDeck2.mCards.add(card);
            }
            mWasteDeck.mCards.clear();
            noOfTimesCardsGetFromWaste1--;
        } else {
            Card card = MovementDataParser.getActiveCard(movement.mValue, movement.mLand, from, to, this);
            // The card the move turned up is turned back down before the run returns, while it is
            // still the top of from.
            if (movement.pTurned) {
                from.getTop().mTurned = false;
            }
            // The run from the recorded card up goes back, as moveCards took it.
            List<Card> run = to.mCards.subList(to.mCards.indexOf(card), to.mCards.size());
            from.mCards.addAll(run);
            run.clear();
        }
        // Takes back the recorded change, the clamped value addScore returned.
        if (gameScreen.mainView == this) {
            gameScreen.addToScore(-movement.score);
        } else {
            score -= movement.score;
        }
        SoundPoolManager.play(SoundPoolManager.UNDO_SOUND_ID);
        updateAutoCompleteBtn();
        isUndoActive = false;
    }

    /**
     * Autocomplete: every card goes home, one by one, on the game thread.
     */
    public void onDoubleTap() {
        if (canAutoComplete() && !isAutoCompleteActive) {
            isAutoCompleteActive = true;
            updateAutoCompleteBtn();
            // The button is hidden directly as well, since updateAutoCompleteBtn calls GameScreen
            // only on a change of its remembered state.
            gameScreen.showAutoCompleteBtn(false);
            startGameThread();
        }
    }

    public void startGameThread() {
        // Does nothing unless autocomplete is on and no thread is alive, which lets a caller
        // resume autocomplete after joinThread.
        if (!isAutoCompleteActive || (gameThread != null && gameThread.isAlive())) {
            return;
        }
        isThreadRunning = true;
        gameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops until autoCompleteStep finds no move or joinThread clears the flag; an
                // interrupt also ends it.
                while (isThreadRunning) {
                    // The cards move on the UI thread, so drawing never sees a pile half changed.
                    post(autoCompleteStep);
                    try {
                        Thread.sleep(AUTO_COMPLETE_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        gameThread.start();
    }

    private Runnable autoCompleteStep = new Runnable() {
        @Override
        public void run() {
            // The flags are checked again because a step already posted may run after a win has
            // ended autocomplete.
            if (isThreadRunning && isAutoCompleteActive && !moveOneCardHome()) {
                isThreadRunning = false;
                isAutoCompleteActive = false;
            }
        }
    };

    /**
     * Stops the autocomplete thread and waits for it; autocomplete carries on at the next
     * startGameThread.
     */
    public void joinThread(String s) {
        isThreadRunning = false;
        // Steps posted but not yet run are removed, so no card moves after the stop.
        removeCallbacks(autoCompleteStep);
        if (gameThread != null) {
            try {
                // Waits up to about one AUTO_COMPLETE_MS pause, since the loop checks the flag
                // after each sleep.
                gameThread.join();
            } catch (InterruptedException e) {
            }
            gameThread = null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Win

    /**
     * Ends the game: statistics, the hand-over to the game-over screen, a daily round's stored
     * result, then the falling cards or straight to GameScreen's end.
     */
    void gameWon() {
        isGameover = true;
        isAutoCompleteActive = false;
        isThreadRunning = false;
        gameScreen.stopTimer();
        int secs = gameScreen.secs;
        // Timed standard games of 30 seconds or more get 700000 / seconds: 100 seconds gives 7000,
        // 350 seconds gives 2000.
        if (activeScoringType == 0 && StorageHandler.getTimer() && secs >= 30) {
            addScore(TIME_BONUS / secs);
        }
        boolean isHighScore = false;
        if (isDaily) {
            saveDailyResult(secs);
        } else if (activeScoringType == 0) {
            StorageHandler.setGameSolved(StorageHandler.game_solved + 1);
            // Only standard scoring can report a new high score in the game-over data.
            isHighScore = StorageHandler.setHighScore(score);
            if (StorageHandler.best_time == 0 || secs < StorageHandler.best_time) {
                StorageHandler.setBestTime(secs);
            }
        } else if (activeScoringType == 1) {
            StorageHandler.setVegasGameSolved(StorageHandler.getVegasGameSolved() + 1);
            StorageHandler.setVegasHighScore(score);
            StorageHandler.setVegasWorstScore(score);
        } else {
            StorageHandler.setVegasCumGameSolved(StorageHandler.getVegasCumGameSolved() + 1);
            StorageHandler.setVegasCumHighScore(score);
            // Cumulative Vegas stores the balance, which getStartScore picks up for the next deal.
            StorageHandler.setVegasCumCurrentScore(score);
        }
        ((ParentActivity) mActivity).currentGameStats = score + "," + secs + "," + activeScoringType + ","
                + (isHighScore ? 1 : 0) + "," + drawCardNumber + ","
                + StorageHandler.getNumOfMoveMade(isDaily) + "," + game_id;
        // currentGameStats, just set, reads score, seconds, scoring type, 1 for a new high score,
        // draw number, moves made and game id, comma-separated.
        UserAccessClient.insertUpdateUserstats(mActivity);
        MyApp.isGameCompleted = true;
        // Winnable deals store the move list as the solution and report the result.
        if (!isDaily && !game_id.equals("-1")) {
            Storage.setSolutionList(new ArrayList<>(undoList));
            gameScreen.updateWinnableGameData(0, "" + score, game_id, drawCardNumber);
        }
        SoundPoolManager.play(SoundPoolManager.GAME_OVER_SOUND_ID);
        gameScreen.showAutoCompleteBtn(false);
        // With the falling animation on, each foundation starts with 13 cards to launch, and
        // update() tells FallThread to end the game when the animation is over.
        if (isFallAnimActive) {
            isFallAnimStarted = true;
            for (int i = 0; i < 4; i++) {
                fallLeft[i] = 13;
            }
            startFallThread();
        } else {
            callGameover();
        }
    }

    private void countGamePlayed() {
        // Daily rounds are left out of the statistics.
        if (isDaily) {
            return;
        }
        if (activeScoringType == 0) {
            StorageHandler.setGameCount(StorageHandler.game_played + 1);
            ((ParentActivity) mActivity).isStandardGamePlayed = true;
        } else if (activeScoringType == 1) {
            StorageHandler.setVegasGameCount(StorageHandler.getVegasGameCount() + 1);
            ((ParentActivity) mActivity).isVegasGamePlayed = true;
        } else {
            StorageHandler.setVegasCumGameCount(StorageHandler.getVegasCumGameCount() + 1);
            ((ParentActivity) mActivity).isVegasCumGamePlayed = true;
        }
    }

    /**
     * A fresh round advances the stored position and keeps its score and time; a replay keeps
     * them only when the score is better.
     */
    private void saveDailyResult(int secs) {
        HashMap<String, String> resp = Storage.getDailyGame();
        if (resp == null) {
            return;
        }
        // A fresh round advances the position, so position 2 becomes 3 and score3 and time3 are
        // written.
        if (gameScreen.replayGameNum == -1) {
            int position = Integer.parseInt(resp.get("position")) + 1;
            resp.put("position", "" + position);
            resp.put("score" + position, "" + score);
            resp.put("time" + position, "" + secs);
        } else {
            int round = gameScreen.replayGameNum + 1;
            String old = resp.get("score" + round);
            // A missing or empty stored score always counts as improved; a stored 120 is replaced
            // by 150 but not by 100.
            gameScreen.isScoreImproved = old == null || old.equals("") || score > Integer.parseInt(old);
            if (gameScreen.isScoreImproved) {
                resp.put("score" + round, "" + score);
                resp.put("time" + round, "" + secs);
            }
        }
        Storage.setDailyGame(resp);
    }

    /**
     * GameScreen's end of the game, on the UI thread (FallThread calls this from its own).
     */
    void callGameover() {
        // Posts to the UI thread, so it can be called from FallThread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameScreen.upAnimation();
            }
        });
    }

    public void startFallThread() {
        // Nothing happens unless a win started the animation and no fall thread is alive.
        if (!isFallAnimStarted || (fallThread != null && fallThread.isAlive())) {
            return;
        }
        fallThread = new FallThread(this);
        fallThread.setStatus(true);
        fallThread.start();
    }

    public void stopFallThread() {
        if (fallThread != null) {
            fallThread.setStatus(false);
        }
    }

    /**
     * One frame of the falling cards: every second frame the top card of the next foundation
     * starts to fall, bouncing at the bottom until it leaves the table at a side.
     */
    void update() {
        if (!isFallAnimStarted) {
            return;
        }
        fallFrame++;
        // Launches one card every second frame, round robin over the four foundations, each from
        // its current top down, so the 52 launches take 104 frames.
        if (fallFrame % 2 == 0 && fallLaunched < 52) {
            int i = fallLaunched % 4;
            Deck deck = mTargetDecks.get(i);
            fallLeft[i]--;
            Card card = deck.mCards.get(fallLeft[i]);
            // Horizontal speed is 2 to 7 fortieths of a card width per frame, to a random side;
            // with cardW 80 that is 4 to 14 pixels.
            float vx = (2 + random.nextInt(6)) * (random.nextBoolean() ? 1 : -1) * cardW / 40f;
            fallingCards.add(new float[]{deck.mRect.left, deck.mRect.top, vx, 0});
            fallingCardFaces.add(card);
            fallLaunched++;
        }
        int height = getHeight();
        for (int i = fallingCards.size() - 1; i >= 0; i--) {
            float[] f = fallingCards.get(i);
            // Gravity adds a sixtieth of a card height to the downward speed each frame.
            f[3] += cardH / 60f;
            f[0] += f[2];
            f[1] += f[3];
            // A card reaching the bottom is set on it and bounces back up at three quarters of its
            // speed.
            if (f[1] + cardH > height) {
                f[1] = height - cardH;
                f[3] = -f[3] * 0.75f;
            }
            // A card is dropped once it is fully past either side; walking backwards keeps
            // unvisited indices valid, and both lists lose the same index so they stay paired.
            if (f[0] < -cardW || f[0] > getWidth()) {
                fallingCards.remove(i);
                fallingCardFaces.remove(i);
            }
        }
        // Ends when all 52 have launched and left, or after MAX_FALL_FRAMES frames, whichever
        // comes first.
        if ((fallLaunched == 52 && fallingCards.isEmpty()) || fallFrame > MAX_FALL_FRAMES) {
            isFallAnimStarted = false;
            postInvalidate();
            fallThread.callGameOver = true;
            fallThread.setStatus(false);
        }
    }

    /**
     * Draws the table and the falling cards on the surface's canvas, which is null while there is
     * no surface.
     */
    void render(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        drawTable(canvas);
        for (int i = 0; i < fallingCards.size(); i++) {
            float[] f = fallingCards.get(i);
            Card card = fallingCardFaces.get(i);
            // The card's mRect is moved to its falling position so drawCard draws it there.
            card.mRect.set((int) f[0], (int) f[1], (int) f[0] + cardW, (int) f[1] + cardH);
            drawCard(canvas, card);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Drawing and touch

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Seven cards and eight gaps fill the width: w = 1120 gives gap 20, cardW (1120 - 160) / 7
        // = 137 and cardH 205.
        gap = w / 56;
        cardW = (w - 8 * gap) / 7;
        cardH = cardW * 3 / 2;
        mWasteDeck.mRect.set(gap, gap, gap + cardW, gap + cardH);
        // Top row: stock in column 0, waste in column 1, column 2 empty, then the foundations in
        // columns 3 to 6.
        mWasteDeck2.mRect.set(2 * gap + cardW, gap, 2 * gap + 2 * cardW, gap + cardH);
        for (int i = 0; i < 4; i++) {
            int left = gap + (i + 3) * (cardW + gap);
            mTargetDecks.get(i).mRect.set(left, gap, left + cardW, gap + cardH);
        }
        for (int i = 0; i < 7; i++) {
            int left = gap + i * (cardW + gap);
            // Source piles start below the top row, two gaps under it.
            int top = 3 * gap + cardH;
            mSourceDecks.get(i).mRect.set(left, top, left + cardW, top + cardH);
        }
        textPaint.setTextSize(cardW / 3f);
        linePaint.setStrokeWidth(Math.max(1, gap / 4f));
    }

    /**
     * Sets every card's mRect: piles stacked, the last draw of the waste fanned, and the source
     * piles spread down, closer when a pile would run off the table.
     */
    private void layoutCards() {
        for (Deck deck : mTargetDecks) {
            for (Card card : deck.mCards) {
                card.mRect.set(deck.mRect);
            }
        }
        for (Card card : mWasteDeck.mCards) {
            card.mRect.set(mWasteDeck.mRect);
        }
        Card wasteTop = mWasteDeck2.getTop();
        for (Card card : mWasteDeck2.mCards) {
            card.mRect.set(mWasteDeck2.mRect);
            // Drawing 3, only the cards of the latest draw are fanned, a third of a card apart;
            // older waste cards lie stacked beneath them.
            if (drawCardNumber == 3 && card.flipcardnum == wasteTop.flipcardnum) {
                card.mRect.offset(card.undoCardPosNum * cardW / 3, 0);
            }
        }
        for (Deck deck : mSourceDecks) {
            // Face-down cards are spaced a sixth of a card height apart, face-up ones a third.
            int down = cardH / 6;
            int up = cardH / 3;
            int faceUp = 0;
            for (Card card : deck.mCards) {
                if (card.mTurned) {
                    faceUp++;
                }
            }
            // room is what is left for the face-up spacing: with height 1500, top 265, cardH 205
            // and 2 face-down cards at 34, room = 1500 - 265 - 205 - 68 = 962; 17 face-up cards
            // would need 16 * 68 = 1088, so up becomes max(962 / 15, 20) = 64.
            int room = getHeight() - deck.mRect.top - cardH - (deck.mCards.size() - faceUp) * down;
            if (faceUp > 1 && (faceUp - 1) * up > room) {
                // Never closer than a tenth of a card, even if the pile then runs off the table.
                up = Math.max(room / (faceUp - 1), cardH / 10);
            }
            int y = deck.mRect.top;
            for (Card card : deck.mCards) {
                card.mRect.set(deck.mRect.left, y, deck.mRect.right, y + cardH);
                y += card.mTurned ? up : down;
            }
        }
        // Dragged cards follow the finger by the distance moved since the down.
        if (isMoving) {
            List<Card> run = dragDeck.mCards.subList(dragIndex, dragDeck.mCards.size());
            int dx = (int) (dragX - downX);
            int dy = (int) (dragY - downY);
            for (Card card : run) {
                card.mRect.offset(dx, dy);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // During the falling cards the view stays clear, so the surface FallThread draws on shows.
        if (!isFallAnimStarted) {
            drawTable(canvas);
        }
    }

    private void drawTable(Canvas canvas) {
        canvas.drawColor(tableColor);
        // cardW is 0 until onSizeChanged has run, so only the background is painted then.
        if (cardW == 0) {
            return;
        }
        // Card positions are recomputed from the current piles on every draw.
        layoutCards();
        // The stock's holder carries its label only while canRecycle allows another pass.
        drawHolder(canvas, mWasteDeck.mRect, canRecycle() ? "\u21BB" : "");
        drawHolder(canvas, mWasteDeck2.mRect, "");
        for (Deck deck : mTargetDecks) {
            drawHolder(canvas, deck.mRect, "A");
        }
        for (Deck deck : mSourceDecks) {
            drawHolder(canvas, deck.mRect, "K");
        }
        ArrayList<Card> moving = new ArrayList<>();
        if (isMoving) {
            moving.addAll(dragDeck.mCards.subList(dragIndex, dragDeck.mCards.size()));
        }
        // Only the top card of the stock and the top three of the waste are drawn, since the
        // others lie hidden beneath them.
        drawPile(canvas, mWasteDeck, moving, 1);
        drawPile(canvas, mWasteDeck2, moving, 3);
        for (int i = 0; i < 4; i++) {
            Deck deck = mTargetDecks.get(i);
            // During the fall a foundation shows only the cards not yet launched.
            int count = isFallAnimStarted ? fallLeft[i] : deck.mCards.size();
            if (count > 1) {
                // The card under the top is drawn too, so it shows while the top is dragged away.
                drawCard(canvas, deck.mCards.get(count - 2));
            }
            if (count > 0 && !moving.contains(deck.mCards.get(count - 1))) {
                drawCard(canvas, deck.mCards.get(count - 1));
            }
        }
        for (Deck deck : mSourceDecks) {
            drawPile(canvas, deck, moving, deck.mCards.size());
        }
        // Dragged cards are drawn last, above everything else.
        for (Card card : moving) {
            drawCard(canvas, card);
        }
        if (isHintAvail && hintFrom != null) {
            linePaint.setColor(highlightColor);
            linePaint.setStrokeWidth(gap / 2f);
            // An index of -1, from a stock hint with an empty stock, frames the pile's place
            // instead.
            if (hintIndex >= 0 && hintIndex < hintFrom.mCards.size()) {
                canvas.drawRect(hintFrom.mCards.get(hintIndex).mRect, linePaint);
            } else {
                canvas.drawRect(hintFrom.mRect, linePaint);
            }
            if (hintTo != null) {
                Card top = hintTo.getTop();
                canvas.drawRect(top != null ? top.mRect : hintTo.mRect, linePaint);
            }
            // Restores the stroke width set in onSizeChanged, since linePaint is shared.
            linePaint.setStrokeWidth(Math.max(1, gap / 4f));
        }
    }

    /**
     * Draws the top count cards of a pile, leaving out the ones being dragged.
     */
    private void drawPile(Canvas canvas, Deck deck, List<Card> moving, int count) {
        for (int i = Math.max(0, deck.mCards.size() - count); i < deck.mCards.size(); i++) {
            Card card = deck.mCards.get(i);
            if (!moving.contains(card)) {
                drawCard(canvas, card);
            }
        }
    }

    private void drawHolder(Canvas canvas, Rect rect, String label) {
        tmpRect.set(rect);
        linePaint.setColor(Color.argb(120, 255, 255, 255));
        canvas.drawRoundRect(tmpRect, gap, gap, linePaint);
        textPaint.setColor(Color.argb(120, 255, 255, 255));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // drawText's y is the baseline, so adding a third of the text size to the centre brings
        // the label roughly to the middle.
        canvas.drawText(label, tmpRect.centerX(), tmpRect.centerY() + textPaint.getTextSize() / 3, textPaint);
    }

    /**
     * A face shows its rank and suit in the corner and its suit in the middle, red or black; a
     * back is plain.
     */
    private void drawCard(Canvas canvas, Card card) {
        tmpRect.set(card.mRect);
        canvas.drawRoundRect(tmpRect, gap, gap, card.mTurned ? facePaint : backPaint);
        linePaint.setColor(Color.DKGRAY);
        canvas.drawRoundRect(tmpRect, gap, gap, linePaint);
        if (!card.mTurned) {
            linePaint.setColor(Color.WHITE);
            // A back gets a second outline set in by one gap.
            tmpRect.inset(gap, gap);
            canvas.drawRoundRect(tmpRect, gap, gap, linePaint);
            return;
        }
        String suit = SUITS[card.mCardLand.ordinal()];
        textPaint.setColor(card.isRed() ? Color.rgb(200, 20, 20) : Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Rank and suit sit in the top-left corner, the suit alone near the bottom middle.
        canvas.drawText(RANKS[card.mCardValue] + suit, tmpRect.left + gap / 2f,
                tmpRect.top + textPaint.getTextSize(), textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(suit, tmpRect.centerX(), tmpRect.bottom - cardH / 4f, textPaint);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void resetMovingCard() {
        isMoving = false;
        dragDeck = null;
        invalidate();
    }

    /**
     * The pile and card index under a point: the topmost card hit, or an empty pile's place.
     */
    private Object[] findCardAt(float x, float y) {
        // Card rects are refreshed first so the hit test matches what is drawn.
        layoutCards();
        ArrayList<Deck> decks = new ArrayList<>(mSourceDecks);
        decks.addAll(mTargetDecks);
        decks.add(mWasteDeck2);
        decks.add(mWasteDeck);
        // Source piles are tested before the foundations, the waste and the stock.
        for (Deck deck : decks) {
            // Topmost card first, so where source cards overlap the upper one wins.
            for (int i = deck.mCards.size() - 1; i >= 0; i--) {
                if (deck.mCards.get(i).mRect.contains((int) x, (int) y)) {
                    return new Object[]{deck, i};
                }
            }
            if (deck.mRect.contains((int) x, (int) y)) {
                // The index is size - 1, which is -1 for an empty pile.
                return new Object[]{deck, deck.mCards.size() - 1};
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed and ignored while the game is over, autocomplete runs, an undo is
        // in progress or touch is turned off.
        if (!touchEnabled || isGameover || isAutoCompleteActive || isUndoActive) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchDown = true;
                downX = x;
                downY = y;
                dragDeck = null;
                Object[] hit = findCardAt(x, y);
                if (hit != null) {
                    Deck deck = (Deck) hit[0];
                    int index = (Integer) hit[1];
                    // A face-up card can be dragged or tapped and the stock can only be tapped; a
                    // face-down card or an empty place leaves dragDeck null.
                    if (deck.mDeckType != DeckType.EWaste1 && index >= 0 && deck.mCards.get(index).mTurned) {
                        dragDeck = deck;
                        dragIndex = index;
                    } else if (deck.mDeckType == DeckType.EWaste1) {
                        dragDeck = deck;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts once the finger passes the touch slop; after that every move
                // updates it.
                if (dragDeck != null && dragDeck.mDeckType != DeckType.EWaste1 && (isMoving
                        || Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    isMoving = true;
                    dragX = x;
                    dragY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                isTouchDown = false;
                // A drag ends in a drop; a down and up with no drag counts as a tap.
                if (isMoving) {
                    dropCards();
                } else if (dragDeck != null) {
                    tapAt(dragDeck, dragIndex);
                }
                dragDeck = null;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouchDown = false;
                // A cancel ends any drag without moving a card.
                resetMovingCard();
                break;
        }
        return true;
    }

    private void tapAt(Deck deck, int index) {
        if (deck.mDeckType == DeckType.EWaste1) {
            if (!drawFromStock()) {
                SoundPoolManager.play(SoundPoolManager.NO_MOVE_SOUND_ID);
            }
            return;
        }
        long now = System.currentTimeMillis();
        // Two taps within DOUBLE_TAP_MS start autocomplete when it is possible; otherwise the
        // second tap is an ordinary tap.
        if (now - lastTapTime < DOUBLE_TAP_MS && canAutoComplete()) {
            onDoubleTap();
            return;
        }
        lastTapTime = now;
        // isOneTapped is true only while this tap's move runs.
        isOneTapped = true;
        MyApp.tapCount++;
        if (!tapMove(deck, index)) {
            SoundPoolManager.play(SoundPoolManager.NO_MOVE_SOUND_ID);
        }
        isOneTapped = false;
    }

    /**
     * The dragged cards go to the pile under the centre of their first card, if legal; else they
     * go back.
     */
    private void dropCards() {
        Card card = dragDeck.mCards.get(dragIndex);
        // Layout runs while isMoving is still true, so card.mRect is the dragged position.
        layoutCards();
        int cx = card.mRect.centerX();
        int cy = card.mRect.centerY();
        // Cleared before moveCards, so later layout and drawing see the cards at rest.
        isMoving = false;
        ArrayList<Deck> decks = new ArrayList<>(mTargetDecks);
        decks.addAll(mSourceDecks);
        for (Deck deck : decks) {
            Rect area = new Rect(deck.mRect);
            Card top = deck.getTop();
            // A pile's drop area also covers its top card; the dragged card itself is left out
            // when it is that top.
            if (top != null && top != card) {
                area.union(top.mRect);
            }
            if (deck.mDeckType == DeckType.ESource) {
                // Source piles take drops anywhere below their place, down past the bottom of the
                // view.
                area.bottom = Math.max(area.bottom, getHeight() + cardH);
            }
            // Foundations are tried first, and the first pile whose area holds the centre and
            // accepts the move takes the cards; with none, the next layout puts them back in their
            // pile.
            if (area.contains(cx, cy) && moveCards(dragDeck, dragIndex, deck)) {
                MyApp.dragCount++;
                return;
            }
        }
    }
}
