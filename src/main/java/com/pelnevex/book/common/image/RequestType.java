package com.pelnevex.book.common.image;

/**
 * The two kinds of server request: ACT asks the action interface ("act=" in the URL), QT the
 * query interface ("qt="). Answers of both are byte answers read by NetReader; the kind also
 * names the cache folder their answers are kept in.
 */
public enum RequestType {
    ACT, QT;
}
