/*
 * Launches the activity once, then opens the dialog of every dialog action except NONE and checks
 * that each call makes a new dialog the latest one and that it is showing.
 */
package com.nortalor.klondike.patience.screens;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.ParentActivity.DialogAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends ScreenTestBase {

    @Test
    public void everyShowDialogActionShowsADialog() {
        launch();
        for (DialogAction action : DialogAction.values()) {
            if (action == DialogAction.NONE) {
                continue;
            }
            // The latest dialog is read before each call, so an action that shows nothing, or only
            // re-shows an earlier dialog, fails the identity check.
            Dialog before = ShadowDialog.getLatestDialog();
            ParentActivity.showDialog(action, activity);
            Dialog shown = ShadowDialog.getLatestDialog();
            assertNotSame(action.name(), before, shown);
            assertTrue(action.name(), shown.isShowing());
        }
    }
}
