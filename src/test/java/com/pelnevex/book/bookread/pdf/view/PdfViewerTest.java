package com.pelnevex.book.bookread.pdf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.data.BookmarkRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A PDF file opened the way the file browser opens it: pages shown, one picked from the page list, the outline read, the place kept on screen off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A three-page PDF with a two-entry outline, its objects and cross-reference table written out by hand. */
    private File pdf() throws Exception {
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R /Outlines 6 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] >>",
            "<< /Type /Outlines /First 7 0 R /Last 8 0 R /Count 2 >>",
            "<< /Title (Intro) /Parent 6 0 R /Next 8 0 R /Dest [3 0 R /Fit] >>",
            "<< /Title (Part two) /Parent 6 0 R /Prev 7 0 R /Dest [4 0 R /Fit] >>",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ArrayList<Integer> offsets = new ArrayList<Integer>();
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            out.write(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.US_ASCII));
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets)
            table.append(String.format("%010d 00000 n \n", offset));
        table.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        out.write(table.toString().getBytes(StandardCharsets.US_ASCII));
        File f = tmp.newFile("manual.pdf");
        try (FileOutputStream s = new FileOutputStream(f)) {
            s.write(out.toByteArray());
        }
        return f;
    }

    private static View findTagged(View view, Object tag) {
        if (tag.equals(view.getTag()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) view).getChildAt(i), tag);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void showsPagesJumpsToAPickedPageAndNamesItsChapter() throws Exception {
        File file = pdf();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewActivity.class);
        intent.putExtra("from", "filebrowser");
        intent.putExtra("absolutePath", file.getAbsolutePath());
        intent.putExtra("sectOffset", 1);
        ActivityController<PdfViewActivity> controller = Robolectric.buildActivity(PdfViewActivity.class, intent).setup();
        PdfViewActivity viewer = controller.get();
        ShadowLooper.idleMainLooper();

        assertEquals(3, viewer.readerView.getAdapter().getCount());
        assertEquals(0, viewer.getCurrentPage());

        // The menu key opens the page gallery; its page list button opens the thumbnails of all pages.
        viewer.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper();
        View pages = viewer.galleryPanel.findViewById(R.id.page_select_button);
        assertTrue("the page list button shows", pages.isShown() && pages.getWidth() > 0 && pages.getHeight() > 0);
        pages.performClick();
        ShadowLooper.idleMainLooper();
        ListView rows = viewer.pageSelectDialog.listView;
        assertEquals("three pages make one row of three", 1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        View third = (View) findTagged(row, Integer.valueOf(2)).getParent();
        third.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, viewer.getCurrentPage());

        // The menu's brightness button opens the brightness panel.
        viewer.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper();
        View brightness = viewer.galleryPanel.findViewById(R.id.setting_button);
        assertTrue(brightness.isShown() && brightness.getWidth() > 0 && brightness.getHeight() > 0);
        brightness.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(viewer.brightnessPanel.isShowing());

        // Leaving the viewer keeps the place under the outline entry that holds the page.
        controller.pause();
        ChapterDatabase db = new ChapterDatabase();
        db.open();
        try {
            BookmarkRecord kept = db.find(file.getAbsolutePath());
            assertEquals(3, kept.getSectOffset());
            assertEquals("Part two", kept.getChapterName());
        } finally {
            db.close();
        }

        // A screen switched off while reading makes the next opening resume from that place.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        PdfViewActivity reopened = Robolectric.buildActivity(PdfViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, reopened.getCurrentPage());
        PdfViewActivity again = Robolectric.buildActivity(PdfViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("only once", 0, again.getCurrentPage());
    }

    @Test
    public void cancellingThePasswordOfAProtectedPdfKeepsItsPlace() throws Exception {
        File file = pdf();
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        Files.write(file.toPath(), content.replace("/Root 1 0 R >>", "/Root 1 0 R /Encrypt 1 0 R >>")
                .getBytes(StandardCharsets.ISO_8859_1));
        ChapterDatabase db = new ChapterDatabase();
        db.open();
        BookmarkRecord read = new BookmarkRecord();
        read.setAbsolutePath(file.getAbsolutePath());
        read.setSectOffset(3);
        db.addHistory(read);
        db.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewActivity.class);
        intent.putExtra("from", "filebrowser");
        intent.putExtra("absolutePath", file.getAbsolutePath());
        ActivityController<PdfViewActivity> controller = Robolectric.buildActivity(PdfViewActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        View cancel = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                controller.get().getString(R.string.cancel));
        cancel.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
        controller.pause();

        db.open();
        try {
            assertEquals(3, db.find(file.getAbsolutePath()).getSectOffset());
        } finally {
            db.close();
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
