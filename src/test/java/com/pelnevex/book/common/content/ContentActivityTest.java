package com.pelnevex.book.common.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The catalogue screen base that the chapter lists open: its tabs switch between the catalogue
 * panel, the book's notes and its bookmarks, one shown at a time, and its page bar labels the ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    private static ContentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("bookName", "/sdcard/books/river.txt");
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    @Test
    public void tabsShowOneOfPanelNotesAndBookmarks() {
        ContentActivity activity = open();
        View panel = activity.findViewById(R.id.contentpanel);
        assertEquals(View.VISIBLE, panel.getVisibility());

        activity.switchTab(1);
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(activity.findViewById(R.id.downtitle).isSelected());
        assertFalse(activity.findViewById(R.id.comictitle).isSelected());

        activity.switchTab(2);
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(activity.findViewById(R.id.stacktitle).isSelected());
        assertFalse(activity.findViewById(R.id.downtitle).isSelected());

        activity.switchTab(0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(activity.findViewById(R.id.comictitle).isSelected());
        assertFalse(activity.findViewById(R.id.stacktitle).isSelected());
    }

    @Test
    public void pageBarLabelsTheFirstAndLastPage() {
        ContentActivity activity = open();
        activity.updatePageInfo(1, 3);
        assertEquals("1/3", activity.pageIndicator.getText().toString());
        assertEquals(activity.getString(R.string.cancel_favorite), activity.prevPageButton.getText().toString());
        assertEquals(activity.getString(R.string.article_more_comment), activity.nextPageButton.getText().toString());

        activity.updatePageInfo(3, 3);
        assertEquals(activity.getString(R.string.menu_category_download), activity.prevPageButton.getText().toString());
        assertEquals(activity.getString(R.string.cancel_like_book), activity.nextPageButton.getText().toString());
    }
}
