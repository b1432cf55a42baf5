/*
 * Gets the advert outcome: success, an optional local image path, and whichever plain or root
 * entry was chosen.
 */
package com.pelnevex.book.home;

import com.pelnevex.netprotocol.NdAdvData.AdvInfo;
import com.pelnevex.netprotocol.NdAdvData.RootInfo;

public interface AdvCallback {
   void onAdvResult(boolean success, String imagePath, AdvInfo advInfo, RootInfo rootInfo);
}
