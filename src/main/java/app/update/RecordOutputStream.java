/*
 * ObjectOutputStream that appends to the store file and writes a stream header only while that
 * file is empty, writing a reset marker instead otherwise, so one ObjectInputStream can read
 * records appended across several saves.
 */
package app.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

final class RecordOutputStream extends ObjectOutputStream {
	final PendingStore store;

	public RecordOutputStream(PendingStore store, File file) throws IOException {
		super(new FileOutputStream(file, true));
		this.store = store;
	}

	@Override
	protected final void writeStreamHeader() throws IOException {
		if ((PendingStore.storeFile == null) || (PendingStore.storeFile.length() <= 0L))
			super.writeStreamHeader();
		else
			reset();
	}
}
