/*
 * Keeps an append-only file of CacheRecord entries in the host's cache directory and, on recover,
 * installs each recorded download. save appends one serialized record per call through
 * RecordOutputStream, which reads the static storeFile set here to decide whether a stream header
 * is needed. load reads records back until end of file. recover moves each non-empty cached file
 * to the path held in its record's label unless that target is newer, and otherwise deletes the
 * cached file.
 */
package app.update;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public final class PendingStore {
	private UpdateHost host;
	/**
	 * Shared with RecordOutputStream; each constructor call overwrites it, so it reflects the most
	 * recently built PendingStore.
	 */
	static File storeFile = null;

	protected PendingStore(UpdateHost host) {
		this.host = host;
		storeFile = null;
		storeFile = resolveStoreFile();
	}

	protected final void recover() {
		ArrayList<CacheRecord> records = load();

		for (CacheRecord record : records) {
			if (record != null) {
				File file = new File(record.getPath());
				String targetPath = record.getLabel();
				if ((targetPath != null) && (!targetPath.equals(""))) {
					File targetFile = new File(targetPath);
					// A missing or empty cached file counts as not downloaded, so it is only
					// deleted and the target stays untouched; likewise a cached file modified at
					// 100 against a target modified at 200 leaves the target and drops the cached
					// copy.
					boolean downloaded = (file.exists()) && (file.length() != 0L);
					if (downloaded) {
						boolean targetIsNewer = (targetFile.exists()) && (targetFile.lastModified() > file.lastModified());
						// replace
						if (targetIsNewer == false) {
							targetFile.delete();

							this.host.moveFile(file.getAbsolutePath(), targetFile.getAbsolutePath());

							file.delete();

							continue;
						}
					}
					file.delete();
				}
			}
		}
	}

	public final synchronized void save(CacheRecord record) {
		if (record == null) {
			return;
		}

		File recordFile = resolveStoreFile();
		if (recordFile == null) {
			return;
		}
		// mkdir creates only the last directory level, so the parent of the cache directory must
		// already exist.
		recordFile.getParentFile().mkdir();
		try {
			RecordOutputStream out = new RecordOutputStream(this, recordFile);
			out.writeObject(record);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<CacheRecord> load() {
		ArrayList<CacheRecord> cacheRecords = new ArrayList<CacheRecord>();

		File recordFile = resolveStoreFile();
		if ((recordFile == null) || (!recordFile.exists()) || (recordFile.length() <= 0L))
			return cacheRecords;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(recordFile));
			while (true) {
				CacheRecord record = (CacheRecord) in.readObject();
				if (record == null) {
					break;
				}
				cacheRecords.add(record);
			}
			in.close();
		} catch (EOFException e) {
			// end of the stored records
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
		return cacheRecords;
	}

	private File resolveStoreFile() {
		File resFile;
		if (storeFile != null) {
			resFile = storeFile;
		}else {
			if (this.host == null) {
				resFile = null;
			}else {
				String path = host.getCacheDir() + System.getProperty("file.separator") + "update.seting";
				resFile = new File(path);
			}
		}
		return resFile;
	}
}
