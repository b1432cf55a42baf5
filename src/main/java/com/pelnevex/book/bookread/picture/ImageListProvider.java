package com.pelnevex.book.bookread.picture;

/**
 * A list of pictures the viewer pages through.
 */
public interface ImageListProvider {

	int getCount();

	ImageItemProvider getImageAt(int index);

	void removeImageAt(int index);
}
