package com.pelnevex.book.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.zone.ZoneItemList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The small dialog screens of the common layer: the magazine notice and its pushed-item form, the
 * new-version notice, the pushed-app link, and the "cancel the download?" question that a
 * download notification opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    @After
    public void clearItems() {
        ZoneItemList.items.clear();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static AlertDialog2 latestDialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog2);
        assertTrue(dialog.isShowing());
        return (AlertDialog2) dialog;
    }

    @Test
    public void zineNoticeShowsItsTextAndConfirmReturnsOk() {
        Intent intent = new Intent(app(), ZineDialogActivity.class).putExtra("dialogContent", "Issue 12 is out");
        ZineDialogActivity activity = Robolectric.buildActivity(ZineDialogActivity.class, intent).setup().get();
        AlertDialog2 dialog = latestDialog();
        assertFalse(activity.isSimpleDialog);
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Issue 12 is out"));

        dialog.findViewById(R.id.alert_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pushedItemIsPickedUpOnConfirmAndKeptOnClose() {
        ZoneItemList.items.add(new ZoneItemList.Item("New chapter", 1));
        Intent intent = new Intent(app(), ZineDialogActivity.class).putExtra("dialogContent", "Read it now?")
                .putExtra("PushItemId", 3);
        ZineDialogActivity closing = Robolectric.buildActivity(ZineDialogActivity.class, intent).setup().get();
        AlertDialog2 dialog = latestDialog();
        assertEquals("New chapter", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        dialog.findViewById(R.id.alert_negative_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closing).getResultCode());
        assertEquals(1, ZoneItemList.items.size());

        ZineDialogActivity picking = Robolectric.buildActivity(ZineDialogActivity.class, intent).setup().get();
        latestDialog().findViewById(R.id.alert_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(picking.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picking).getResultCode());
        assertTrue(ZoneItemList.items.isEmpty());
    }

    @Test
    public void newVersionNoticeCancelOnlyCloses() {
        Intent intent = new Intent(app(), ReZineDialogActivity.class)
                .putExtra("dialogContent", app().getString(R.string.magazine_no_resource))
                .putExtra("lastVersionUrl", "http://127.0.0.1:9/reader.apk");
        ReZineDialogActivity activity = Robolectric.buildActivity(ReZineDialogActivity.class, intent).setup().get();
        assertTrue(activity.confirmOnly);
        assertEquals(app().getString(R.string.magazine_no_resource),
                ((TextView) activity.findViewById(R.id.magazine_styled_dialog_text)).getText().toString());

        activity.findViewById(R.id.magazine_styled_dialog_cancel_button).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pushedAppLinkWithoutUrlClosesAtOnce() {
        PushAppDialogActivity activity = Robolectric.buildActivity(PushAppDialogActivity.class,
                new Intent(app(), PushAppDialogActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static NotificationManager showDownloadNotification(int id) {
        Robolectric.buildService(PushAppDownloadService.class).create();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(app(), "push_app_download")
                .setSmallIcon(android.R.drawable.stat_sys_download).build();
        PushAppDownloadService.progressMap.put(id, 40);
        manager.notify(id, notification);
        return manager;
    }

    private static DownloadAppDialogActivity openFromNotification(int id) {
        Intent intent = new Intent(app(), DownloadAppDialogActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(DownloadAppDialogActivity.class, intent).setup().get();
    }

    @Test
    public void confirmingTheQuestionCancelsTheDownload() {
        NotificationManager manager = showDownloadNotification(21);
        DownloadAppDialogActivity activity = openFromNotification(21);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(manager).getNotification(21));
        assertTrue(PushAppDownloadService.progressMap.indexOfKey(21) < 0);
    }

    @Test
    public void decliningTheQuestionLeavesTheDownload() {
        NotificationManager manager = showDownloadNotification(22);
        DownloadAppDialogActivity activity = openFromNotification(22);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(manager).getNotification(22));
        assertEquals(40, PushAppDownloadService.progressMap.get(22));
        PushAppDownloadService.cancelTask(22);
    }

    private static TextView findText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
