package com.pelnevex.book.bookread.picture;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Where a picture is read from: its URI, and the resolver for content URIs.
 */
final class ImageSourceData {

	final Uri uri;
	final ContentResolver resolver;

	ImageSourceData(Uri uri, ContentResolver resolver) {
		this.uri = uri;
		this.resolver = resolver;
	}
}
