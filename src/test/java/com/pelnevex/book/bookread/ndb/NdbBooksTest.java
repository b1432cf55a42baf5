package com.pelnevex.book.bookread.ndb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.booklib.parser.ndb.core.NdbParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** NDB books opened the way the file browser opens them (the dispatcher picks the reader by the book's type), and the picture readers' page effect. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NdbBooksTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private static byte[] picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** An NDB book as NdbParser reads it: header, chapter titles with body offsets, then the body. */
    private File ndb(String name, int type, String[] titles, byte[][] chapters) throws IOException {
        File f = tmp.newFile(name);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.write(new byte[] {'N', 'D', 'B', '1'});
        h.writeInt(type);
        h.writeUTF("id-" + name);
        h.writeUTF(name);
        h.writeLong(0);
        h.writeInt(titles.length);
        for (int i = 0; i < titles.length; i++) {
            h.writeUTF(titles[i]);
            h.writeLong(body.size());
            body.write(chapters[i]);
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(header.toByteArray());
            out.write(body.toByteArray());
        }
        return f;
    }

    /** Starts the dispatcher with the file browser's intent and returns the reader intent it starts. */
    private Intent dispatch(File book) {
        Intent intent = new Intent(app, MagazineDispatchActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(book), "nd.android.file/ndb");
        intent.putExtra("from", "FileBrowser");
        MagazineDispatchActivity dispatcher = Robolectric.buildActivity(MagazineDispatchActivity.class, intent).setup().get();
        assertTrue("the dispatcher finishes once the reader is started", dispatcher.isFinishing());
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    private static int shownWidth(ComicActivity reader) {
        return ((BitmapDrawable) reader.pageView.getDrawable()).getBitmap().getWidth();
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void albumAndMagazineShowTheirPicturesPageByPage() throws Exception {
        File album = ndb("album.ndb", 2, new String[] {"p1", "p2"}, new byte[][] {picture(30, 20), picture(40, 20)});
        Intent comic = dispatch(album);
        assertEquals(ComicActivity.class.getName(), comic.getComponent().getClassName());

        ComicActivity reader = Robolectric.buildActivity(ComicActivity.class, comic).setup().get();
        assertEquals(2, reader.getPageCount());
        assertEquals(30, shownWidth(reader));
        View page = reader.pageView;
        page.layout(0, 0, 200, 100);
        tap(page, 150);
        assertEquals(1, reader.getPage());
        assertEquals(40, shownWidth(reader));
        tap(page, 150);
        assertEquals("the last page stays", 1, reader.getPage());
        tap(page, 20);
        assertEquals(0, reader.getPage());

        File magazine = ndb("magazine.ndb", 3, new String[] {"cover", "inside", "back"},
                new byte[][] {picture(10, 10), picture(12, 10), picture(14, 10)});
        Intent opened = dispatch(magazine);
        assertEquals(MagazineActivity.class.getName(), opened.getComponent().getClassName());
        opened.putExtra("sectOffset", 2);
        MagazineActivity issue = Robolectric.buildActivity(MagazineActivity.class, opened).setup().get();
        assertEquals(3, issue.getPageCount());
        assertEquals("the page the caller names opens first", 14, shownWidth(issue));
    }

    @Test
    public void comicArchiveShowsItsPicturesInNameOrder() throws Exception {
        File cbz = tmp.newFile("comic.cbz");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(cbz))) {
            for (Object[] entry : new Object[][] {{"p02.png", 22}, {"notes.txt", 0}, {"p01.png", 11}}) {
                zip.putNextEntry(new ZipEntry((String) entry[0]));
                zip.write((Integer) entry[1] == 0 ? "text".getBytes("UTF-8") : picture((Integer) entry[1], 10));
                zip.closeEntry();
            }
        }
        // The file browser opens a comic archive in the comic reader directly.
        Intent intent = new Intent(app, ComicActivity.class).setData(Uri.fromFile(cbz));
        ComicActivity reader = Robolectric.buildActivity(ComicActivity.class, intent).setup().get();
        assertEquals(2, reader.getPageCount());
        assertEquals(11, shownWidth(reader));
        assertTrue(reader.showPage(1));
        assertEquals(22, shownWidth(reader));
    }

    @Test
    public void textBookListsItsChaptersAndOpensOneInTheReader() throws Exception {
        File book = ndb("novel.ndb", 1, new String[] {"One", "Two"},
                new byte[][] {"first chapter\n".getBytes("UTF-8"), "second\n".getBytes("UTF-8")});
        Intent contents = dispatch(book);
        assertEquals(NdbType1Activity.class.getName(), contents.getComponent().getClassName());

        NdbType1Activity list = Robolectric.buildActivity(NdbType1Activity.class, contents).setup().get();
        ListView chapters = list.getList();
        assertEquals(2, chapters.getAdapter().getCount());
        assertEquals("Two", chapters.getAdapter().getItem(1));
        chapters.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        Intent read = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(TextViewerActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(book.getAbsolutePath(), read.getStringExtra("absolutePath"));
        assertEquals("first chapter\n".length(), read.getLongExtra("location", -1));
        assertEquals("Two", NdbType1Activity.getChapterName(read.getLongExtra("location", -1)));
    }

    @Test
    public void aChapterAfterATitleWithAnEmojiReadsItsOwnText() throws Exception {
        File book = ndb("poems.ndb", 1, new String[] {"Spring \uD83C\uDF38", "Summer"},
                new byte[][] {"blossom\n".getBytes("UTF-8"), "heat\n".getBytes("UTF-8")});
        assertEquals("heat\n", new NdbParser(book.getAbsolutePath()).readChapterText(1));
    }

    private static ListView findList(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void pageEffectPickedIsKeptForTheNextVisit() {
        EffectActivity effects = Robolectric.buildActivity(EffectActivity.class).setup().get();
        TextView label = effects.findViewById(R.id.selectedLabel);
        assertEquals(app.getString(R.string.effect_default), label.getText().toString());

        View row = effects.findViewById(R.id.linearlayout_label);
        assertTrue("the effect row shows", row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = findList(dialog.getWindow().getDecorView());
        assertEquals(5, choices.getAdapter().getCount());
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.effect_glide), label.getText().toString());
        effects.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(effects).getResultCode());

        EffectActivity again = Robolectric.buildActivity(EffectActivity.class).setup().get();
        assertEquals(app.getString(R.string.effect_glide), ((TextView) again.findViewById(R.id.selectedLabel)).getText().toString());
        TextView repeat = again.findViewById(R.id.selectedValue);
        assertEquals(app.getResources().getStringArray(R.array.default_repeat)[0], repeat.getText().toString());
    }

    @Test
    public void aFileOfNoKnownTypeOpensNoReader() throws Exception {
        File other = tmp.newFile("other.ndb");
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write("not a book".getBytes("UTF-8"));
        }
        assertEquals(null, dispatch(other));
    }
}
