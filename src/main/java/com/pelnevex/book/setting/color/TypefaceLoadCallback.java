package com.pelnevex.book.setting.color;

import java.util.ArrayList;

/** Hears a typeface list loaded off the main thread. */
interface TypefaceLoadCallback {
    void onLoaded(ArrayList<TypefaceEntity> list);
}
