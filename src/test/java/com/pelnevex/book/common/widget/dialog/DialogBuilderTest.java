package com.pelnevex.book.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app's dialogs as screens build them: a confirm dialog's button, and a list of choices. */
@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

    @Test
    public void buttonTellsItsListenerAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<Integer>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        };
        AlertDialog2 dialog = new DialogBuilder(activity).setTitle("Delete").setMessage("Delete the book?")
                .setPositiveButton("Yes", listener).setNegativeButton("No", listener).show();

        assertTrue(dialog.isShowing());
        assertEquals("Delete the book?",
                ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
        assertEquals("Delete", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_neutral_button).getVisibility());

        dialog.findViewById(R.id.alert_negative_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceReportsThePickedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] picked = {-1};
        AlertDialog2 dialog = new DialogBuilder(activity).setTitle("Sort")
                .setSingleChoiceItems(new CharSequence[]{"Name", "Time", "Size"}, 1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                picked[0] = which;
                            }
                        }).show();
        ShadowLooper.idleMainLooper();
        ListView list = dialog.controller.listView;
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(list.isItemChecked(1));

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ShadowLooper.idleMainLooper();

        assertEquals(2, picked[0]);
        assertFalse(dialog.isShowing());
    }
}
