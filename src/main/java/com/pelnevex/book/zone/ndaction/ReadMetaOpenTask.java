/*
 * Worker thread that opens the action's downloaded temp file as an ndb container and builds the
 * matching viewer intent. Type 1 opens TextViewerActivity, type 3 MagazineActivity and type 2
 * ComicActivity; other types build no intent. A saved BookmarkRecord, looked up by absolute path
 * in ChapterDatabase, takes priority over the request target. The intent goes out as handler
 * message 2, and message 0 follows on every path.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnevex.book.bookread.loader.NdbLoader;
import com.pelnevex.book.bookread.ndb.ComicActivity;
import com.pelnevex.book.bookread.ndb.MagazineActivity;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;
import com.pelnevex.booklib.parser.ndb.core.NdbParser;

final class ReadMetaOpenTask extends Thread {
    final ReadMetaNdAction action;
    private final NdActionUrl actionRequest;

    ReadMetaOpenTask(ReadMetaNdAction action, NdActionUrl actionRequest) {
        super();
        this.action = action;
        this.actionRequest = actionRequest;
    }

    @Override
    public final void run() {
        String absolutePath = this.action.tempFile.getAbsolutePath();
        String param = this.actionRequest.getTarget();
        // init runs before open, and the device's parser is handed to NdbLoader before any intent
        // is built.
        DeviceUtils.init();
        DeviceUtils device = DeviceUtils.open(absolutePath);
        // A null or invalid container shows a toast and skips straight to the final message 0.
        if (device == null || !device.isValid()) {
            ToastUtil.show(2131361979);
        } else {
            NdbLoader.load(this.actionRequest, this.action.tempFile.getAbsolutePath(),
                    device.getParser());
            // Declared outside the try blocks so the finally block can close it, and only if it
            // was created.
            ChapterDatabase helper = null;
            NdbParser parser = device.getParser();
            int code = device.getType();
            try {
                try {
                    helper = new ChapterDatabase();
                    helper.open();
                    BookmarkRecord record = helper.findRecord(absolutePath);
                    if (code == 1) {
                        int sectionNo = 0;
                        // Only an all-digit target becomes a section number; an empty or
                        // non-numeric target means section 0.
                        if (!TextUtils.isEmpty(param) && TextUtils.isDigitsOnly(param)) {
                            sectionNo = Integer.parseInt(param);
                        }
                        // Clamp to the chapter count above, to 0 below
                        int chapterCount = parser.getChapterList().size();
                        // With 5 chapters, a target of "7" becomes 5. A value equal to
                        // chapterCount is kept, so the offsets array must hold chapterCount + 1
                        // entries for that case, or the index error lands in the catch and no
                        // intent is sent.
                        if (sectionNo > chapterCount) {
                            sectionNo = chapterCount;
                        } else if (sectionNo < 0) {
                            sectionNo = 0;
                        }
                        long position = parser.getOffsets()[sectionNo];
                        int sectOffset = 0;
                        int actualOffset = 0;
                        // A saved record replaces the section start with its own location and both
                        // of its offsets.
                        if (record != null) {
                            position = record.getLocation();
                            sectOffset = record.getSectOffset();
                            actualOffset = record.getActualOffset();
                        }
                        Intent intent = new Intent(this.action.getActivity(), TextViewerActivity.class);
                        intent.putExtra("absolutePath", absolutePath);
                        intent.putExtra("location", position);
                        intent.putExtra("sectOffset", sectOffset);
                        intent.putExtra("actualOffset", actualOffset);
                        if (this.action.handler != null) {
                            this.action.handler.sendMessage(this.action.handler.obtainMessage(2, intent));
                        }
                    } else if (code == 3) {
                        Intent intent = new Intent(this.action.getActivity(), MagazineActivity.class);
                        // For magazines, a saved record wins. Otherwise "dir" opens the directory
                        // with offset -1, digits are 1-based so "3" gives offset 2, and anything
                        // else or an empty target gives -1.
                        if (record != null) {
                            intent.putExtra("sectOffset", record.getSectOffset());
                        } else if (!TextUtils.isEmpty(param)) {
                            if (param.equals("dir")) {
                                intent.putExtra("sectOffset", -1);
                                intent.putExtra("showdir", true);
                            } else if (TextUtils.isDigitsOnly(param)) {
                                intent.putExtra("sectOffset", Integer.parseInt(param) - 1);
                            } else {
                                intent.putExtra("sectOffset", -1);
                            }
                        } else {
                            intent.putExtra("sectOffset", -1);
                        }
                        // The file URI is paired with the "nd.android.file/ndb" MIME type. The
                        // comic branch below sets only the data.
                        intent.setDataAndType(Uri.fromFile(this.action.tempFile), "nd.android.file/ndb");
                        if (this.action.handler != null) {
                            this.action.handler.sendMessage(this.action.handler.obtainMessage(2, intent));
                        }
                    } else if (code == 2) {
                        Intent intent = new Intent(this.action.getActivity(), ComicActivity.class);
                        // This follows the same offset rules as the magazine branch: a saved
                        // record first, then "dir", then 1-based digits, with -1 as the fallback.
                        if (record != null) {
                            intent.putExtra("sectOffset", record.getSectOffset());
                        } else if (!TextUtils.isEmpty(param)) {
                            if (param.equals("dir")) {
                                intent.putExtra("sectOffset", -1);
                                intent.putExtra("showdir", true);
                            } else if (TextUtils.isDigitsOnly(param)) {
                                intent.putExtra("sectOffset", Integer.parseInt(param) - 1);
                            } else {
                                intent.putExtra("sectOffset", -1);
                            }
                        } else {
                            intent.putExtra("sectOffset", -1);
                        }
                        intent.setData(Uri.fromFile(this.action.tempFile));
                        if (this.action.handler != null) {
                            this.action.handler.sendMessage(this.action.handler.obtainMessage(2, intent));
                        }
                    }
                } catch (Exception exception) {
                    Logger.logWarning(exception);
                }
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
        // Sent on every path, after any message 2 above and also after the invalid-file toast.
        this.action.handler.sendEmptyMessage(0);
    }
}
