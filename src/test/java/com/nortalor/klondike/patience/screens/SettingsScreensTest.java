/*
 * Covers Settings (screen 3) and the screens reached from it: About (6), How to play (9), change
 * name (12), and help (7), which opens from an intent extra. Each test checks what the screen
 * shows from stored choices and where a back press leads. Settings opened from Home returns Home.
 * Settings opened from the game returns to the game (2), including after the activity is
 * recreated.
 */
package com.nortalor.klondike.patience.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SettingsScreensTest extends ScreenTestBase {

    /**
     * Also asserts that Settings opened, so the callers can start from screen 3.
     */
    void openSettingsFromHome() {
        launch();
        click(activity, R.id.home_setting);
        assertEquals(3, screen());
    }

    @Test
    public void settingsFromHomeShowsStoredChoicesAndBackReturnsHome() {
        // These three choices show in Settings as the second scoring radio button checked, "Draw
        // 3", and sound off.
        StorageHandler.setScoringType(1);
        StorageHandler.setGameType(3);
        StorageHandler.setSound(false);
        openSettingsFromHome();
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton2)).isChecked());
        assertEquals("Draw 3", text(R.id.draw_card_text));
        assertEquals(activity.getString(R.string.sound_off), text(R.id.sound_text));
        back();
        assertEquals(1, screen());
    }

    /** The locked theme shows; a tap asks the billing stand-in, which answers unpaid. */
    @Test
    public void theLockedThemeShowsAndATapTellsThePurchaseFailed() {
        openSettingsFromHome();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.theme_1).getVisibility());
        // The purchase attempt ends with the in-app problem toast, and the screen stays on
        // Settings.
        click(activity, R.id.theme_1);
        assertEquals(activity.getString(R.string.in_app_prob), ShadowToast.getTextOfLatestToast());
        assertEquals(3, screen());
    }

    @Test
    public void settingsFromTheGameReturnsToTheGame() {
        // The standard game type is set before launch, as in GameAndGameOverTest.
        StorageHandler.setStandard_game_type(0);
        launch();
        click(activity, R.id.play_view);
        click(activity, R.id.game_screen_setting);
        assertEquals(3, screen());
        back();
        assertEquals(2, screen());
    }

    /** Settings reopened after the activity is recreated, left unchanged, go back to the game. */
    @Test
    public void settingsRecreatedAndLeftUnchangedReturnToTheGame() {
        StorageHandler.setStandard_game_type(0);
        // The controller is kept so that the same activity can be recreated below.
        ActivityController<ParentActivity> controller = Robolectric.buildActivity(ParentActivity.class).setup();
        activity = controller.get();
        idle();
        click(activity, R.id.play_view);
        GameScreen game = (GameScreen) activity.getScreenSwitchHandler().getCurrentScreen();
        // Draws once from the stock (the same tap as in GameAndGameOverTest), so that the game has
        // a move when Settings opens.
        int stock = game.mainView.getWidth() / 14;
        game.mainView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stock, stock, 0));
        game.mainView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stock, stock, 0));
        click(activity, R.id.game_screen_setting);
        // recreate() returns a new activity instance, so the field is reassigned before the
        // helpers use it.
        activity = controller.recreate().get();
        idle();
        // The recreated activity comes back on Settings, and back still leads to the game.
        assertEquals(3, screen());
        back();
        assertEquals(2, screen());
    }

    @Test
    public void aboutOpensFromSettingsWithTheVersionAndBackReturns() {
        openSettingsFromHome();
        click(activity, R.id.about_row);
        assertEquals(6, screen());
        assertEquals("SOLITAIRE 1.0", text(R.id.version_num));
        back();
        assertEquals(3, screen());
    }

    @Test
    public void howToPlayOpensFromSettingsWithItsPagesAndBackReturns() {
        openSettingsFromHome();
        click(activity, R.id.help_row);
        assertEquals(9, screen());
        // The pager holds six How-to-play pages, and the first heading is "the basics".
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.pager_htp)).getChildCount());
        assertEquals(activity.getString(R.string.the_basics), text(R.id.heading_htp));
        back();
        assertEquals(3, screen());
    }

    @Test
    public void helpOpensFromTheScreenNameExtraAndBackGoesToSettings() {
        // The extra opens screen 7 at launch, without passing through Home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class).putExtra("screen_name", 7);
        activity = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        idle();
        assertEquals(7, screen());
        assertNotNull(activity.findViewById(R.id.help_screen));
        back();
        // Back from help goes to Settings (3), not to Home, even though Settings was never shown.
        assertEquals(3, screen());
    }

    @Test
    public void changeNameShowsTheStoredNameAndBackReturnsToSettings() {
        Storage.setUserName("Ann");
        openSettingsFromHome();
        click(activity, R.id.change_name_row);
        assertEquals(12, screen());
        // The edit field starts with the stored user name.
        assertEquals("Ann", text(R.id.editText1));
        back();
        assertEquals(3, screen());
    }
}
