package com.pelnevex.book.browser.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.R;
import com.pelnevex.book.browser.iconifiedText.FileItem;
import com.pelnevex.booklib.util.storage.StoragePaths;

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

/** The file browser the shelf's "local book" entry opens: a folder's books, imported to the shelf or deleted. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

	private static final String UP = "Up one level";

	private static File file(File dir, String name) throws IOException {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write("chapter one".getBytes("UTF-8"));
		out.close();
		return f;
	}

	/** Runs the main looper until the browser's background listing has been shown. */
	private static void settle(FileBrowser browser) throws InterruptedException {
		// The listing runs on a thread of its own, which sets busy until its result is shown.
		long end = System.nanoTime() + 60_000_000_000L;
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		while (browser.busy && System.nanoTime() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	private static List<String> names(FileBrowser browser) {
		List<String> out = new ArrayList<String>();
		for (FileItem item : browser.displayItems)
			out.add(item.getName());
		return out;
	}

	private static ListView listIn(Dialog dialog) {
		List<View> views = new ArrayList<View>();
		views.add(dialog.getWindow().getDecorView());
		for (int i = 0; i < views.size(); i++) {
			View v = views.get(i);
			if (v instanceof ListView)
				return (ListView) v;
			if (v instanceof ViewGroup)
				for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++)
					views.add(((ViewGroup) v).getChildAt(j));
		}
		throw new AssertionError("no list in the dialog");
	}

	/** Long-presses a row and picks an entry of the menu that opens. */
	private static void menu(FileBrowser browser, String name, int entry) {
		ListView list = (ListView) browser.findViewById(R.id.lv1);
		int row = names(browser).indexOf(name);
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		ListView items = listIn(ShadowDialog.getLatestDialog());
		items.performItemClick(null, entry, entry);
	}

	private static FileBrowser browse(File dir) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileBrowser.class).putExtra("Path", dir.getPath());
		FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, intent).setup().get();
		settle(browser);
		return browser;
	}

	@Test
	public void foldersComeFirstAndOnlyBookFilesAreShown() throws Exception {
		File root = new File(StoragePaths.getDefaultRoot(), "library");
		file(root, "novel.txt");
		file(root, "setup.log");
		File sub = new File(root, "sub");
		file(sub, "inside.umd");

		FileBrowser browser = browse(root);
		assertEquals(Arrays.asList(UP, "sub", "novel.txt"), names(browser));

		ListView list = (ListView) browser.findViewById(R.id.lv1);
		list.performItemClick(null, 1, 1);
		settle(browser);
		assertEquals(sub, browser.currentDir);
		assertEquals(Arrays.asList(UP, "inside.umd"), names(browser));
		browser.findViewById(R.id.upButton).performClick();
		settle(browser);
		assertEquals(root, browser.currentDir);
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void aBookIsImportedToTheShelfAndAnotherDeleted() throws Exception {
		File sd = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sd");
		file(sd, "a.txt");
		File novel = file(sd, "novel.txt");
		File old = file(sd, "old.epub");
		FileBrowser browser = browse(sd);

		menu(browser, "novel.txt", 0);
		settle(browser);
		assertTrue(new File(StoragePaths.getDefaultRoot(), "novel.txt").isFile());
		assertTrue(novel.exists());

		// Rename: the dialog shows its field and OK.
		menu(browser, "a.txt", 1);
		ShadowLooper.idleMainLooper();
		Dialog rename = ShadowDialog.getLatestDialog();
		android.widget.EditText field = (android.widget.EditText) rename.findViewById(R.id.newfilename);
		View ok = rename.findViewById(R.id.alert_positive_button);
		assertTrue("the name field and OK show", field.isShown() && field.getHeight() > 0 && ok.isShown() && ok.getHeight() > 0);
		assertEquals("a", field.getText().toString());
		field.setText("first");
		ok.performClick();
		settle(browser);
		assertTrue(new File(sd, "first.txt").isFile());

		menu(browser, "old.epub", 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button).performClick();
		// The deleting thread asks for the list again when it is done.
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && names(browser).contains("old.epub"); )
			settle(browser);
		assertFalse(old.exists());
		assertEquals(Arrays.asList(UP, "first.txt", "novel.txt"), names(browser));
	}

	@Test
	public void aDamagedEpubLeavesNoWaitingIndicatorOverTheList() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "damaged");
		file(dir, "broken.epub");
		FileBrowser browser = browse(dir);
		// The indicator shows as it does over the app in front, which the test's task list doesn't tell.
		browser.getWaiting().setForceShow(true);

		ListView list = (ListView) browser.findViewById(R.id.lv1);
		int row = names(browser).indexOf("broken.epub");
		list.performItemClick(null, row, row);
		ShadowLooper.idleMainLooper();
		assertFalse("the waiting indicator still covers the list", browser.isWaiting());
	}

	/** A view that shows, with a size, as a user sees it. */
	private static View shown(View v) {
		assertTrue(v + " shows", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
		return v;
	}

	/** Menu, Search, By name: the search bar that opens, under the chooser's title. */
	private static void openSearchBar(FileBrowser browser) {
		browser.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
		shown(browser.findViewById(R.id.browser_menu_search)).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertEquals("Search", ((android.widget.TextView) chooser.findViewById(R.id.alert_title)).getText().toString());
		listIn(chooser).performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
	}

	private static void searchByName(FileBrowser browser, String name) throws InterruptedException {
		openSearchBar(browser);
		((android.widget.EditText) shown(browser.findViewById(R.id.tv3))).setText(name);
		shown(browser.findViewById(R.id.searchButton)).performClick();
		settle(browser);
		settle(browser);
	}

	@Test
	public void theMenuKeyOpensTheSearchAndABookIsFoundByName() throws Exception {
		// The search looks through the storage root.
		File root = new File(StoragePaths.getDefaultRoot());
		file(root, "novel.txt");
		file(root, "poems.txt");
		FileBrowser browser = browse(root);

		browser.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
		shown(browser.findViewById(R.id.browser_menu_search)).performClick();
		// What to search for: by name.
		listIn(ShadowDialog.getLatestDialog()).performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertFalse("the menu closed", browser.findViewById(R.id.message_container).isShown());
		android.widget.EditText field = (android.widget.EditText) shown(browser.findViewById(R.id.tv3));
		field.setText("novel");
		shown(browser.findViewById(R.id.searchButton)).performClick();
		// The search lists on a thread of its own.
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && names(browser).contains("poems.txt"); )
			settle(browser);
		assertTrue(names(browser).toString(), names(browser).contains("novel.txt"));
		assertFalse(names(browser).contains("poems.txt"));
		// Another search, by the search bar over the results: a name that nothing bears finds
		// nothing and says so, and a book in a folder is found where it is.
		new File(root, "covers").mkdirs();
		file(new File(root, "temp"), "zebra atlas.txt");
		File inFolder = file(new File(root, "Atlases"), "zebra atlas.txt");
		searchByName(browser, "Nothing Like It");
		assertEquals(Arrays.asList("0 found "), names(browser));
		assertEquals("Nothing found", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		searchByName(browser, "Zebra Atlas");
		assertEquals(Arrays.asList("1 found ", "zebra atlas.txt"), names(browser));
		assertEquals(inFolder.getAbsolutePath(), browser.displayItems.get(1).getPath());

		// The search bar opened over the results and closed leaves them; BACK goes back to the list.
		openSearchBar(browser);
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("1 found ", names(browser).get(0));
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle(browser);
		assertFalse("BACK leaves the results, not the browser", browser.isFinishing());
		assertTrue(names(browser).toString(), names(browser).containsAll(Arrays.asList("Atlases", "novel.txt", "poems.txt")));
	}

	/** Taps the row that shows an entry, as a user does. */
	private static void tap(FileBrowser browser, String name) throws InterruptedException {
		ListView list = (ListView) browser.findViewById(R.id.lv1);
		// The window lays out the new rows, as a frame does.
		View decor = browser.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		int row = names(browser).indexOf(name);
		View child = list.getChildAt(row - list.getFirstVisiblePosition());
		assertTrue(name + " shows", child != null && child.isShown() && child.getHeight() > 0);
		list.performItemClick(child, row, row);
		settle(browser);
	}

	@Test
	public void theShelfFolderIsATopFolderAndABookOnTheCardIsAdded() throws Exception {
		// A mounted card that holds the app's folder, set as the start sets it.
		File card = Environment.getExternalStoragePublicDirectory(null).getAbsoluteFile();
		ShadowEnvironment.setExternalStorageDirectory(card.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StoragePaths.setRoot(AppConfig.getInstance().getStorageRoot());
		new File(StoragePaths.getDefaultRoot()).mkdirs();
		File books = new File(card, "Books");
		file(books, "novel.txt");
		file(books, "setup.log");
		file(new File(card, "tmp"), "scratch.txt");
		// The shelf's "local books" opens the browser without a folder.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileBrowser.class).putExtra("FromAddbook", true);
		FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, intent).setup().get();
		settle(browser);
		assertEquals(new File(StoragePaths.getDefaultRoot()), browser.currentDir);

		assertFalse("the app's folder is a top folder: no up row", names(browser).contains(UP));

		// Below it, up leads to the card's own folders.
		browser = browse(books);
		tap(browser, UP);
		assertEquals(card, browser.currentDir);
		assertTrue(names(browser).contains("Books"));
		assertFalse("the card's tmp is hidden", names(browser).contains("tmp"));
		tap(browser, "Books");
		assertEquals(Arrays.asList(UP, "novel.txt"), names(browser));

		menu(browser, "novel.txt", 0);
		settle(browser);
		assertTrue("added to the shelf", new File(StoragePaths.getDefaultRoot(), "novel.txt").isFile());
	}
}
