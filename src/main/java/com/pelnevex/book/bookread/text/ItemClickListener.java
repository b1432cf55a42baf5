/*
 * Opens the synopsis screen for a book tapped in the grid that SignInPage.showItems builds. Each
 * cell's tag carries its RecommendData, which is copied field by field into a new BookInfo. That
 * BookInfo goes to SynopsisActivity as the "ndlfile" extra, with request code 100858687, and
 * SignInPage.onActivityResult answers that code.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.bookread.model.BookInfo;
import com.pelnevex.book.bookshelf.synopsis.SynopsisActivity;
import com.pelnevex.book.util.ViewUtils;

final class ItemClickListener implements View.OnClickListener {
    final SignInPage owner;

    ItemClickListener(SignInPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are dropped while owner.isLoading() is true or when ViewUtils.isClickAllowed
        // rejects key 10086 with 2000. onActivityResult passes the same pair to
        // ViewUtils.recordClick.
        if (ViewUtils.isClickAllowed(10086, 2000) && !this.owner.isLoading()) {
            Object tag = view.getTag();
            if (tag != null && (tag instanceof RecommendData)) {
                RecommendData recommendData = (RecommendData) tag;
                BookInfo bookInfo = new BookInfo();
                bookInfo.setBookId(String.valueOf(recommendData.getBookId()));
                bookInfo.setHref(recommendData.readOnlineHref);
                bookInfo.setBookName(recommendData.bookName);
                bookInfo.setImgUrl(recommendData.imgUrl);
                bookInfo.setAuthor(recommendData.author);
                bookInfo.setDescription(recommendData.description);
                bookInfo.setCategory(recommendData.category);
                if (this.owner.activity != null) {
                    Intent intent = new Intent(this.owner.activity, SynopsisActivity.class);
                    intent.putExtra("internal_bookpath", "");
                    intent.putExtra("ndlfile", bookInfo);
                    this.owner.activity.startActivityForResult(intent, 100858687);
                }
            }
        }
    }
}
