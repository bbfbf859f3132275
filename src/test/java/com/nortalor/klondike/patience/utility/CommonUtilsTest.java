/*
 * Checks CommonUtils' date helpers and how it stores fetched deals, reading the results back from
 * the app's Storage under Robolectric. The @Before switches the JVM default time zone to one far
 * from UTC, and the @After puts the saved zone back. This makes the date checks use a local
 * midnight different from the machine's, while later tests still see the usual zone. The deal test
 * reads Storage before and after parsing, so it asserts only what the calls add.
 */
package com.nortalor.klondike.patience.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.nortalor.klondike.patience.structure.Winnable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private TimeZone zone;

    /** A zone far from UTC, so local dates and midnight differ from the machine's. */
    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void datesAreTodayAndYesterdayInTheServerFormat() {
        LocalDate today;
        String todays, last, shown;
        do {    // again if midnight passed during the calls
            today = LocalDate.now();
            todays = CommonUtils.getTodaysDate();
            last = CommonUtils.getLastDate();
            shown = CommonUtils.getTodayDate();
        } while (!today.equals(LocalDate.now()));
        // getTodaysDate and getLastDate must match LocalDate's ISO form, year-month-day with
        // hyphens, while getTodayDate uses a two-digit day, a short English month name and the
        // year.
        assertEquals(today.toString(), todays);
        assertEquals(today.minusDays(1).toString(), last);
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)), shown);
    }

    @Test
    public void leftTimeCountsDownToLocalMidnight() {
        String[] hms = CommonUtils.getLeftTime().split(":");
        // read right after the call: the call saw this many seconds left or one more (0 past midnight)
        ZonedDateTime now = ZonedDateTime.now();
        long expected = Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay(ZoneId.systemDefault())).getSeconds();
        assertEquals(3, hms.length);
        long left = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
        // Lets the call show one second more, wrapping at a day. If the read lands just past
        // midnight, expected is 86399 while the call, made just before midnight, may show 0
        // seconds; (86399 + 1) % 86400 is 0, so that passes too.
        assertTrue(left + " s for " + expected, left == expected || left == (expected + 1) % (24 * 3600));
    }

    @Test
    public void fetchedDealsTopUpThePoolOfTheirDrawAndJoinTheFetchedIds() {
        String defaults = Storage.getFetchedGame();
        CommonUtils.parseWinnableData(deals("101", "102"));
        CommonUtils.parseWinnableData(deals("103"));
        CommonUtils.parseWinnableDataForDraw3(deals("301"));

        // Three entries after two calls means parseWinnableData merges into the stored pool
        // instead of replacing it.
        HashMap<String, Winnable> draw1 = Storage.getWinnableGame();
        // the draw-3 deal stays out of the draw-1 pool
        assertEquals(3, draw1.size());
        assertEquals(12, draw1.get("103").getNo_of_wins());
        assertEquals(30, draw1.get("101").getNo_of_attempts());
        assertEquals(1, Storage.getWinnableGameDraw3().size());
        assertEquals(12, Storage.getWinnableGameDraw3().get("301").getNo_of_wins());

        String fetched = Storage.getFetchedGame();
        // The parsed ids are appended after a comma to what was stored before, so the earlier ids
        // survive as a prefix.
        assertTrue(fetched, fetched.startsWith(defaults + ","));
        List<String> added = Arrays.asList(fetched.substring(defaults.length() + 1).split(","));
        assertEquals(4, added.size());
        // Compared as a set because the order comes from HashMap iteration over the deals' keys.
        assertTrue(added.containsAll(Arrays.asList("101", "102", "103", "301")));
    }

    /** Deals as the server sends them, keyed by game id. */
    private static HashMap<String, Winnable> deals(String... ids) {
        HashMap<String, Winnable> deals = new HashMap<String, Winnable>();
        for (String id : ids) {
            // Each deal gets 30 attempts and 12 wins, the values the assertions above read back.
            deals.put(id, new Gson().fromJson("{\"no_of_attempts\":30,\"no_of_wins\":12}", Winnable.class));
        }
        return deals;
    }

    /** A stats reset is stored, so a restart reads the zeroed Vegas worst score back. */
    @Test
    public void aStatsResetStoresTheZeroedVegasWorstScore() {
        StorageHandler.setVegasWorstScore(-300);
        StorageHandler.resetStats();
        // Passes only if resetStats writes the zeroed value through to Storage, which is what this
        // line reads.
        assertEquals(0, Storage.getVegasWorstScore());
    }
}
