package com.pelnevex.book.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.loader.BookLoadController;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.parser.ndb.core.NdbParser;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The cache row of the settings: the size is counted, the clear screen shows it, and clearing empties the folders. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {

    private static File write(String relative, int size) throws Exception {
        File file = new File(StoragePaths.resolve(relative));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void clearingEmptiesTheCacheFoldersAndTheSizeDrops() throws Exception {
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        File image = write("/download/images/abc_cover.png", 3000);
        File temp = write("/temp/orphan.png", 2000);
        File kept = write("/download/colorscheme/scheme.xml", 10);

        // The settings' cache row counts the cache and opens the clear screen, which shows the size.
        SettingOther other = SettingScreens.openOtherTab();
        SettingScreens.tap(other.findViewById(R.id.layout_clear_cache));
        long before = ClearCacheActivity.cacheSize;
        assertTrue("the cache files are counted: " + before, before >= 5000);
        Intent opened = shadowOf(other).getNextStartedActivity();
        ActivityController<ClearCacheActivity> controller = Robolectric.buildActivity(ClearCacheActivity.class, opened).setup();
        ClearCacheActivity screen = controller.get();
        String tips = ((TextView) screen.findViewById(R.id.tips)).getText().toString();
        assertTrue(tips, tips.contains(AssetCopier.formatSize(before)));

        SettingScreens.tap(screen.findViewById(R.id.btnSure));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (image.exists() || temp.exists() || !screen.isFinishing()); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(image.exists());
        assertFalse(temp.exists());
        assertTrue("the colour schemes stay", kept.exists());
        assertTrue("the screen closes when done", screen.isFinishing());

        ClearCacheActivity.clearCache(null, null);
        assertEquals(0L, ClearCacheActivity.cacheSize);
    }

    @Test
    public void theBookThatIsLoadingStaysInTheUpdateCache() throws Exception {
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        File open = write("/download/update_cache/book.ndb", 100);
        BookLoadController loading = BookLoadController.getInstance();
        loading.enable();
        loading.setParser(new NdbParser(open.getAbsolutePath()));
        try {
            assertFalse(ClearCacheActivity.getCacheFilter(StoragePaths.getPath("/download/update_cache"), "", "").accept(open));
        } finally {
            loading.reset();
        }
    }
}
