package com.pelnevex.book.tasklevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevex.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily reading task: each read counts for today, a day's old count does not. */
@RunWith(RobolectricTestRunner.class)
public class TaskLevelTest {

    @Test
    public void readsCountForTodayAndTheScreenShowsTheCount() {
        TaskLevelManager.completeTask(TaskLevelManager.READ_TASK);
        TaskLevelManager.completeTask(TaskLevelManager.READ_TASK);
        TaskLevelManager.completeTask(99);

        TaskLevelActivity screen = Robolectric.buildActivity(TaskLevelActivity.class).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        String expected = RuntimeEnvironment.getApplication().getString(R.string.task_level_progress, 2);
        assertEquals(expected, ((TextView) content.getChildAt(0)).getText().toString());

        long yesterday = System.currentTimeMillis() - 24L * 3600 * 1000;
        assertEquals(0, TaskProgressStore.getAddupCount(yesterday));
        assertFalse(TaskProgressStore.isDoneOn(System.currentTimeMillis()));
    }
}
