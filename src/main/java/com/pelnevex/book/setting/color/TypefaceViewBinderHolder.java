package com.pelnevex.book.setting.color;

/** Holds the one TypefaceViewBinder, made when first needed. */
final class TypefaceViewBinderHolder {
    static final TypefaceViewBinder INSTANCE = new TypefaceViewBinder((byte) 0);

    private TypefaceViewBinderHolder() {
    }
}
