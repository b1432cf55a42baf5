/*
 * Holds the single WXApiManager, created when this class first loads.
 */
package com.pelnevex.book.wxapi;

final class WXApiManagerHolder {
    
    public static final WXApiManager INSTANCE = new WXApiManager();
}
