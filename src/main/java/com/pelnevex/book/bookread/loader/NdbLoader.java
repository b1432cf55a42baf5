package com.pelnevex.book.bookread.loader;

import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.booklib.parser.ndb.core.NdbParser;

/**
 * Starts readying an opened NDB book in the background through the load controller.
 */
public final class NdbLoader {

	private NdbLoader() {
	}

	public static void load(NdActionUrl source, String path, NdbParser parser) {
		BookLoadController controller = BookLoadController.getInstance();
		controller.reset();
		controller.setSource(source);
		controller.setPath(path);
		controller.setParser(parser);
		controller.enable();
		controller.start(null);
	}
}
