package com.pelnevex.book.zone.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** The daily check-in page: once loaded it shows last month's and this month's day grids. */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest {

    @Test
    public void theCheckinPageShowsTwoMonthsOfDays() {
        CheckinActivity checkin = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        assertEquals(View.INVISIBLE, checkin.pagerContainer.getVisibility());

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull("the month pages are built", checkin.pages);
        assertEquals(2, checkin.pages.size());
        assertEquals(View.VISIBLE, checkin.pagerContainer.getVisibility());
        // Both pages share the row count of the longer month, seven days a row.
        CheckinPage last = checkin.pages.get(0);
        assertEquals(checkin.checkinData.getNameCount(), last.getColumns());
        int longer = Math.max(checkin.checkinData.getDaysInMonth(1), checkin.checkinData.getDaysInMonth(2));
        assertEquals((longer + last.getColumns() - 1) / last.getColumns(), last.getRows());
        assertEquals(last.getRows(), checkin.pages.get(1).getRows());

        // Back, labelled in the title bar, closes the page.
        TextView back = checkin.findViewById(R.id.title_header_back);
        assertEquals("Back", back.getText().toString());
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        back.performClick();
        assertTrue(checkin.isFinishing());
    }
}
