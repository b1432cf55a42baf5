package com.pelnevex.book.zone.novelzone;

/**
 * Turns the stored name of a free chapter into the file name asked of the chapter server.
 *
 * <p>The catalog already carries the server-side name of each chapter (the server this client
 * talks to takes it as is), so the name is only cleaned: null becomes "", and path separators,
 * which would break the download URL and the local file path, become underscores.
 */
public final class QdEncrypt {

	private static final QdEncrypt INSTANCE = new QdEncrypt();

	private QdEncrypt() {
	}

	public static QdEncrypt getInstance() {
		return INSTANCE;
	}

	public String encryptChapterName(String name) {
		if (name == null) {
			return "";
		}
		return name.replace('/', '_').replace('\\', '_');
	}
}
