package com.pelnevex.book.zone.ndbzone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevex.book.bookread.ndb.NdbType1Activity;
import com.pelnevex.book.bookread.text.ViewerActivity;
import com.pelnevex.booklib.parser.ndb.NdbLocationParser;

/**
 * Magazine pages of the store that are read as text (type-1 NDB): the reader comes here for the
 * contents of the issue and to go on to the next or previous article. The issue file is the one
 * the store downloaded; its contents come from {@link NdbType1Activity}.
 */
public class NdbType1OnlineActivity extends Activity {

	/** Direction asked for by the reader: the next article. */
	static final int NEXT = 2;
	/** Direction asked for by the reader: the previous article. */
	static final int PREVIOUS = 3;

	/** Opens the contents of the issue the reader shows, at the place given in the extras. */
	public static void start(Activity activity, Bundle extras) {
		Intent intent = new Intent(activity, NdbType1OnlineActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
	}

	/**
	 * Opens the next ({@code direction} 2) or previous (3) article of the issue in the reader the
	 * intent describes. {@code pageState} says where in that article to start: 0 at its start,
	 * -1 at its end (paging backwards), -2 as the reader decides.
	 */
	public static void openChapter(Activity activity, Intent intent, int direction, int pageState) {
		String path = issuePath(intent.getExtras());
		if (TextUtils.isEmpty(path)
				|| (!NdbType1Activity.isLoaded(path) && !NdbType1Activity.load(path))) {
			return;
		}
		long location = intent.getLongExtra("location", 0L);
		int target = NdbType1Activity.findChapterOffset((int) location, direction == PREVIOUS ? 2 : 1);
		if (target == location) {
			// No article that way: the reader stays where it is.
			return;
		}
		intent.putExtra("absolutePath", path);
		intent.putExtra("location", (long) target);
		intent.putExtra("sectOffset", pageState == -1 ? -1 : 0);
		intent.putExtra("chapterIndex", intent.getIntExtra("chapterIndex", 0) + (direction == PREVIOUS ? -1 : 1));
		intent.putExtra("chapterName", NdbType1Activity.getChapterName(target));
		if (activity instanceof ViewerActivity) {
			((ViewerActivity) activity).onReloadIntent(null, intent);
		} else {
			activity.startActivity(intent);
		}
	}

	/** The issue file: the reader's own path, else the file the magazine location names. */
	static String issuePath(Bundle extras) {
		if (extras == null) {
			return null;
		}
		String path = extras.getString("absolutePath");
		if (TextUtils.isEmpty(path)) {
			path = new NdbLocationParser(extras.getString("filepath")).getPath();
		}
		return path;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = issuePath(getIntent().getExtras());
		if (!TextUtils.isEmpty(path)) {
			Intent contents = new Intent(this, NdbType1Activity.class);
			contents.putExtras(getIntent());
			contents.putExtra("ndbtype1filepath", path);
			startActivity(contents);
		}
		finish();
	}
}
