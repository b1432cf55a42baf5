package com.pelnevex.book.setting;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The settings tests' common steps: the settings screen's other tab as a person opens it, the list of a choice dialog, a book open in the reader. */
public final class SettingScreens {
    private SettingScreens() {
    }

    public static SettingOther openOtherTab() {
        Setting setting = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        setting.findViewById(R.id.setting_tab_2).performClick();
        ShadowLooper.idleMainLooper();
        return (SettingOther) setting.getLocalActivityManager().getActivity("Module3");
    }

    /** A tap as a person makes it: on a view that shows, with a size. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        assertTrue("the view shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    public static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A text book of 300 short lines, opened in the reader as the file browser opens it. */
    public static ActivityController<TextViewerActivity> openBook() throws Exception {
        ContentServerStandIn.start();
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            for (int i = 0; i < 300; i++)
                out.write("\u7b2c\u4e00\u884c\u3002\u8fd9\u662f\u4e00\u672c\u4e66\u3002\r\n".getBytes(Charset.forName("GB18030")));
        }
        Intent read = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class);
        read.putExtra("absolutePath", book.getAbsolutePath());
        return Robolectric.buildActivity(TextViewerActivity.class, read).setup();
    }

    /** The open book's page, once it is laid out. */
    public static String pageText(TextViewerActivity reader) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper();
            ViewGroup shown = (ViewGroup) reader.findViewById(R.id.textbrowseview);
            for (int c = 0; c < shown.getChildCount(); c++) {
                View page = shown.getChildAt(c);
                if (page instanceof TextDraw && ((TextDraw) page).isLoaded() && !((TextDraw) page).getPageText().isEmpty())
                    return ((TextDraw) page).getPageText();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the book's page is not laid out");
    }
}
