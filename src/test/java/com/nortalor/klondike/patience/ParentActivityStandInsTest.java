/*
 * Robolectric tests that ParentActivity's achievements and remove-ads actions answer with toasts
 * and the adsRemoved flag. StubServer is started with 0 before each activity is built.
 */
package com.nortalor.klondike.patience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.InAppBilling;
import com.nortalor.klondike.patience.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ParentActivityStandInsTest {

    private ParentActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before setup so requests the activity makes while it is set up can be answered.
        StubServer.start(0);
        activity = Robolectric.buildActivity(ParentActivity.class).setup().get();
    }

    @Test
    public void achievementsTellTheUserThatSignInFailed() {
        // The expected answer here is the Play services sign-in-failed toast.
        activity.showAchivements();
        assertEquals(activity.getString(R.string.common_google_play_services_sign_in_failed_text),
                ShadowToast.getTextOfLatestToast());
    }

    /** The billing stand-in answers unpaid; the test sets its package-private field paid. */
    @Test
    public void removeAdsRemovesThemOnlyWhenPaid() throws Exception {
        // First click while billing reports unpaid: the in_app_prob toast shows and ads stay.
        activity.removeAdsClick();
        assertEquals(activity.getString(R.string.in_app_prob), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.adsRemoved);

        // Reflection flips the static paid field; set(null, ...) works because the field is
        // static.
        Field paid = InAppBilling.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        // The finally block puts paid back to false even if the click throws, so later tests start
        // unpaid.
        try {
            activity.removeAdsClick();
        } finally {
            paid.set(null, false);
        }
        assertTrue(activity.adsRemoved);
    }
}
