/*
 * Background thread that finds one chapter of an online book and hands the result to its owner, a
 * ListenOnlineHelper. It loads the catalogue page that holds the chapter, then takes one of three
 * routes: use a cached file, prepare a payment, or download the chapter and build an intent for
 * TextViewerActivity. Results pass through fields written on the owner before a message is posted,
 * so the owner's handlers can read them. loadHandler gets codes 1, 2 and 4, and uiHandler gets 0,
 * 1, 2 and 3.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.pelnevex.book.bookread.book.Book;
import com.pelnevex.book.bookread.cmreader.CmSmsHelper;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.favorite.model.BookMark;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.book.payment.PushSender;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.SiteTypeResolver;
import com.pelnevex.book.zone.novelzone.CatalogLoader;
import com.pelnevex.book.zone.novelzone.ChapterInfo;
import com.pelnevex.book.zone.novelzone.ChapterUrlBuilder;
import com.pelnevex.book.zone.novelzone.ROChapterActivity;
import com.pelnevex.booklib.data.entity.ReadRecord;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.net.URLEncoder;

final class LoadChapterTask extends Thread {
    final ListenOnlineHelper owner;
    private final Book book;
    private final int chapterIndex;
    private final NdActionUrl action;
    private final ReadRecord record;

    LoadChapterTask(ListenOnlineHelper owner, Book book, int chapterIndex, NdActionUrl action, ReadRecord record) {
        super();
        this.owner = owner;
        this.book = book;
        this.chapterIndex = chapterIndex;
        this.action = action;
        this.record = record;
    }

    @Override
    public final void run() {
        // Only the paid, uncached, online branch clears this flag. Every other exit, including the
        // early return, the successful download and any exception, ends with message 0 to
        // uiHandler in the finally block.
        boolean failed = true;
        try {
            // Kept on the owner because the download branch later reads getRedirectUrl from this
            // same loader.
            this.owner.catalogLoader = new CatalogLoader();
            String bookId = this.book.getId();
            String bookName = this.book.getName();
            String siteId = this.book.getSiteId();
            String chapterUrl = this.book.getSearchKey();
            // A fresh Book that carries only the id, name, site and search key, with the last-read
            // index set to 0, is what buildUrl receives, so the caller's book is not passed in.
            Book lookupBook = new Book();
            lookupBook.setId(bookId);
            lookupBook.setName(bookName);
            lookupBook.setSiteId(siteId);
            lookupBook.setSearchKey(chapterUrl);
            lookupBook.setLastReadChapterIndex(0);
            // The index is split into pages of 20 chapters, and page numbers start at 1. Chapter
            // 45 lies on page 3 at offset 5, and chapter 19 lies on page 1 at offset 19.
            int pageIndex = (this.chapterIndex / 20) + 1;
            int chapterOffset = this.chapterIndex % 20;
            String catalogUrl = ChapterUrlBuilder.buildUrl(chapterUrl, lookupBook, bookId, bookName, siteId, pageIndex);
            ChapterInfo[] chapters = this.owner.catalogLoader.loadChapters(catalogUrl, bookId, bookName, false);
            // A null or too-short chapter list sends message 1 to uiHandler from the else branch
            // at the end.
            if (chapters != null && chapters.length > chapterOffset) {
                ChapterInfo chapter = chapters[chapterOffset];
                this.owner.chapter = chapter;
                // The folder name comes from the book name, or from the id when the name is empty,
                // after it passes through toSafeDirName.
                String targetDirectory = "/download/" + ViewUtils.toSafeDirName(TextUtils.isEmpty(bookName) ? bookId : bookName);
                this.owner.downloadDir = targetDirectory;
                String chapterTitle = chapter.getTitle();
                // A title ending in ".gif" is used as it is; any other title gets the zip suffix
                // appended before it becomes the file name.
                if (!chapterTitle.endsWith(".gif")) {
                    chapterTitle = chapterTitle + ChapterInfo.getZipSuffix();
                }
                String targetPath = targetDirectory + "/" + chapterTitle;
                this.owner.filePath = targetPath;
                // For paid chapters the owner state is filled first so that loadHandler can use
                // it. A cache hit sends 2 with cacheFile set, no network sends 1, and otherwise a
                // payment entity is built and 4 is sent.
                if (chapter.isPaid()) {
                    this.owner.actionUrl = this.action;
                    this.owner.book = this.book;
                    this.owner.chapterIndex = this.chapterIndex;
                    this.owner.bookmark = this.record;
                    String cachedPath = ChapterUrlBuilder.resolveFile(targetPath);
                    if (cachedPath != null) {
                        this.owner.cacheFile = StoragePaths.toFile(cachedPath);
                        this.owner.loadHandler.sendEmptyMessage(2);
                    } else if (NetworkState.isAvailable()) {
                        failed = false;
                        this.owner.paymentEntity = PushSender.buildPayment(bookId, SiteTypeResolver.findSiteType(chapterUrl), chapter);
                        this.owner.loadHandler.sendEmptyMessage(4);
                        failed = false;
                    } else {
                        this.owner.loadHandler.sendEmptyMessage(1);
                    }
                } else {
                    // Here an empty cached path also counts as a miss, while the paid branch
                    // checks only for null.
                    String cachedPath = ChapterUrlBuilder.resolveFile(targetPath);
                    if (!TextUtils.isEmpty(cachedPath)) {
                        this.owner.actionUrl = this.action;
                        this.owner.book = this.book;
                        this.owner.chapterIndex = this.chapterIndex;
                        this.owner.bookmark = this.record;
                        this.owner.cacheFile = StoragePaths.toFile(cachedPath);
                        this.owner.loadHandler.sendEmptyMessage(2);
                        // The return still runs the finally block, so message 0 also reaches
                        // uiHandler.
                        return;
                    }
                    ResultMessage result;
                    String body;
                    // Channel-code books go through CmSmsHelper, and the body is the pay-info
                    // message or "" when there is none. Other books are fetched over HTTP.
                    if (CmSmsHelper.isChannelCode(chapter.getBookId())) {
                        result = CmSmsHelper.requestPurchase(chapter.getBookId(), chapter.getSignature(), targetPath);
                        body = result != null && result.getPayInfo() != null ? result.getPayInfo().getMessage() : "";
                    } else {
                        // URLEncoder writes spaces as "+", which is turned into "%20", so "Chapter
                        // 1" becomes "Chapter%201" before it is appended to the redirect URL.
                        String encodedTitle = URLEncoder.encode(chapter.getChapterName()).replace("+", "%20");
                        String downloadUrl = this.owner.catalogLoader.getRedirectUrl() + encodedTitle;
                        // The response goes to a file prepared at targetPath, with 20971520 (20
                        // MiB) given to prepareFile. The zip entry named by the chapter title is
                        // then extracted, and that path becomes the body.
                        result = NetworkState.request(HttpMethod.get).send(downloadUrl, StoragePaths.prepareFile(targetPath, 20971520L));
                        body = ChapterUrlBuilder.extractZipEntry(targetPath, chapter.getTitle());
                    }
                    boolean handled = false;
                    // Success needs error code 0 and a non-empty body; any other result sends
                    // message 1 to uiHandler.
                    if (result != null && result.getErrorCode() == 0
                            && body != null && body.length() > 0) {
                        this.owner.intent = new Intent(this.owner.activity, TextViewerActivity.class);
                        this.owner.intent.putExtra("absolutePath", body);
                        this.owner.intent.putExtra("ro", true);
                        this.owner.intent.putExtra("from", "chapteractivity");
                        this.owner.intent.putExtra("chapterIndex", this.chapterIndex);
                        this.owner.intent.putExtra("siteID", siteId);
                        this.owner.intent.putExtra("bookID", bookId);
                        this.owner.intent.putExtra("siteFlag", 1);
                        this.owner.intent.putExtra("chapterURL", chapterUrl);
                        // The resume data depends on the record and the position. With no record,
                        // reading starts at offset 0 and the action URL is the primeval URL.
                        // Position 1 expects a BookMark, position 2 a FavoriteEntry with its
                        // offset narrowed to int, and any other position a BookmarkRecord. A
                        // mismatched type throws ClassCastException, which the catch below logs.
                        if (this.record == null) {
                            this.owner.intent.putExtra("key_primeval_url", this.action.toString());
                            this.owner.intent.putExtra("actualOffset", 0);
                        } else if (this.action.getPosition() == 1) {
                            BookMark bookMark = (BookMark) this.record;
                            this.owner.intent.putExtra("key_primeval_url", bookMark.getPrimevalUrl());
                            this.owner.intent.putExtra("location", bookMark.getLocation());
                            this.owner.intent.putExtra("sectOffset", bookMark.getSectOffset());
                            this.owner.intent.putExtra("actualOffset", bookMark.getActualOffset());
                        } else if (this.action.getPosition() == 2) {
                            FavoriteEntry favorite = (FavoriteEntry) this.record;
                            this.owner.intent.putExtra("key_primeval_url", favorite.getPrimevalUrl());
                            this.owner.intent.putExtra("location", favorite.getLocation());
                            this.owner.intent.putExtra("sectOffset", favorite.getSectOffset());
                            this.owner.intent.putExtra("actualOffset", (int) favorite.getActualOffset());
                        } else {
                            BookmarkRecord bookmarkRecord = (BookmarkRecord) this.record;
                            this.owner.intent.putExtra("key_primeval_url", bookmarkRecord.getPrimevalUrl());
                            this.owner.intent.putExtra("location", bookmarkRecord.getLocation());
                            this.owner.intent.putExtra("sectOffset", bookmarkRecord.getSectOffset());
                            this.owner.intent.putExtra("actualOffset", bookmarkRecord.getActualOffset());
                        }
                        // When the owner's autoScroll flag is set, the intent carries
                        // key_auto_scroll set to false.
                        if (this.owner.autoScroll) {
                            this.owner.intent.putExtra("key_auto_scroll", false);
                        }
                        // Position 1 posts code 3 when the activity is an ROChapterActivity and
                        // code 2 otherwise. Position 2 always posts 3, and any other position
                        // posts 2. The intent is the message object.
                        Message successMessage = this.action.getPosition() == 1
                                ? this.owner.uiHandler.obtainMessage(this.owner.activity instanceof ROChapterActivity ? 3 : 2, this.owner.intent)
                                : this.action.getPosition() == 2
                                ? this.owner.uiHandler.obtainMessage(3, this.owner.intent)
                                : this.owner.uiHandler.obtainMessage(2, this.owner.intent);
                        this.owner.uiHandler.sendMessage(successMessage);
                        handled = true;
                    }
                    if (!handled) {
                        this.owner.uiHandler.sendEmptyMessage(1);
                    }
                }
            } else {
                this.owner.uiHandler.sendEmptyMessage(1);
            }
        } catch (Exception exception) {
            Logger.logError(exception);
        } finally {
            if (failed) {
                this.owner.uiHandler.sendEmptyMessage(0);
            }
        }
    }
}
