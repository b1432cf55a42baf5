/*
 * Opens an audiobook in the reader for "listenbook" by overriding only openContent from
 * ReadMetaNdAction. openContent needs a network connection and fetches magazine data for the
 * entity's content URL. It may run a format check for a new download, then builds a Bundle with
 * the chapter index, reading offset and open type. Finally it tells the handler and launches
 * ReadLauncher when isCurrentClick allows it.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Bundle;

import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.bookread.ndb.ReadLauncher;
import com.pelnevex.book.bookread.ndb.data.MagazineData;
import com.pelnevex.book.common.BookManager;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.util.StringUtil;
import com.pelnevex.book.util.ViewUtils;

import java.util.Locale;

public class ListenBookNdAction extends ReadMetaNdAction {

    @Override
    public final String getActionName() {
        return "listenbook";
    }

    /**
     * 打开杂志内容
     */
    @Override
    protected final void openContent(NdActionUrl entity,
                                     ActionMessageHandler handler, boolean createNdl) {
        super.openContent(entity, handler, createNdl);
        // With no network it returns at once: no bundle is built, the handler gets no message, and
        // nothing is launched.
        boolean checkNetwork = ViewUtils.checkNetwork();
        if (!checkNetwork)
            return;
        // Both the lookup and setContentUrl use the content URL derived from the same entity URL.
        MagazineData data = BookManager.getMagazineData(UrlUtil.getContentUrl(entity.getUrl()));
        data.setContentUrl(UrlUtil.getContentUrl(entity.getUrl()));
        data.setType(1);
        if (data != null) {
            // The format check runs only when createNdl is set, the inherited bookFile is null,
            // and the data has a non-empty book URL.
            if (createNdl && bookFile == null) {
                if (data.getBookUrl() != null && !data.getBookUrl().equals("")) {
                    BookFormatChecker.check(data.getBookId(), data.getBookUrl(), data.getBookName(),
                            entity.toString());
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("magazine", data);
            String index = entity.getTarget();
            // A numeric target becomes the chapter index after a parse-and-print round trip, so
            // "007" is stored as "7". A non-numeric target adds no index here.
            if (StringUtil.isNumber(index) && !index.toLowerCase(Locale.getDefault()).equals("dir"))
                bundle.putString("ndaction_chapter_index", Integer
                        .toString(Integer.parseInt(index)));

            bundle.putString("key_primeval_url", entity.toString());
            // 如果是书籍跳转过来的章节，就要获取他的偏移量
            if (entity.getPosition() == 0 && entity.getFavorite() != null) {
                bundle
                        .putInt("actualOffset", (int) entity.getFavorite()
                                .getOffset());
                bundle.putString("ndaction_chapter_index", Integer
                        .toString(entity.getFavorite()
                                .getChapterIndex()));
                bundle
                        .putInt("opentype",
                                0);
            }
            if (entity.getPosition() == 2) {
                bundle.putInt("actualOffset", (int) entity
                        .getFavoriteItem().getOffset());
                bundle.putString("ndaction_chapter_index", Integer
                        .toString(entity.getFavoriteItem()
                                .getChapterIndex()));
                bundle
                        .putInt("opentype",
                                2);
                // item
            }
            if (entity.getPosition() == 1) {
                // folder
                bundle.putInt("actualOffset", entity
                        .getFavoriteFolder().getActualOffset());
                bundle.putString("ndaction_chapter_index", Integer
                        .toString(entity.getFavoriteFolder()
                                .getChapterIndex()));
                bundle.putInt("opentype",
                        1);
            }

            // A new download turns off auto-scroll and sets "key_auto_playbook_from_bookshop" to
            // 1.
            if (createNdl) {
                // 关闭自动滚动
                bundle.putBoolean("key_auto_scroll", false);
                bundle.putInt("key_auto_playbook_from_bookshop", 1);// 有声书识别标记
            }
            // Message 3102 is sent before the click check, so the handler receives it even when
            // isCurrentClick then stops the launch.
            if (handler != null) {
                handler.sendEmptyMessage(3102);
            }
            if (isCurrentClick()) {
                new ReadLauncher(getActivity(), bundle).launch();
            }
        }
    }

}
