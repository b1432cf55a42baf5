/*
 * Downloads, after a short delay, up to five chapters that follow a start index for the builder it
 * was given. It reads the builder's held page, page number and chapter count directly. When an
 * index lies beyond the held page, it loads the following catalog page through preloadLoader and
 * numbers those entries itself. A paid chapter is fetched only if it was purchased or if
 * HorizontalItemClickListener.shouldPrefetch accepts that position. The loop stops on cancel or at
 * the end of the book.
 */
package com.pelnevex.book.zone.novelzone;

import com.pelnevex.book.chapterdownload.ChapterDownloader;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.zone.HorizontalItemClickListener;
import com.pelnevex.booklib.log.Logger;

final class PreloadThread extends ChapterLoadThread {

    final ChapterUrlBuilder builder;
    private final DrawableLoader loader;
    private final int chapterIndex;
    private final ChapterDownloader downloader;
    private final boolean notify;

    PreloadThread(ChapterUrlBuilder builder, int chapterIndex,
            ChapterDownloader downloader, boolean notify, DrawableLoader loader) {
        super(builder);
        this.builder = builder;
        this.chapterIndex = chapterIndex;
        this.downloader = downloader;
        this.notify = notify;
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            // A cancel during this 500 ms wait means nothing is downloaded, because the loop
            // checks the flag before its first step.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Logger.warn(e);
        }
        int currentChapter = chapterIndex;
        // The held page and the number of the page after it are read once; later reassignments on
        // the builder are not seen.
        ChapterInfo[] nextPage = builder.chapters;
        int nextPageNumber = builder.currentPage + 1;
        for (int i = 0; i < 5 && !cancelled; i++) {
            ChapterInfo item = null;
            // Indices run from chapterIndex+1 to chapterIndex+5 and stop at chapterCount.
            int index = currentChapter + i + 1;
            if (index < builder.chapterCount) {
                // An index no higher than the last held entry's index is looked up in the held
                // page.
                if (index <= nextPage[nextPage.length - 1].getChapterIndex()) { // 为获得最后一个元素
                    for (ChapterInfo chapter : nextPage) {
                        if (chapter.getChapterIndex() == index) {
                            item = chapter;
                            break;
                        }
                    }
                    if (item != null) {
                        // Free chapters, purchased ones, and positions that shouldPrefetch accepts
                        // are downloaded; any other chapter is skipped.
                        if (!item.isPaid()
                                || builder.isChapterPurchased(item)
                                || HorizontalItemClickListener.shouldPrefetch(i))
                            downloader.downloadByChapterId(builder.catalogLoader,
                                    nextPage, index, notify, loader, true);
                    }
                } else {
                    // Beyond the held page, the next page is loaded with preloadLoader rather than
                    // catalogLoader.
                    String pageUrl = ChapterUrlBuilder.buildUrl(builder.url,
                            null, builder.bookId, builder.bookName,
                            builder.type, nextPageNumber);
                    ChapterInfo[] chapters = null;
                    try {
                        chapters = builder.preloadLoader.loadChapters(pageUrl,
                                builder.bookId, builder.bookName);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    ChapterInfo detail = null;
                    if (chapters != null) {
                        for (int k = 0; k <= chapters.length - 1; k++) {
                            chapters[k].setBookId(builder.bookId);
                            chapters[k].setBookName(builder.bookName);
                            chapters[k].setPageCount(nextPageNumber);
                            // Entries of page currentPage+1 start at currentPage*20: with
                            // currentPage 3, entry 0 becomes 60.
                            chapters[k].setChapterIndex(builder.currentPage * 20
                                    + k);
                        }
                        for (ChapterInfo chapter : chapters) {
                            if (chapter.getChapterIndex() == index) {
                                detail = chapter;
                                break;
                            }
                        }

                    }
                    if (detail != null) {
                        if (!detail.isPaid()
                                || builder.isChapterPurchased(detail)
                                || HorizontalItemClickListener
                                        .shouldPrefetch(i)) {
                            downloader.downloadByChapterId(
                                    builder.preloadLoader, chapters, index,
                                    notify, loader, true);
                        }
                    }
                }
            } else {
                break;
            }
        }
    }

};
