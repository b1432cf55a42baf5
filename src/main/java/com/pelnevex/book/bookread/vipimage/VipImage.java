package com.pelnevex.book.bookread.vipimage;

import com.pelnevex.book.bookread.picture.ViewImage;

/**
 * The picture viewer as the shelf, the file browser and the readers open it (pictures of a
 * folder, an archive, an NDZ book or a comic chapter).
 */
public class VipImage extends ViewImage {
}
