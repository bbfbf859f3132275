/*
 * Checks that HorizontalPager keeps a page chosen before it has any size. getCurrentPage reports
 * that page at once, and the first layout scrolls to it and tells a listener added afterwards that
 * scrolling finished there.
 */
package com.nortalor.klondike.patience.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HorizontalPagerTest {

    @Test
    public void pageSetBeforeLayoutIsShownAndReportedOnLayout() {
        HorizontalPager pager = new HorizontalPager(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 3; i++) {
            pager.addView(new View(RuntimeEnvironment.getApplication()), i);
        }
        // The pager has width 0 here, so it cannot scroll yet, but it must still remember page 2.
        pager.setCurrentPage(2);
        assertEquals(2, pager.getCurrentPage());

        // GameOver adds its listener only after setting the page.
        final List<Integer> finished = new ArrayList<Integer>();
        pager.addOnScrollListener(new HorizontalPager.OnScrollListener() {
            @Override
            public void onScroll(int scrollX) {
            }

            @Override
            public void onViewScrollFinished(int currentPage) {
                finished.add(currentPage);
            }
        });
        // Exact 100x50 specs give every page a known width of 100.
        pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 100, 50);

        assertEquals(100, pager.pageWidth);
        // Scroll offset is page times page width: 2 * 100 = 200.
        assertEquals(200, pager.getScrollX());
        assertEquals(2, pager.getCurrentPage());
        // Exactly one finish callback for page 2, so the first layout reports it once.
        assertEquals(List.of(2), finished);
    }
}
