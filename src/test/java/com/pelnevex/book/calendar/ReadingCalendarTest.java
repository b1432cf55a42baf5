package com.pelnevex.book.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevex.book.zone.checkin.CheckinActivity;

import htds.android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The calendar as the check-in page lays it out: last month's and this month's days of its year. */
@RunWith(RobolectricTestRunner.class)
public class ReadingCalendarTest {

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int count(List<String> texts, String s) {
        int n = 0;
        for (String t : texts) {
            if (t.equals(s)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theCheckinPageShowsFebruaryAndMarchOfItsCommonYearUnderTheWeekdays() {
        CheckinActivity checkin = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewPager months = pager(checkin.getWindow().getDecorView());
        assertNotNull(months);
        List<String> shown = new ArrayList<String>();
        texts(months, shown);

        // The page's year, 2014, is not a leap year: February has 28 days, March 31.
        assertEquals(2, count(shown, "28"));
        assertEquals("only March has a 29th", 1, count(shown, "29"));
        assertEquals(1, count(shown, "31"));
        String[] weekdays = new YearInfo(2014).getNames();
        assertEquals(7, weekdays.length);
        assertEquals("each month is headed by the weekdays", 2, count(shown, weekdays[0]));
    }
}
