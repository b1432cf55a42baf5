package com.pelnevex.book.common;

import com.pelnevex.book.payment.PaymentEntity;

/**
 * The store's visit log address for a purchase: which book, chapter and item was bought.
 */
public final class VisitLogHelper {
    static final String VISIT_LOG_PATH = "Service/VisitLog.aspx";

    private VisitLogHelper() {
    }

    /** The log address of the entity's purchase, null without an entity. */
    public static String buildVisitLogUrl(PaymentEntity entity) {
        if (entity == null) {
            return null;
        }
        String url = UrlUtil.toAbsoluteUrl(VISIT_LOG_PATH);
        url = UrlUtil.setParam(url, "bookid", new String[] { String.valueOf(entity.getBookId()) });
        url = UrlUtil.setParam(url, "chapterid", new String[] { entity.getChapterId() });
        url = UrlUtil.setParam(url, "itemid", new String[] { entity.getItemId() });
        return UrlUtil.appendCommonParams(url);
    }
}
