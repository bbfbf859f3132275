/*
 * Robolectric tests of GameView's Klondike rules: deals from an id, legal moves, drawing and
 * recycling the stock, scores per scoring mode, undo, winning, card styles, and saving and
 * resuming. Each test builds an unstarted ParentActivity and a GameScreen whose upAnimation only
 * records that it was called. Helpers print the table as text so two states compare as strings,
 * and lay out exact piles card by card. mWasteDeck holds the face-down stock and mWasteDeck2 the
 * drawn cards, as the draw test shows.
 */
package com.nortalor.klondike.patience.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.game.Card.CardLand;
import com.nortalor.klondike.patience.screens.GameScreen;
import com.nortalor.klondike.patience.utility.StorageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameViewTest {

    private ParentActivity activity;
    /**
     * Set by the overridden upAnimation; the win test reads it.
     */
    private boolean gameOverCalled;
    private GameScreen screen;

    @Before
    public void setUp() {
        // Sets the static context MyApp hands out, since MyApp is not the application in this
        // configuration.
        MyApp.context = RuntimeEnvironment.getApplication();
        // Created without setup, so none of the activity's lifecycle runs.
        activity = Robolectric.buildActivity(ParentActivity.class).get();
        screen = new GameScreen(activity, null) {
            @Override
            public void upAnimation() {
                gameOverCalled = true;
            }
        };
        // Each test starts from standard scoring, game type 1, no timer and standard game type 0.
        // The scoring test shows that the scoring type is read when a GameView is built.
        StorageHandler.resetOldGameData();
        StorageHandler.setScoringType(0);
        StorageHandler.setGameType(1);
        StorageHandler.setTimer(false);
        StorageHandler.setStandard_game_type(0);
    }

    private GameView newView() {
        // Both flags false gives a fresh game; the last test shows (false, true) resumes the saved
        // state and (true, false) restarts from the start snapshot.
        return new GameView(activity, screen, false, false);
    }

    /**
     * Tableau, then foundations, then stock and drawn cards, each pile followed by '|', so equal
     * strings mean equal tables.
     */
    private static String table(GameView v) {
        StringBuilder s = new StringBuilder();
        for (Deck d : v.mSourceDecks) s.append(pile(d)).append('|');
        for (Deck d : v.mTargetDecks) s.append(pile(d)).append('|');
        return s.append(pile(v.mWasteDeck)).append('|').append(pile(v.mWasteDeck2)).toString();
    }

    /**
     * Each card is written as value, suit and '+' face up or '-' face down, e.g. "7EClub+".
     */
    private static String pile(Deck d) {
        StringBuilder s = new StringBuilder();
        for (Card c : d.mCards) s.append(c.mCardValue).append(c.mCardLand).append(c.mTurned ? '+' : '-');
        return s.toString();
    }

    /**
     * Empties every pile so a test can lay out exact positions.
     */
    private static void clear(GameView v) {
        for (Deck d : v.mSourceDecks) d.mCards.clear();
        for (Deck d : v.mTargetDecks) d.mCards.clear();
        v.mWasteDeck.mCards.clear();
        v.mWasteDeck2.mCards.clear();
    }

    private static Card put(Deck d, int value, CardLand land, boolean turned) {
        Card c = new Card(value, land, turned);
        d.mCards.add(c);
        return c;
    }

    /**
     * Face-up ace through upTo of one suit, in foundation order.
     */
    private static void fillFoundation(Deck d, CardLand land, int upTo) {
        for (int value = 1; value <= upTo; value++) put(d, value, land, true);
    }

    @Test
    public void sameIdGivesSameDealAndMinusOneARandomOne() {
        GameView a = newView();
        GameView b = newView();
        a.dealCards("17");
        b.dealCards("17");
        assertEquals(table(a), table(b));
        b.dealCards("18");
        assertNotEquals(table(a), table(b));
        // Two "-1" deals must differ, so that id gives a random deal.
        a.dealCards("-1");
        b.dealCards("-1");
        assertNotEquals(table(a), table(b));

        HashSet<String> cards = new HashSet<>();
        int onTableau = 0;
        // Tableau pile i holds i+1 cards and only its top card is face up.
        for (int i = 0; i < 7; i++) {
            Deck d = a.mSourceDecks.get(i);
            assertEquals(i + 1, d.mCards.size());
            for (int j = 0; j <= i; j++) assertEquals(j == i, d.mCards.get(j).mTurned);
            onTableau += d.mCards.size();
        }
        // The seven piles hold 1+2+...+7 = 28 cards, which leaves 24 face down in the stock.
        assertEquals(28, onTableau);
        for (Deck d : a.mSourceDecks) for (Card c : d.mCards) cards.add(c.mCardValue + "" + c.mCardLand);
        for (Card c : a.mWasteDeck.mCards) {
            assertFalse(c.mTurned);
            cards.add(c.mCardValue + "" + c.mCardLand);
        }
        // Tableau and stock together hold 52 distinct cards, so no card is dealt twice.
        assertEquals(52, cards.size());
    }

    @Test
    public void legalAndIllegalMoves() {
        GameView v = newView();
        clear(v);
        // moveCards takes the index of a card counted from the bottom of its pile and moves that
        // card with all cards above it.
        Deck f0 = v.mTargetDecks.get(0), s0 = v.mSourceDecks.get(0), s1 = v.mSourceDecks.get(1),
                s2 = v.mSourceDecks.get(2), s3 = v.mSourceDecks.get(3);
        // foundations: by suit from the ace
        put(s0, 2, CardLand.EHeart, true);
        // A 2 cannot start an empty foundation.
        assertFalse(v.moveCards(s0, 0, f0));
        put(s1, 1, CardLand.ESpade, true);
        assertTrue(v.moveCards(s1, 0, f0));
        // 2 of hearts on the ace of spades is refused because the suits differ.
        assertFalse(v.moveCards(s0, 0, f0));
        put(s1, 3, CardLand.ESpade, true);
        // 3 on an ace skips a rank.
        assertFalse(v.moveCards(s1, 0, f0));
        // tableau: one lower, other colour; only a king on an empty pile
        s0.mCards.clear();
        put(s0, 7, CardLand.EClub, true);
        put(s2, 6, CardLand.ESpade, true);
        // 6 of spades on 7 of clubs is refused because both are black.
        assertFalse(v.moveCards(s2, 0, s0));
        put(s3, 5, CardLand.EHeart, true);
        // 5 on 7 skips a rank.
        assertFalse(v.moveCards(s3, 0, s0));
        s2.mCards.clear();
        put(s2, 4, CardLand.EClub, false);
        put(s2, 6, CardLand.EDiamond, true);
        put(s2, 5, CardLand.ESpade, true);
        // Index 0 would take the face-down 4 as well, so the move is refused.
        assertFalse(v.moveCards(s2, 0, s0));
        // a face-up run moves, and the face-down card left behind turns up
        assertTrue(v.moveCards(s2, 1, s0));
        assertEquals("7EClub+6EDiamond+5ESpade+", pile(s0));
        assertTrue(s2.getTop().mTurned);
        // Only a king may go on an empty pile: the 5 is refused, the king at 957 accepted.
        assertFalse(v.moveCards(s3, 0, v.mSourceDecks.get(4)));
        s3.mCards.clear();
        put(s3, 13, CardLand.EHeart, true);
        assertTrue(v.moveCards(s3, 0, v.mSourceDecks.get(4)));
        // only the top of the waste moves
        put(v.mWasteDeck2, 4, CardLand.EHeart, true);
        put(v.mWasteDeck2, 9, CardLand.EClub, true);
        // Index 0 is the 4 below the top 9 in the drawn cards, and only the top card may move.
        assertFalse(v.moveCards(v.mWasteDeck2, 0, s0));
    }

    @Test
    public void drawOneAndThreeWithRecycling() {
        GameView v = newView();
        v.dealCards("5");
        v.setScore(150);
        // Each single draw moves one stock card face up onto the drawn pile, so 24 draws empty the
        // stock.
        for (int i = 0; i < 24; i++) assertTrue(v.drawFromStock());
        assertEquals(24, v.mWasteDeck2.mCards.size());
        assertTrue(v.mWasteDeck2.getTop().mTurned);
        // A draw from an empty stock recycles: the 24 cards go back face down, and the score drops
        // from 150 to 50, a cost of 100.
        assertTrue(v.drawFromStock());
        assertEquals(24, v.mWasteDeck.mCards.size());
        assertTrue(v.mWasteDeck2.mCards.isEmpty());
        assertFalse(v.mWasteDeck.getTop().mTurned);
        assertEquals(50, v.getScore());

        // Drawing 3 moves three cards, leaving 24 - 3 = 21.
        v.drawCardNumber = 3;
        v.drawFromStock();
        assertEquals(3, v.mWasteDeck2.mCards.size());
        assertEquals(21, v.mWasteDeck.mCards.size());

        // Vegas: one pass drawing 1, three drawing 3
        v.activeScoringType = 1;
        v.drawCardNumber = 1;
        // The recycle counter is reset so the pass limits count from here.
        v.noOfTimesCardsGetFromWaste1 = 0;
        while (!v.mWasteDeck.mCards.isEmpty()) v.drawFromStock();
        // Drawing 1 in Vegas allows a single pass, so the recycle is refused and the stock stays
        // empty.
        assertFalse(v.drawFromStock());
        v.drawCardNumber = 3;
        // Switching to draw 3 allows two more recycles, three passes in all with the pass just
        // drained; a refused draw returns false.
        assertTrue(v.drawFromStock());
        while (!v.mWasteDeck.mCards.isEmpty()) v.drawFromStock();
        assertTrue(v.drawFromStock());
        while (!v.mWasteDeck.mCards.isEmpty()) v.drawFromStock();
        assertFalse(v.drawFromStock());
    }

    @Test
    public void scoringPerMode() {
        GameView v = newView();
        clear(v);
        Deck f0 = v.mTargetDecks.get(0), s0 = v.mSourceDecks.get(0), s1 = v.mSourceDecks.get(1);
        put(s0, 9, CardLand.ESpade, false);
        put(s0, 1, CardLand.EHeart, true);
        // Index 1 is the ace above the face-down 9: 10 for the foundation move plus 5 for the 9
        // turning up gives 15.
        v.moveCards(s0, 1, f0);
        assertEquals(10 + 5, v.getScore());
        put(s1, 3, CardLand.ESpade, true);
        put(v.mWasteDeck2, 2, CardLand.EHeart, true);
        // Drawn card to tableau adds 5, giving 20.
        v.moveCards(v.mWasteDeck2, 0, s1);
        assertEquals(20, v.getScore());
        v.moveCards(s1, 1, f0);
        // Tableau to foundation adds 10 and foundation back to tableau takes 15: 20 + 10 - 15 =
        // 15.
        v.moveCards(f0, 1, s1);
        assertEquals(20 + 10 - 15, v.getScore());

        StorageHandler.setScoringType(1);
        v = newView();
        // Vegas starts at -52; one card home adds 5, giving -47.
        assertEquals(-52, v.getScore());
        clear(v);
        put(v.mSourceDecks.get(0), 1, CardLand.EClub, true);
        v.moveCards(v.mSourceDecks.get(0), 0, v.mTargetDecks.get(0));
        assertEquals(-47, v.getScore());

        StorageHandler.setScoringType(2);
        StorageHandler.setVegasCumCurrentScore(30);
        // Cumulative Vegas carries the stored 30 into the new game: 30 - 52 = -22.
        assertEquals(30 - 52, newView().getScore());
    }

    @Test
    public void undoRestoresTableAndScore() {
        GameView v = newView();
        v.dealCards("42");
        v.drawCardNumber = 3;
        String start = table(v);
        // At most 10 draws plus 20 rounds of 9 actions make 190 moves, so 200 undos are more than
        // enough to reach the start.
        for (int i = 0; i < 10; i++) v.drawFromStock();
        for (int i = 0; i < 20; i++) {
            for (Deck d : v.mSourceDecks) v.tapMove(d, d.mCards.size() - 1);
            v.tapMove(v.mWasteDeck2, v.mWasteDeck2.mCards.size() - 1);
            v.drawFromStock();
        }
        assertNotEquals(start, table(v));
        for (int i = 0; i < 200; i++) v.undoAMove();
        assertEquals(start, table(v));
        assertEquals(0, v.getScore());
        assertNull(MovementDataParser.getActiveCard(1, CardLand.values()[0], v.mWasteDeck, null, v));
    }

    @Test
    public void winEndsTheGameAndCountsIt() {
        GameView v = newView();
        // Turned off before the final moves are made.
        v.isFallAnimActive = false;
        int solved = StorageHandler.game_solved;
        clear(v);
        CardLand[] lands = CardLand.values();
        // The first suit stops at the jack and the rest are complete, so only that suit's queen
        // and king are left on the tableau.
        for (int i = 0; i < 4; i++) fillFoundation(v.mTargetDecks.get(i), lands[i], i == 0 ? 11 : 13);
        put(v.mSourceDecks.get(0), 13, lands[0], true);
        put(v.mSourceDecks.get(1), 12, lands[0], true);
        assertTrue(v.canAutoComplete());
        // One call moves one card; the queen goes home and the game is not over yet.
        assertTrue(v.moveOneCardHome());
        assertFalse(v.isGameover);
        // The king completes the last foundation, which ends the game, calls upAnimation and adds
        // one solved game.
        assertTrue(v.moveOneCardHome());
        assertTrue(v.isGameWon());
        assertTrue(v.isGameover);
        assertTrue(gameOverCalled);
        assertEquals(solved + 1, StorageHandler.game_solved);
        // The stats string recorded on the activity starts with the final score and a comma.
        assertTrue(activity.currentGameStats.startsWith(v.getScore() + ","));
        // Building a new view after the win leaves the stored move count at 0.
        newView();
        assertEquals(0, StorageHandler.getNumOfMoveMade(false));
    }

    /** Each card style draws the faces in the colour of its tile in Settings. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardStylesDrawTheFacesApart() {
        StorageHandler.setCardType(1);
        // The two card styles must give different pixel colours at the same point of a face.
        int style1 = faceColour(newView());
        StorageHandler.setCardType(2);
        assertNotEquals(style1, faceColour(newView()));
    }

    private static int faceColour(GameView v) {
        // Layout gives the cards their rects before they are drawn; the sample point is taken from
        // the top card of the first tableau pile.
        v.layout(0, 0, 560, 900);
        Bitmap bitmap = Bitmap.createBitmap(560, 900, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        Rect face = v.mSourceDecks.get(0).getTop().mRect;
        return bitmap.getPixel(face.left + face.width() * 3 / 4, face.centerY());
    }

    @Test
    public void savedStateAndStartSnapshotGiveTheSameTable() {
        GameView v = newView();
        // serializeData works on the screen's mainView, so it must point at this view.
        screen.mainView = v;
        v.drawFromStock();
        for (Deck d : v.mSourceDecks) v.tapMove(d, d.mCards.size() - 1);
        // Mode 1 stores the snapshot a restart goes back to, as the restarted view at 1105 shows.
        screen.serializeData(1);
        v.drawFromStock();
        v.setScore(35);
        // Mode 0 stores the current state, including the score of 35 and the draw count, which the
        // resumed view reads back.
        screen.serializeData(0);

        GameView resumed = new GameView(activity, screen, false, true);
        assertEquals(table(v), table(resumed));
        assertEquals(35, resumed.getScore());
        assertEquals(v.drawCardNumber, resumed.drawCardNumber);

        GameView restarted = new GameView(activity, screen, true, false);
        // Undoing the draw made after the snapshot puts v back where the snapshot was taken.
        v.undoAMove();
        assertEquals(table(v), table(restarted));
    }
}
