package com.pelnevex.book.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.unrar.RARFile;

import java.io.File;

/**
 * Opens a chapter kept in a RAR archive: the entry is unpacked to the temp directory and read
 * from there, and the task given (saving the reading record) runs after it. extract() loads the
 * RAR support, isAvailable() tells whether it is there.
 */
public class RarExtractor {
    private static volatile boolean available;

    protected RarExtractor() {
    }

    /** Loads the native RAR support. */
    public static void extract() {
        try {
            System.loadLibrary("unrar");
            available = true;
        } catch (Throwable e) {
            available = false;
        }
    }

    public static boolean isAvailable() {
        return available;
    }

    /** Unpacks the chapter of the archive, in the background, then opens it in the reader. */
    public static void extract(final Activity activity, final String rarPath, final String chapterName,
            final BackgroundTask onOpened) {
        if (activity == null || TextUtils.isEmpty(rarPath) || TextUtils.isEmpty(chapterName)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String target = StoragePaths.resolve("/temp/rar/" + new File(chapterName).getName());
                boolean done;
                try {
                    new File(target).getParentFile().mkdirs();
                    done = RARFile.getInstance(rarPath).extractFile(chapterName, target);
                } catch (Exception e) {
                    Logger.error(e);
                    done = false;
                }
                if (!done) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, R.string.open_file_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                if (onOpened != null) {
                    onOpened.run();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, TextViewerActivity.class);
                        intent.putExtra("absolutePath", target);
                        intent.putExtra("compressFileAbsolutePath", rarPath);
                        intent.putExtra("chapterName", chapterName);
                        activity.startActivity(intent);
                    }
                });
            }
        }).start();
    }
}
