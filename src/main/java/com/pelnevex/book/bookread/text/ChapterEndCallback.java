/*
 * Receives the list loaded for the end of a book and stores it and the end flag on the viewer. It
 * then saves both under the viewer's book id through TextViewerEndActivity.
 */
package com.pelnevex.book.bookread.text;

import java.util.ArrayList;

final class ChapterEndCallback implements DataListener {
    final TextViewerActivity owner;

    ChapterEndCallback(TextViewerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onDataLoaded(ArrayList<?> items, boolean isEnd) {
        // Unchecked cast, so items must hold RecommendData.
        this.owner.chapterList = (ArrayList<RecommendData>) items;
        this.owner.isFullBook = isEnd;
        TextViewerEndActivity.saveEndRecommendData(this.owner.bookId, this.owner.chapterList, isEnd);
    }
}
