package com.pelnevex.book.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.bookshelf.synchro.SynchroDialogActivity;
import com.pelnevex.book.bookshelf.synopsis.SynopsisActivity;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shelf in ShuCheng's first tab: the books in the shelf folder, as covers or as a list. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {

	@BeforeClass
	public static void serveContent() throws Exception {
		ContentServerStandIn.start();
	}

	private static File book(File dir, String name) throws IOException {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write("chapter one".getBytes("UTF-8"));
		out.close();
		return f;
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		f.delete();
	}

	private static File root() {
		return new File(StoragePaths.getDefaultPath());
	}

	private static BookShelfActivity openShelf() {
		HostServices.prepareHome();
		ShuCheng home = Robolectric.buildActivity(ShuCheng.class,
				new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup().get();
		ShadowLooper.idleMainLooper();
		return (BookShelfActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	private static List<View> all(View v) {
		List<View> out = new ArrayList<View>();
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(all(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** The cover the current page shows for a file. */
	private static BookShelfImageView cover(BookShelfActivity shelf, File file) {
		for (View v : all(shelf.tableAdapter.getCurrentPageView())) {
			if (v instanceof BookShelfImageView && v.getTag() instanceof BookShelfTag
					&& file.equals(((BookShelfTag) v.getTag()).getFile()))
			{
				assertTrue("the cover shows", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
				return (BookShelfImageView) v;
			}
		}
		throw new AssertionError("no cover for " + file);
	}

	/** Taps a book's cover, and the synopsis' read button where the shelf shows it first: the reader that opens. */
	private static String readerOf(BookShelfActivity shelf, File file) {
		cover(shelf, file).performClick();
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (SynopsisActivity.class.getName().equals(open.getComponent().getClassName())) {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			SynopsisActivity synopsis = Robolectric.buildActivity(SynopsisActivity.class, open).setup().get();
			for (View v : all(synopsis.getWindow().getDecorView())) {
				if (v instanceof Button)
					v.performClick();
			}
			open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return open.getComponent().getClassName();
	}

	@Test
	public void theShelfShowsItsBooksAndFoldersAndOpensThem() throws Exception {
		File a = book(root(), "alpha.txt");
		File folder = new File(root(), "folder");
		File inner = book(folder, "inner.txt");
		book(root(), "skip.log");
		BookShelfActivity shelf = openShelf();

		assertTrue(shelf.fileList.contains(a));
		assertFalse(shelf.fileList.contains(new File(root(), "skip.log")));
		assertTrue("folders follow the books", shelf.fileList.indexOf(folder) > shelf.fileList.indexOf(a));

		cover(shelf, a).performClick();
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(a.getAbsolutePath(), open.getStringExtra("internal_bookpath"));
		// The synopsis the shelf opens first reads the book in the text reader.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SynopsisActivity synopsis = Robolectric.buildActivity(SynopsisActivity.class, open).setup().get();
		for (View v : all(synopsis.getWindow().getDecorView())) {
			if (v instanceof Button)
				v.performClick();
		}
		Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TextViewerActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(a.getAbsolutePath(), reader.getStringExtra("absolutePath"));

		cover(shelf, folder).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(folder, shelf.currentFolder);
		assertEquals(Arrays.asList(inner), shelf.fileList);
	}

	@Test
	public void inEditModeABookIsDeletedOrDroppedIntoAFolder() throws Exception {
		File a = book(root(), "alpha.txt");
		File b = book(root(), "beta.txt");
		File folder = new File(root(), "folder");
		book(folder, "inner.txt");
		BookShelfActivity shelf = openShelf();

		cover(shelf, a).performLongClick();
		assertTrue(shelf.editMode);
		View folderCell = (View) cover(shelf, folder).getParent();
		folderCell.findViewById(R.id.shelf_delete).performClick();
		assertEquals("Delete the folder “folder”?", deleteQuestion());
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_negative_button).performClick();
		View cell = (View) cover(shelf, a).getParent();
		cell.findViewById(R.id.shelf_delete).performClick();
		assertEquals("Delete “alpha.txt”?", deleteQuestion());
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(a.exists());
		assertFalse(shelf.fileList.contains(a));

		shelf.pageChangeListener.dropItem(shelf.fileList.indexOf(b), shelf.fileList.indexOf(folder));
		assertFalse(b.exists());
		assertTrue(new File(folder, "beta.txt").isFile());
		assertFalse(shelf.fileList.contains(b));

		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		View sort = shelf.findViewById(R.id.shelf_sort_setting_button);
		assertTrue("Sort the shelf shows under the title bar", sort.isShown() && sort.getWidth() > 0 && sort.getHeight() > 0);
		sort.performClick();
		ShadowLooper.idleMainLooper();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("it opens the sort dialog", dialog.isShowing() && dialog.findViewById(R.id.orderByTime).isShown());
		dialog.findViewById(R.id.orderByFileSize).performClick();
		dialog.findViewById(R.id.alert_positive_button).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shelf.editMode);
		assertFalse("the sorted shelf shows no add cell in edit mode", addCellShows(shelf));
		View done = shelf.findViewById(R.id.tab_manager);
		assertTrue("Done shows under the title bar", done.isShown() && done.getWidth() > 0 && done.getHeight() > 0);
		done.performClick();
		assertFalse("Done leaves edit mode", shelf.editMode);
		assertFalse(done.isShown());
		assertTrue("Done brings the add cell back", addCellShows(shelf));
		SettingManager.getInstance().setSortMode(0); // the other tests' shelves are sorted by name
	}

	/** The question of the delete dialog that shows. */
	/** Taps the book's name in its panel and returns the name's editor that opens. */
	private static android.widget.EditText openNameEditor(BookShelfActivity shelf) {
		shelf.findViewById(R.id.file_name).performClick();
		for (int i = 0; i < 6; i++)
			frame(shelf, 50);
		return (android.widget.EditText) shelf.findViewById(R.id.rename_edit);
	}

	private static String deleteQuestion() {
		ShadowLooper.idleMainLooper();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		android.widget.TextView message = (android.widget.TextView) dialog.findViewById(R.id.alert_message);
		assertTrue("the question shows", dialog.isShowing() && message.isShown() && message.getHeight() > 0);
		return message.getText().toString();
	}

	/** Whether the current page shows the add cell (its cover stands for no file). */
	private static boolean addCellShows(BookShelfActivity shelf) {
		for (View v : all(shelf.tableAdapter.getCurrentPageView()))
			if (v instanceof BookShelfImageView && v.getTag() instanceof BookShelfTag && v.isShown()
					&& ((BookShelfTag) v.getTag()).getFile().getPath().isEmpty())
				return true;
		return false;
	}

	/** A touch at a point of a window (the shelf's or the home's), as the screen sends it. */
	private static void touch(android.app.Activity window, int action, float x, float y) {
		long now = android.os.SystemClock.uptimeMillis();
		android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
		window.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger put down at x0, y0 of a window, moved in 0.2 s to x1, y1 and lifted there. */
	private static void swipe(android.app.Activity window, float x0, float y0, float x1, float y1) {
		touch(window, android.view.MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 10; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			touch(window, android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		touch(window, android.view.MotionEvent.ACTION_UP, x1, y1);
		for (int i = 0; i < 25; i++)
			frame(window, 40);
	}

	/** Lets ms pass and draws the window, as the screen does each frame (a pager settles as it is drawn). */
	private static android.graphics.Bitmap frame(android.app.Activity window, int ms) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
		View decor = window.getWindow().getDecorView();
		android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(screen));
		return screen;
	}

	/** 16 books and a folder: three pages of covers. */
	private static void sixteenBooksAndAFolder() throws IOException {
		for (char c = 'a'; c <= 'p'; c++)
			book(root(), "book" + c + ".txt");
		book(new File(root(), "folder"), "inner.txt");
	}

	private static float[] centre(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return new float[] { at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f };
	}

	@Test
	public void inEditModeABookDraggedOntoAnotherMakesAFolder() throws Exception {
		File a = book(root(), "alpha.txt");
		File b = book(root(), "beta.txt");
		File crate = new File(root(), "Crate");
		book(crate, "beta.txt");
		BookShelfActivity shelf = openShelf();
		cover(shelf, a).performLongClick();
		assertTrue(shelf.editMode);
		ShadowLooper.idleMainLooper();
		// A phone puts the window under the status bar, which the shelf takes off screen positions;
		// Robolectric puts it at the screen's top: the finger's points are given as on the phone,
		// and the book lifted into the window's layer is held where it covers the other.
		int bar = com.pelnevex.book.common.StatusBarHeight.getHeight();
		float[] from = centre(cover(shelf, b)), to = centre(cover(shelf, a));
		from[1] -= bar;

		// Held still, lifted and let go where it was, the book goes back to its slot and the shelf
		// takes the next drag straight after.
		touch(shelf, android.view.MotionEvent.ACTION_DOWN, from[0], from[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
		Thread.sleep(60);
		touch(shelf, android.view.MotionEvent.ACTION_MOVE, from[0] + 20, from[1]);
		ShadowLooper.idleMainLooper();
		touch(shelf, android.view.MotionEvent.ACTION_UP, from[0] + 20, from[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		assertTrue("the shelf is idle again", shelf.touchHandler.isIdle());
		float[] back = centre(cover(shelf, b));
		assertTrue("the book is back in its cell", back[0] == from[0] && back[1] - bar == from[1]);
		assertEquals("at its own size", null, ((View) cover(shelf, b).getParent().getParent()).getAnimation());
		Thread.sleep(500); // the shelf takes one press in half a second

		// Held over the other until it is marked, then moved back and let go there, nothing is
		// dropped and the other's name shows again.
		hoverOver(shelf, from, to);
		View other = (View) cover(shelf, a).getParent().getParent();
		assertFalse("the marked book's name hides", other.findViewById(R.id.book_name).isShown());
		for (int i = 9; i >= 0; i--) {
			Thread.sleep(60);
			touch(shelf, android.view.MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10);
			ShadowLooper.idleMainLooper();
		}
		touch(shelf, android.view.MotionEvent.ACTION_UP, from[0], from[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		assertTrue("nothing was dropped", b.exists() && a.exists());
		assertNamesShow(shelf);
		Thread.sleep(500);

		// Held over a folder that has a file of its name and let go there, it is refused: nothing
		// moves and the folder shows as before it was marked.
		float[] box = centre(cover(shelf, crate));
		hoverOver(shelf, from, box);
		touch(shelf, android.view.MotionEvent.ACTION_UP, box[0], box[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		assertEquals("The folder already has a file of that name", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue("nothing moved", b.exists() && shelf.fileList.contains(b));
		assertNamesShow(shelf);
		Thread.sleep(500);

		// Held over the other again and let go there, it is dropped.
		hoverOver(shelf, from, to);
		touch(shelf, android.view.MotionEvent.ACTION_UP, to[0], to[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		assertFalse("the dragged book left the shelf folder", b.exists());
		File folder = null;
		for (File f : root().listFiles())
			if (f.isDirectory() && new File(f, "alpha.txt").isFile())
				folder = f;
		assertTrue("a folder holds both books", folder != null && new File(folder, "beta.txt").isFile());
		assertNamesShow(shelf);
		shelf.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertFalse("BACK leaves edit mode", shelf.editMode);
		cover(shelf, folder).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(folder, shelf.currentFolder);
		assertNamesShow(shelf);
	}

	/** Holds a book still until it lifts, moves it slowly onto the other and holds it there. */
	private static void hoverOver(BookShelfActivity shelf, float[] from, float[] to) throws InterruptedException {
		touch(shelf, android.view.MotionEvent.ACTION_DOWN, from[0], from[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
		moveOnto(shelf, from, to);
	}

	/** Moves a held book slowly onto the other and holds it there. */
	private static void moveOnto(BookShelfActivity shelf, float[] from, float[] to) throws InterruptedException {
		for (int i = 1; i <= 10; i++) {
			Thread.sleep(60);
			touch(shelf, android.view.MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10);
			ShadowLooper.idleMainLooper();
		}
		for (int i = 0; i < 5; i++) {
			Thread.sleep(150);
			touch(shelf, android.view.MotionEvent.ACTION_MOVE, to[0], to[1]);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Each book the current page shows has its name under its cover. */
	private static void assertNamesShow(BookShelfActivity shelf) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		for (File f : shelf.fileList) {
			android.widget.TextView name = (android.widget.TextView) ((View) cover(shelf, f).getParent().getParent()).findViewById(R.id.book_name);
			assertTrue(f.getName() + "'s name shows", name.isShown() && name.getHeight() > 0 && name.getText().length() > 0);
		}
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void inEditModeATapOnACoverShowsItsPanelToRenameRestyleOrDeleteFromAFolder() throws Exception {
		File ash = book(root(), "Ash Meadow.txt"), elder = book(root(), "Elder Moor.txt");
		File wren = book(root(), "Wren Harbour.txt");
		File chest = new File(root(), "Xylo Chest");
		for (String name : new String[] { "Finch Ledger", "Heron Notes", "Lark Almanac", "Wren Diary" })
			book(chest, name + ".txt");
		BookShelfActivity shelf = openShelf();
		cover(shelf, wren).performLongClick();
		assertTrue(shelf.editMode);
		ShadowLooper.idleMainLooper();

		// A quick tap on the book shows its panel: its name, and its cover styles, each its own colour.
		tapQuickly(shelf, wren);
		android.widget.TextView name = (android.widget.TextView) shelf.findViewById(R.id.file_name);
		assertTrue("the panel shows", shelf.findViewById(R.id.panel_detail).isShown() && name.isShown());
		assertEquals("Wren Harbour", name.getText().toString());
		ViewGroup strip = (ViewGroup) ((ViewGroup) shelf.findViewById(R.id.detail_scroll)).getChildAt(0);
		List<Integer> colours = new ArrayList<Integer>();
		for (int i = 1; i <= 3; i++) {
			View style = ((ViewGroup) strip.getChildAt(i)).getChildAt(0);
			int colour = pixel(shelf, style);
			assertTrue("style " + i + " shows, its word readable", style.isShown() && contrast(colour, 0xffffffff) >= 3);
			assertFalse("each style has a colour of its own", colours.contains(colour));
			colours.add(colour);
		}
		assertEquals("the book has no style kept: Style 1 is the one chosen", 1, chosenTile(shelf, strip));

		// The name tapped, a new name and the keyboard's done rename the book; Style 3 is chosen,
		// and a tap on the blank part closes the panel: the cell shows both.
		android.widget.EditText editor = openNameEditor(shelf);
		assertTrue("the name's editor shows", editor.isShown());
		editor.setText("Wren Haven");
		editor.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		File haven = new File(root(), "Wren Haven.txt");
		assertTrue("renamed on disk", haven.isFile() && !wren.exists());
		for (int i = 0; i < 6; i++)
			frame(shelf, 50);
		((ViewGroup) strip.getChildAt(3)).getChildAt(0).performClick();
		View blank = shelf.findViewById(R.id.panel_detail_children);
		int[] at = new int[2], decor = new int[2];
		blank.getLocationInWindow(at);
		shelf.getWindow().getDecorView().getLocationInWindow(decor);
		touch(shelf, android.view.MotionEvent.ACTION_DOWN, at[0] - decor[0] + 20, at[1] - decor[1] + blank.getHeight() - 10);
		touch(shelf, android.view.MotionEvent.ACTION_UP, at[0] - decor[0] + 20, at[1] - decor[1] + blank.getHeight() - 10);
		ShadowLooper.idleMainLooper();
		assertFalse("the panel closes", shelf.findViewById(R.id.panel_detail).isShown());
		View cell = (View) cover(shelf, haven).getParent().getParent();
		assertEquals("Wren Haven", ((android.widget.TextView) cell.findViewById(R.id.book_name)).getText().toString());
		int shown = pixel(shelf, cover(shelf, haven)), nearest = 0;
		for (int i = 1; i < 3; i++)
			if (distance(colours.get(i), shown) < distance(colours.get(nearest), shown))
				nearest = i;
		assertEquals("the cover shows Style 3", 2, nearest);
		tapQuickly(shelf, haven);
		assertEquals("the cell opens the renamed book's panel", "Wren Haven", name.getText().toString());
		assertEquals("Style 3 is the one chosen", 3, chosenTile(shelf, strip));
		shelf.sidebar.closeFile();

		// The folder's panel shows each of its books whole, a delete button over each cover; OK
		// deletes the book on disk, and it stays gone when the panel shows again.
		tapQuickly(shelf, chest);
		assertEquals("Xylo Chest", name.getText().toString());
		View lark = gridItem(shelf, "Lark Almanac");
		for (String book : new String[] { "Finch Ledger", "Heron Notes", "Wren Diary" })
			gridItem(shelf, book);
		lark.findViewById(R.id.btn_id).performClick();
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse("deleted on disk", new File(chest, "Lark Almanac.txt").exists());
		assertEquals(null, gridItemOrNull(shelf, "Lark Almanac"));
		shelf.sidebar.closeFile();
		tapQuickly(shelf, chest);
		assertEquals("it stays gone", null, gridItemOrNull(shelf, "Lark Almanac"));
		gridItem(shelf, "Wren Diary");
		shelf.sidebar.closeFile();

		// A press just under the page's visible edge, over the hidden part of the lower row's
		// cover, is taken by no view, so its release does not reach the shelf: no book lifts.
		android.graphics.Rect visible = new android.graphics.Rect();
		cover(shelf, chest).getGlobalVisibleRect(visible);
		Thread.sleep(500);
		touch(shelf.getParent(), android.view.MotionEvent.ACTION_DOWN, visible.centerX(), visible.bottom + 5);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		touch(shelf.getParent(), android.view.MotionEvent.ACTION_UP, visible.centerX(), visible.bottom + 5);
		frame(shelf, 100);
		assertEquals("no book floats over the shelf", 0, shelf.touchHandler.container.getChildCount());

		// Elder moved to Ash's slot, a quick tap on Ash and BACK: each cell shows its own book, Ash
		// in the first style (it has none kept).
		int bar = com.pelnevex.book.common.StatusBarHeight.getHeight();
		float[] from = centre(cover(shelf, elder)), first = centre(cover(shelf, ash));
		float[] near = { first[0] + ((View) cover(shelf, ash).getParent().getParent()).getWidth() * 0.35f, first[1] - bar };
		from[1] -= bar;
		hoverOver(shelf, from, near);
		frame(shelf, 300);
		touch(shelf, android.view.MotionEvent.ACTION_UP, near[0], near[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		tapQuickly(shelf, ash);
		assertEquals("Ash Meadow", name.getText().toString());
		shelf.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		List<String> names = Arrays.asList("Elder Moor", "Ash Meadow", "Wren Haven", "Xylo Chest");
		assertEquals(names, pageNames(shelf, names));
		assertEquals("a book with no style kept shows Style 1", colours.get(0), (Integer) coverColour(shelf, ash));

		// The moved book renamed right after: it is the one renamed, Ash stays, and its cover keeps
		// Style 1; dropped on the folder, it goes into it.
		tapQuickly(shelf, elder);
		assertEquals("Elder Moor", name.getText().toString());
		name.performClick();
		for (int i = 0; i < 6; i++)
			frame(shelf, 50);
		editor.setText("Elder Vale");
		editor.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		for (int i = 0; i < 6; i++)
			frame(shelf, 50);
		shelf.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		names = Arrays.asList("Elder Vale", "Ash Meadow", "Wren Haven", "Xylo Chest");
		assertEquals(names, pageNames(shelf, names));
		File vale = new File(root(), "Elder Vale.txt");
		assertEquals(colours.get(0), (Integer) coverColour(shelf, vale));
		Thread.sleep(500);
		from = centre(cover(shelf, vale));
		from[1] -= bar;
		float[] box = centre(cover(shelf, chest));
		hoverOver(shelf, from, box);
		touch(shelf, android.view.MotionEvent.ACTION_UP, box[0], box[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		assertTrue("the book shown went into the folder", new File(chest, "Elder Vale.txt").isFile() && !vale.exists());
		assertTrue("the other stays", ash.isFile() && shelf.fileList.contains(ash));
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aBookRenamedInItsPanelAsAFolderBesideItKeepsTheStyleChosenThen() throws Exception {
		File wren = book(root(), "Wren Harbour.txt");
		book(new File(root(), "Wren Haven"), "inner.txt");
		BookShelfActivity shelf = openShelf();
		cover(shelf, wren).performLongClick();
		ShadowLooper.idleMainLooper();
		tapQuickly(shelf, wren);
		android.widget.EditText editor = openNameEditor(shelf);
		editor.setText("Wren Haven");
		editor.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		File haven = new File(root(), "Wren Haven.txt");
		assertTrue("renamed on disk", haven.isFile() && !wren.exists());
		for (int i = 0; i < 6; i++)
			frame(shelf, 50);
		ViewGroup strip = (ViewGroup) ((ViewGroup) shelf.findViewById(R.id.detail_scroll)).getChildAt(0);
		((ViewGroup) strip.getChildAt(3)).getChildAt(0).performClick();
		shelf.sidebar.closeFile();
		assertEquals("Style 3 is kept for the renamed book", 2,
				ShelfConfigHolder.instance.getCoverStyleIndex(haven.getAbsolutePath()));
	}

	/** The tile of a book's cover strip that is framed as chosen (its edge set off from its colour); only one is. */
	private static int chosenTile(BookShelfActivity shelf, ViewGroup strip) {
		int chosen = -1;
		for (int i = 1; i < strip.getChildCount(); i++) {
			View tile = ((ViewGroup) strip.getChildAt(i)).getChildAt(0);
			if (contrast(pixel(shelf, tile, 1, 1), pixel(shelf, tile, tile.getWidth() / 2, tile.getHeight() / 4)) >= 3) {
				assertEquals("one tile is framed", -1, chosen);
				chosen = i;
			}
		}
		return chosen;
	}

	/** Which of these names the cells of the current page show, in their order (a name shown twice, twice). */
	private static List<String> pageNames(BookShelfActivity shelf, List<String> of) {
		ShadowLooper.idleMainLooper();
		frame(shelf, 100);
		List<String> names = new ArrayList<String>();
		for (View v : all(shelf.tableAdapter.getCurrentPageView()))
			if (v.getId() == R.id.book_name && v.isShown())
				names.add(((android.widget.TextView) v).getText().toString());
		names.retainAll(of);
		return names;
	}

	/** The colour a book's cover shows low in its middle, under its title. */
	private static int coverColour(BookShelfActivity shelf, File file) {
		View v = cover(shelf, file);
		return pixel(shelf, v, v.getWidth() / 2, v.getHeight() - 4);
	}

	/** The colour the shelf's window shows near a view's top left corner. */
	private static int pixel(BookShelfActivity shelf, View v) {
		return pixel(shelf, v, 3, 3);
	}

	/** The colour the shelf's window shows at a point of a view. */
	private static int pixel(BookShelfActivity shelf, View v, int x, int y) {
		int[] at = new int[2], decor = new int[2];
		v.getLocationInWindow(at);
		shelf.getWindow().getDecorView().getLocationInWindow(decor);
		return frame(shelf, 0).getPixel(at[0] - decor[0] + x, at[1] - decor[1] + y);
	}

	private static int distance(int a, int b) {
		int d = 0;
		for (int shift = 0; shift < 24; shift += 8)
			d += Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff));
		return d;
	}

	/** A finger put on the part of a book's cover that shows in edit mode and lifted at once, as the shelf takes it (less the status bar). */
	private static void tapQuickly(BookShelfActivity shelf, File file) throws InterruptedException {
		Thread.sleep(500); // the shelf takes one press in half a second
		android.graphics.Rect shown = new android.graphics.Rect();
		cover(shelf, file).getGlobalVisibleRect(shown);
		float[] at = { shown.centerX(), shown.centerY() - com.pelnevex.book.common.StatusBarHeight.getHeight() };
		touch(shelf, android.view.MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(shelf, android.view.MotionEvent.ACTION_UP, at[0], at[1]);
		ShadowLooper.idleMainLooper();
		frame(shelf, 100);
	}

	/** The grid item of a folder's panel that shows a book's name, its cover and delete button whole on screen. */
	private static View gridItem(BookShelfActivity shelf, String title) {
		View item = gridItemOrNull(shelf, title);
		assertTrue(title + " shows", item != null);
		android.graphics.Rect list = new android.graphics.Rect();
		shelf.findViewById(R.id.file_list_gridview).getGlobalVisibleRect(list);
		for (int id : new int[] { R.id.list_file_title_id, R.id.list_file_icon_id, R.id.btn_id }) {
			View v = item.findViewById(id);
			android.graphics.Rect shown = new android.graphics.Rect();
			assertTrue(title + " shows whole", v.isShown() && v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight()
					&& list.contains(shown));
		}
		android.graphics.Rect icon = new android.graphics.Rect(), button = new android.graphics.Rect();
		item.findViewById(R.id.list_file_icon_id).getGlobalVisibleRect(icon);
		item.findViewById(R.id.btn_id).getGlobalVisibleRect(button);
		assertTrue("its delete button is over its cover", icon.contains(button));
		return item;
	}

	private static View gridItemOrNull(BookShelfActivity shelf, String title) {
		for (View v : all(shelf.findViewById(R.id.file_list_gridview)))
			if (v.getId() == R.id.list_file_title_id && title.equals(((android.widget.TextView) v).getText().toString()))
				return (View) v.getParent();
		return null;
	}

	/** ShuCheng started as a user starts it, past its first tip: the shelf of its first tab. */
	public static BookShelfActivity startPastTheTip() {
		HostServices.prepareHome();
		ShuCheng home = Robolectric.buildActivity(ShuCheng.class,
				new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup().get();
		ShadowLooper.idleMainLooper();
		org.robolectric.shadows.ShadowActivityGroup group = org.robolectric.shadow.api.Shadow.extract(home);
		group.setCurrentActivity(home.getLocalActivityManager().getCurrentActivity());
		shadowOf(home).callOnActivityResult(1220, android.app.Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button).performClick();
		ShadowLooper.idleMainLooper();
		return (BookShelfActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	/** The current page's scroll offset and how much of its lower row shows. */
	private static String shownPage(BookShelfActivity shelf) {
		View table = shelf.tableAdapter.getCurrentPageView();
		View lowerRow = ((ViewGroup) table).getChildAt(((ViewGroup) table).getChildCount() - 1);
		android.graphics.Rect shown = new android.graphics.Rect();
		lowerRow.getGlobalVisibleRect(shown);
		return "scrolled " + ((View) table.getParent().getParent()).getScrollY() + ", lower row shows " + shown.height();
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aSwipeTurnsOnlyTheShelfsPageEachShownAsTheFirstUnderItsDot() throws Exception {
		sixteenBooksAndAFolder();
		BookShelfActivity shelf = startPastTheTip();
		ShuCheng home = (ShuCheng) shelf.getParent();
		String first = shownPage(shelf);
		int[] at = new int[2];
		shelf.viewPager.getLocationOnScreen(at);
		int bottom = at[1] + shelf.viewPager.getHeight();
		// A slanting swipe from the lower row to just under the pager turns the page, and only it.
		for (int page = 1; page <= 2; page++) {
			swipe(home, at[0] + shelf.viewPager.getWidth() - 48, bottom - 18, 64, bottom + 8);
			assertEquals(page, shelf.viewPager.getCurrentItem());
			assertFalse("the store panel stays out", home.isMenuOpen());
			assertEquals("page " + (page + 1) + " shows as the first", first, shownPage(shelf));
		}
		// Pulled down a little, its first move a slant steeper than a drag of the pages, and let go,
		// the page snaps back, and so shows after the Store tab and back.
		View page = (View) shelf.tableAdapter.getCurrentPageView().getParent().getParent();
		int scrolled = page.getScrollY();
		float[] pulled = centre(cover(shelf, new File(root(), "bookn.txt"))); // the cover the pull starts on
		int unshaded = frame(home, 0).getPixel((int) pulled[0], (int) pulled[1]);
		touch(home, android.view.MotionEvent.ACTION_DOWN, at[0] + 160, at[1] + 120);
		for (int i = 1; i <= 10; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			touch(home, android.view.MotionEvent.ACTION_MOVE, at[0] + (i == 1 ? 178 : 180), at[1] + 128 + 4 * i);
		}
		assertTrue("the page is pulled down", page.getScrollY() < scrolled);
		touch(home, android.view.MotionEvent.ACTION_UP, at[0] + 180, at[1] + 168);
		for (int i = 0; i < 25; i++)
			frame(home, 40);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs_bottom)).getChildAt(1);
		for (int tab : new int[] { 1, 0 }) {
			tabs.getChildAt(tab).performClick();
			for (int i = 0; i < 10; i++)
				frame(home, 100);
		}
		assertEquals("back from the store, the page shows as before", first, shownPage(shelf));
		assertEquals("the cover pulled is not left shaded", unshaded, frame(home, 0).getPixel((int) pulled[0], (int) pulled[1]));

		// The dots, one a page, read on the shelf's ground; the current one (filled) stands out.
		View dots = shelf.pageIndicator;
		android.graphics.Bitmap screen = frame(home, 0);
		dots.getLocationOnScreen(at);
		int ground = screen.getPixel(at[0] + 1, at[1] + 1), midY = at[1] + dots.getHeight() / 2;
		List<int[]> dot = new ArrayList<int[]>(); // each dot's first and last column, its best contrast
		for (int x = at[0]; x < at[0] + dots.getWidth(); x++) {
			double best = 1;
			for (int y = at[1]; y < at[1] + dots.getHeight(); y++)
				best = Math.max(best, contrast(screen.getPixel(x, y), ground));
			if (best < 1.1)
				continue; // the ground
			if (dot.isEmpty() || dot.get(dot.size() - 1)[1] < x - 1)
				dot.add(new int[] { x, x, 0 });
			int[] d = dot.get(dot.size() - 1);
			d[1] = x;
			d[2] = Math.max(d[2], (int) (best * 10));
		}
		assertEquals("a dot a page", 3, dot.size());
		for (int i = 0; i < 3; i++) {
			assertTrue("dot " + i + " reads on the shelf: " + dot.get(i)[2] / 10.0, dot.get(i)[2] >= 30);
			int centre = screen.getPixel((dot.get(i)[0] + dot.get(i)[1]) / 2, midY);
			assertEquals("only the current page's dot is filled", i == 2, contrast(centre, ground) >= 3);
		}
	}

	/** The contrast ratio of two colours (WCAG). */
	private static double contrast(int a, int b) {
		double la = luminance(a), lb = luminance(b);
		return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
	}

	private static double luminance(int c) {
		double l = 0;
		double[] weight = { 0.2126, 0.7152, 0.0722 };
		for (int i = 0; i < 3; i++) {
			double v = ((c >> (16 - 8 * i)) & 0xff) / 255.0;
			l += weight[i] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
		}
		return l;
	}

	@Test
	public void inEditModeABookHeldAtTheLastPagesRightEdgeGoesBackToItsSlot() throws Exception {
		sixteenBooksAndAFolder();
		BookShelfActivity shelf = openShelf();
		for (int i = 0; i < 2; i++)
			swipe(shelf, 280, 200, 40, 200);
		assertEquals("the last page shows", 2, shelf.viewPager.getCurrentItem());
		File o = new File(root(), "booko.txt");
		cover(shelf, o).performLongClick();
		assertTrue(shelf.editMode);
		ShadowLooper.idleMainLooper();
		// The finger holds the cover's left part, so that the book's middle can pass the page's
		// right edge; its points are given as on the phone (see the drag test above).
		float[] from = centre(cover(shelf, o));
		from[0] -= cover(shelf, o).getWidth() / 4f;
		from[1] -= com.pelnevex.book.common.StatusBarHeight.getHeight();
		float edge = shelf.viewPager.getWidth() - 2;

		// Held still until it lifts, moved slowly to the right edge and held there 2.5 s: there
		// is no next page, and the book goes back to its slot when let go.
		touch(shelf, android.view.MotionEvent.ACTION_DOWN, from[0], from[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
		for (int i = 1; i <= 25; i++) {
			Thread.sleep(100);
			touch(shelf, android.view.MotionEvent.ACTION_MOVE, from[0] + (edge - from[0]) * Math.min(i, 10) / 10, from[1]);
			frame(shelf, 100);
		}
		touch(shelf, android.view.MotionEvent.ACTION_UP, edge, from[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		assertEquals("the last page stays", 2, shelf.viewPager.getCurrentItem());
		assertEquals("no copy of the cover floats over the shelf", 0, shelf.touchHandler.container.getChildCount());
		Thread.sleep(500); // the shelf takes one press in half a second

		// Held near the page's first slot (not over its book) until the others move up, and let
		// go: the page reads o, m, n, and still does after BACK.
		File m = new File(root(), "bookm.txt"), n = new File(root(), "bookn.txt");
		float[] first = centre(cover(shelf, m)), second = centre(cover(shelf, n));
		float slot = ((View) cover(shelf, o).getParent().getParent()).getWidth();
		float[] near = { from[0] + first[0] - centre(cover(shelf, o))[0] + slot * 0.35f, from[1] };
		hoverOver(shelf, from, near);
		frame(shelf, 300);
		touch(shelf, android.view.MotionEvent.ACTION_UP, near[0], near[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		shelf.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertFalse("BACK leaves edit mode", shelf.editMode);
		assertEquals("no copy of the cover floats over the shelf", 0, shelf.touchHandler.container.getChildCount());
		assertTrue("o shows in m's slot", Arrays.equals(first, centre(cover(shelf, o))));
		assertTrue("m shows in n's slot", Arrays.equals(second, centre(cover(shelf, m))));

		// n, held a little left of its middle (so that it can pass either edge), carried to page 2 by
		// the left edge and back by the right edge: while it is held, page 3 shows the books the list
		// holds there; let go on the folder, n goes into it, and the folder opened shows it.
		File folder = new File(root(), "folder");
		cover(shelf, n).performLongClick();
		ShadowLooper.idleMainLooper();
		Thread.sleep(500);
		from = centre(cover(shelf, n));
		from[0] -= slot / 20;
		from[1] -= com.pelnevex.book.common.StatusBarHeight.getHeight();
		touch(shelf, android.view.MotionEvent.ACTION_DOWN, from[0], from[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
		holdUntilPage(shelf, 0, from[1], 1);
		holdUntilPage(shelf, edge + 1, from[1], 2);
		int size = shelf.pageChangeListener.getPageSize();
		List<String> listed = new ArrayList<String>(), all = new ArrayList<String>();
		for (File f : shelf.fileList) {
			all.add(f.getName().replace(".txt", ""));
			if (shelf.fileList.indexOf(f) >= 2 * size && !f.equals(n))
				listed.add(f.getName().replace(".txt", ""));
		}
		assertEquals("page 3 shows what the list holds there", listed, pageNames(shelf, all));
		float[] box = centre(cover(shelf, folder));
		box[0] -= slot / 20;
		moveOnto(shelf, new float[] { edge + 1, from[1] }, box);
		touch(shelf, android.view.MotionEvent.ACTION_UP, box[0], box[1]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		assertTrue("n went into the folder", new File(folder, "bookn.txt").isFile() && !n.exists());
		shelf.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		cover(shelf, folder).performClick();
		ShadowLooper.idleMainLooper();
		cover(shelf, new File(folder, "bookn.txt"));
	}

	/** Moves the held book to x, y and holds it there until the pager turns to a page, and lets the page settle. */
	private static void holdUntilPage(BookShelfActivity shelf, float x, float y, int page) throws InterruptedException {
		for (int i = 0; i < 30 && shelf.viewPager.getCurrentItem() != page; i++) {
			Thread.sleep(100);
			touch(shelf, android.view.MotionEvent.ACTION_MOVE, x, y);
			frame(shelf, 100);
		}
		assertEquals(page, shelf.viewPager.getCurrentItem());
		for (int i = 0; i < 10; i++)
			frame(shelf, 100);
	}

	@Test
	public void theShelfSortsAsTheSettingsSayAndShowsAList() throws Exception {
		File a = book(root(), "alpha.txt");
		File b = book(root(), "beta.txt");
		File outside = book(RuntimeEnvironment.getApplication().getCacheDir(), "gamma.txt");
		ChapterDatabase history = new ChapterDatabase();
		history.open();
		for (File f : new File[] { b, outside }) {
			BookmarkRecord read = new BookmarkRecord();
			read.setPath(f.getAbsolutePath());
			read.setReadTime(System.currentTimeMillis());
			history.addHistory(read);
		}
		history.close();

		BookShelfActivity shelf = openShelf();
		assertTrue("by name", shelf.fileList.indexOf(a) < shelf.fileList.indexOf(b));
		assertEquals("a book read shows once", shelf.fileList.indexOf(b), shelf.fileList.lastIndexOf(b));
		assertTrue("a book read outside the shelf folder shows", shelf.fileList.contains(outside));
		SettingManager.getInstance().setSortMode(2);
		shelf.reloadFiles();
		assertTrue("by the time last read", shelf.fileList.indexOf(b) < shelf.fileList.indexOf(a));

		((View) shelf.tableAdapter.getCurrentPageView().getParent()).findViewById(R.id.gridButton).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shelf.isListMode);
		assertEquals(View.GONE, shelf.viewPager.getVisibility());
		ListView list = (ListView) shelf.searchPanel.findViewById(R.id.shelf_listview);
		assertTrue(list.getAdapter().getCount() >= 2);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			assertFalse("the app's help page stays out of the shelf folder",
					((com.pelnevex.book.browser.iconifiedText.FileItem) list.getAdapter().getItem(i)).getName().startsWith("help"));

		shelf.searchPanel.findViewById(R.id.btn_bs_list_flow).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse("the cover button leads back to the grid", shelf.isListMode);
		assertEquals(View.VISIBLE, shelf.viewPager.getVisibility());
		assertEquals(View.GONE, shelf.searchPanel.getVisibility());
	}

	/** Opens the shelf's sort dialog, picks a key and confirms. */
	private static void sortBy(BookShelfActivity shelf, int row, int label) {
		shelf.findViewById(R.id.expert_mode).performClick();
		ShadowLooper.idleMainLooper();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(row).performClick();
		assertTrue(dialog.findViewById(label).isSelected());
		dialog.findViewById(R.id.alert_positive_button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theSortDialogKeepsTheChosenKey() throws Exception {
		File a = book(root(), "alpha.txt");
		File b = book(root(), "beta.txt");
		ChapterDatabase history = new ChapterDatabase();
		history.open();
		BookmarkRecord read = new BookmarkRecord();
		read.setPath(b.getAbsolutePath());
		read.setReadTime(System.currentTimeMillis());
		history.addHistory(read);
		history.close();
		BookShelfActivity shelf = openShelf();
		SettingManager.getInstance().setSortMode(0);
		sortBy(shelf, R.id.orderByTime, R.id.timeSort);
		assertEquals(2, SettingManager.getInstance().getSortMode());
		assertTrue("by the time last read", shelf.fileList.indexOf(b) < shelf.fileList.indexOf(a));
		sortBy(shelf, R.id.orderByName, R.id.nameSort);
		assertEquals(0, SettingManager.getInstance().getSortMode());
		assertTrue("by name again", shelf.fileList.indexOf(a) < shelf.fileList.indexOf(b));
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void eachTypeOpensInItsReaderAndStoreDownloadsAndCoversShow() throws Exception {
		File umd = book(root(), "u.umd");
		File ndz = book(root(), "z.ndz");
		File epub = new File(root(), "e.epub");
		java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new FileOutputStream(epub));
		zip.putNextEntry(new java.util.zip.ZipEntry("cover.png"));
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, zip);
		zip.close();
		BookShelfActivity shelf = openShelf();
		assertTrue(shelf.fileList.contains(ndz));

		assertEquals(com.pelnevex.book.bookread.umd.UMDContents.class.getName(), readerOf(shelf, umd));
		assertEquals(com.pelnevex.book.bookread.ndz.NDZContents.class.getName(), readerOf(shelf, ndz));

		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !CoverImageManager.getInstance().isCoverReady(epub.getAbsolutePath()); ) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("the EPUB's cover is made", CoverImageManager.getInstance().isCoverReady(epub.getAbsolutePath()));
		// The next start draws the shelf with the cover that was made.
		BookShelfActivity again = openShelf();
		assertTrue(again.fileList.contains(epub));
		cover(again, epub);

		// A store download that stops (the store has no such file) stays on the shelf, paused at its progress.
		assertTrue(com.pelnevex.book.zone.ndaction.NdActionDispatcher.create(again).handleUrl("ndaction:download("
				+ ContentServerStandIn.start().baseUrl() + "book/none.txt,txt,Lost,0)", false));
		Intent panel = null;
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && panel == null; ) {
			panel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		Robolectric.buildActivity(com.pelnevex.book.download.DownloadPanel.class, panel).setup();
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && com.pelnevex.book.bookread.ndb.store.NdbHelper.isAnyDownloadRunning(); ) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		BookShelfActivity third = openShelf();
		assertTrue(third.fileList.contains(new File("Lost")));
		android.widget.TextView state = (android.widget.TextView) third.tableAdapter.getCurrentPageView().findViewById(R.id.shelf_download_textview);
		assertEquals("0%", state.getText().toString());
	}

	@Test
	public void backOnTheShelfReachesTheExitPrompt() throws Exception {
		book(root(), "alpha.txt");
		BookShelfActivity shelf = openShelf();
		ShuCheng home = (ShuCheng) shelf.getParent();
		// Robolectric's ActivityGroup answers only the current child it was told of: tell it the tab's.
		org.robolectric.shadows.ShadowActivityGroup group = org.robolectric.shadow.api.Shadow.extract(home);
		group.setCurrentActivity(shelf);
		home.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertEquals(home.getString(R.string.exit_press_again), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// In list mode the shelf folder is the top too: BACK goes on to the home, whose second
		// press leaves.
		((View) shelf.tableAdapter.getCurrentPageView().getParent()).findViewById(R.id.gridButton).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shelf.isListMode);
		home.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertEquals(root(), shelf.listAdapter.getCurrentDir());
		assertTrue("the second BACK leaves", home.isFinishing());
	}

	@Test
	public void theCoverCacheDropsTheOldestCoverPastTwoMegabytes() {
		com.pelnevex.book.bookshelf.cache.LruCache<String, android.graphics.Bitmap> covers = new com.pelnevex.book.bookshelf.cache.LruCache<String, android.graphics.Bitmap>();
		// Three covers of 1 MB each: the one used least recently goes.
		for (int i = 0; i < 3; i++)
			covers.put("cover" + i, android.graphics.Bitmap.createBitmap(512, 512, android.graphics.Bitmap.Config.ARGB_8888));
		assertTrue("the oldest cover is dropped", covers.get("cover0") == null);
		assertTrue(covers.get("cover2") != null);
	}

	@Test
	public void theShelfBackInFrontEndsTheFavouritesPause() {
		HostServices.prepareHome();
		org.robolectric.android.controller.ActivityController<ShuCheng> home = Robolectric.buildActivity(ShuCheng.class,
				new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup();
		ShadowLooper.idleMainLooper();
		home.pause();
		assertTrue(com.pelnevex.book.favorite.FavoriteSyncManager.getInstance().isPaused());
		home.resume();
		assertFalse(com.pelnevex.book.favorite.FavoriteSyncManager.getInstance().isPaused());
	}

	@Test
	public void thePlusCellOpensTheAddPopup() throws Exception {
		book(root(), "alpha.txt");
		BookShelfActivity shelf = openShelf();
		// The last cell of the last page is the '+'.
		shelf.viewPager.setCurrentItem(shelf.tableAdapter.getPageCount() - 1);
		ShadowLooper.idleMainLooper();
		View plus = cover(shelf, shelf.fileList.get(shelf.fileList.size() - 1));
		assertEquals("Add books", ((android.widget.TextView) ((View) plus.getParent().getParent()).findViewById(R.id.book_name)).getText().toString());
		plus.performClick();
		ShadowLooper.idleMainLooper();
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.add_book_from_local).performClick();
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.pelnevex.book.browser.filebrowser.FileBrowser.class.getName(), browser.getComponent().getClassName());
	}

	@Test
	public void anEmptyShelfShowsItsAddGuide() throws Exception {
		BookShelfActivity shelf = openShelf();
		// What the first start puts on the shelf is taken away again.
		for (File f : new ArrayList<File>(shelf.fileList))
			deleteTree(f);
		// The app's working folders are no books.
		for (String folder : new String[] { "temp", "covers", "Images", "download" })
			new File(root(), folder).mkdirs();
		shelf.reloadFiles();
		BookShelfActivity.reloadShelf(shelf, true);
		ShadowLooper.idleMainLooper();
		assertTrue(shelf.fileList.toString(), shelf.fileList.isEmpty());
		View guide = shelf.viewPager.findViewById(R.id.add_guide_file_browser_button);
		assertTrue("the guide's buttons show", guide.isShown() && guide.getHeight() > 0);
	}

	@Test
	public void theNewShelfOpensWithItsBooks() throws Exception {
		book(root(), "alpha.txt");
		ShuCheng home = (ShuCheng) openShelf().getParent();
		// The new shelf is a child of the home screen, as the shelf is.
		android.view.Window window = home.getLocalActivityManager().startActivity("newShelf",
				new Intent(home, com.pelnevex.book.bookshelf.newbookshelf.NewBookshelf.class));
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// It shows in the home screen's content, as a tab's page does.
		ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
		content.removeAllViews();
		content.addView(window.getDecorView());
		ShadowLooper.idleMainLooper();
		View cover = null;
		for (View v : all(window.getDecorView()))
			if (cover == null && v instanceof com.pelnevex.book.bookshelf.newbookshelf.NewBookView && v.isShown())
				cover = v.findViewById(R.id.bookshelf_item_cover_iv);
		assertTrue("a book shows", cover != null && cover.isShown() && cover.getHeight() > 0);
	}

	@Test
	public void whenTheCardGoesTheShelfShowsTheCardAndComesBackWhenItIsMounted() throws Exception {
		File a = book(root(), "alpha.txt");
		BookShelfActivity shelf = openShelf();
		android.net.Uri card = android.net.Uri.parse("file://" + StoragePaths.getSdPath());

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, card));
		ShadowLooper.idleMainLooper();
		assertEquals(new File(StoragePaths.getSdPath()), shelf.currentFolder);
		assertFalse(shelf.fileList.contains(a));

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
		ShadowLooper.idleMainLooper();
		assertEquals(root(), shelf.currentFolder);
		assertTrue(shelf.fileList.contains(a));
	}

	@Test
	public void anUploadCommittedWhileTheTaskWaitsMarksTheMerge() throws Exception {
		SyncManager.getSettings().setMergeSelected(false);
		SyncManager.startSync();
		SyncManager.finishSync();
		SyncManager.setTaskState(1);
		// Signed out with a finished sync, the sync dialog commits the upload as it opens.
		Robolectric.buildActivity(SynchroDialogActivity.class).setup();
		for (int i = 0; i < 500 && SyncManager.getSyncState() != 3; i++)
			Thread.sleep(10);
		ShadowLooper.idleMainLooper();
		int task = SyncManager.getTaskState();
		boolean merge = SyncManager.isMergeChecked();
		SyncManager.setTaskState(0);
		SyncManager.setMergeMode(0);
		SyncManager.cancelUpload();
		assertEquals("the upload is committed", 2, task);
		assertTrue("the merge is marked", merge);
	}
}
