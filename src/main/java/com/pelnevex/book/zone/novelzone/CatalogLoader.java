/*
 * Downloads, caches and parses a book's chapter catalog in the NetReader record format, then
 * builds payment entities from the parsed chapters. loadChapters asks fetchCatalogFile for a local
 * catalog path, which may be cached, freshly downloaded or null. It then passes that path to
 * parseCatalog, which reads the book record into the loader's fields and returns one ChapterInfo
 * per chapter record. buildPaymentEntity and the getters return whatever the last parse stored,
 * such as URLs, page counts and flags, so they hold nulls and defaults until a parse succeeds.
 * Cache files live under /temp/CatalogCache1/, named from the encoded URL key plus the alias.
 */
package com.pelnevex.book.zone.novelzone;

import android.os.FileUtils;
import android.text.TextUtils;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.cmreader.CmSmsHelper;
import com.pelnevex.book.bookread.data.ChapterPushInfo;
import com.pelnevex.book.bookread.text.PiratedBookHelper;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.download.ProgressListener;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.payment.SimplePaymentEntity;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.zone.push.ChapterPushScheduler;
import com.pelnevex.booklib.log.Logger;

import com.pelnevex.booklib.log.encode.FileNameEncoder;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.File;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CatalogLoader {
	private int currentPage = 1;
	private int chapterCount;
	private int pageSize;
	private int pageCount = 1;
	private String bookId;
	private String title;
	private int version = 0;
	private String redirectUrl = null;
	private String paymentUrl = null;
	private boolean allowDirect = true;
	private boolean autoBuy;
	private boolean timeLimited;
	private String freeWindowRange;
	private String coverUrl;
	private String shareUrl;

	/**
	 * Last download percentage, written by CatalogProgressListener through progressListener and
	 * read by getProgress.
	 */
	int progress;
	private ProgressListener progressListener = new CatalogProgressListener(this);

	/**
	 * Same as the four-argument form with arrangeRefresh false, so a cache that is still valid is
	 * reused.
	 */
	public final ChapterInfo[] loadChapters(String url, String bookId, String bookName) {
		return loadChapters(url, bookId, bookName, false);
	}

	/**
	 * Renames the cached catalog under /temp/CatalogCache1/ to the same name plus ".bck". Returns false when no
	 * file exists or the rename fails.
	 */
	public static boolean backupCatalogCache(String url, String bookAlias) {
		// The path must be built exactly as in fetchCatalogFile, including the version suffix, or
		// the rename looks for a file that was never written.
		StringBuffer catalogCacheFilePath = new StringBuffer(UrlUtil.toCacheKey(url));
		catalogCacheFilePath.append("&ver=").append(56 / 2);
		FileNameEncoder atrFileName = new FileNameEncoder();
		String target = StoragePaths.normalizePath(new StringBuffer(StoragePaths.getStoragePath("/temp/CatalogCache1/", 20 * 1024 * 1024))
				.append(atrFileName.encode(catalogCacheFilePath.toString())).append(bookAlias).append(".xml").toString());
		File oFile = new File(target);
		boolean bOk = false;
		if (oFile.exists()) {
			// Renaming rather than copying leaves no catalog at the original path, so the next
			// fetchCatalogFile downloads it afresh.
			bOk = oFile.renameTo(new File(target + ".bck"));
		}
		return bOk;
	}

	public final ChapterInfo[] loadChapters(String url, String bookId, String bookAlias, boolean arrangeRefresh) {
		return loadChapters(url, bookId, bookAlias, arrangeRefresh, false);
	}

	/**
	 * Returns null when no catalog path is available; otherwise it returns what parseCatalog
	 * yields, which is also null for an empty or unreadable catalog. oChapterTitles picks
	 * converted titles over raw ones in each ChapterInfo.
	 */
	public final ChapterInfo[] loadChapters(String url, String bookId, String bookAlias, boolean arrangeRefresh, boolean oChapterTitles) {
		final String catalogPath = fetchCatalogFile(url, bookAlias, arrangeRefresh);
		return TextUtils.isEmpty(catalogPath) ? null : parseCatalog(new File(catalogPath), bookId, bookAlias, oChapterTitles);
	}

	/**
	 * Synchronized so two callers on the same loader never download into one cache file at once.
	 * Online, a valid non-empty cache is returned untouched. With refresh set, the cache is moved
	 * to a ".bck" copy and downloaded again, with one retry, and the copy is restored if both
	 * attempts fail. Offline, refresh shows a connection-error toast and returns null; otherwise
	 * the cached file is returned only if it exists. Any exception yields null.
	 */
	public final synchronized String fetchCatalogFile(String aUrl, String bookAlias, boolean refresh) {
		Logger.debug("parseChapter:" + aUrl);
		StringBuffer catalogCacheFileName = new StringBuffer(UrlUtil.toCacheKey(aUrl));
		catalogCacheFileName.append("&ver=").append(56 / 2);
		final FileNameEncoder atrFileName = new FileNameEncoder();
		String catalogFilePath = new StringBuffer(StoragePaths.getStoragePath("/temp/CatalogCache1/", 20 * 1024 * 1024))
				.append(atrFileName.encode(catalogCacheFileName.toString())).append(bookAlias).append(".xml").toString();
		catalogFilePath = StoragePaths.normalizePath(catalogFilePath.toString());
		String copyFilePath = null;
		try {
			ViewUtils.saveCatalogPath(catalogFilePath, aUrl);
			ViewUtils.registerUrl(aUrl);
			final File oFile = new File(catalogFilePath);
			if (NetworkState.isAvailable()) {
				// isCacheStale returns false whenever refresh is set, so an explicit refresh never
				// takes the background-validation path.
				boolean isExpired = isCacheStale(refresh, oFile);

				if (refresh || isExpired) {
					if (oFile.exists() && oFile.length() > 0) {
						if (isExpired) {
							// an expired cache is served as is and re-downloaded in the background
							ViewUtils.execute(new CacheValidateTask(this, UrlUtil.toRequestUrl(aUrl), oFile.getAbsolutePath()));
							return oFile.getAbsolutePath();
						} else {
							// Copy, then delete, so the download below finds no file while the old
							// catalog survives for restoring.
							copyFilePath = catalogFilePath + ".bck";
							FileUtils.copyFile(oFile, new File(copyFilePath));
							oFile.delete();
						}

					}
				}
				// A missing or empty file is downloaded here even without refresh, which is how a
				// first load fills the cache.
				if ((!oFile.exists()) || 0 == oFile.length() || isExpired) {
					final String url = UrlUtil.toRequestUrl(aUrl);
					final ResultMessage opt = downloadCatalog(url, catalogFilePath, progressListener);
					if (opt.getErrorCode() != 0) {
						// The failed attempt's partial file is removed before the single retry.
						oFile.delete();
						final ResultMessage opt1 = downloadCatalog(url, catalogFilePath, progressListener);
						if (opt1.getErrorCode() != 0) {
							oFile.delete();
							// both attempts failed: restore the backup copy
							if (refresh || isExpired) {
								if (null != copyFilePath && new File(copyFilePath).exists()) {
									final File copyFile = new File(copyFilePath);
									FileUtils.copyFile(copyFile, oFile);
									// Clearing copyFilePath keeps the cleanup below from deleting
									// anything after the restore.
									copyFilePath = null;
									copyFile.delete();
								}
							}
						}
					}
					// After a successful download the backup copy is no longer needed and is
					// removed. The path is still returned when both attempts failed with no
					// backup; parseCatalog then finds no file and returns null.
					if ((null != copyFilePath) && (new File(copyFilePath).exists())) {
						final File copyFile = new File(copyFilePath);
						copyFile.delete();
					}
				}
			} else {
				if (refresh) {
					ToastUtil.show(R.string.read_connect_error_desc);
				} else if (oFile.exists() && oFile.isFile()) {
					return catalogFilePath;
				}
				catalogFilePath = null;
			}
		} catch (Exception e) {
			Logger.error(e);
			catalogFilePath = null;
		}
		return catalogFilePath;
	}

	/**
	 * Returns the download result; fetchCatalogFile treats any non-zero error code as a failed
	 * attempt.
	 */
	private synchronized ResultMessage downloadCatalog(final String url, final String filePath, final ProgressListener objProgressListener) {
		return NetworkState.getInstance().download(url, filePath, true, objProgressListener);
	}

	/**
	 * For books whose id is not a channel code, the pay URL and mode depend on status and paid
	 * state. Status 0 and unpaid takes redirectUrl with mode 1, and status 0 and paid takes
	 * paymentUrl with mode 4. Any other status takes paymentUrl with mode 4 when useCoupon is set,
	 * else mode 8. Channel-code books take paymentUrl with mode 8. The chapter's status is also
	 * sent as the price string, and the catalog book id comes from the last parse, not from the
	 * chapter.
	 */
	public final PaymentEntity buildPaymentEntity(final ChapterInfo oChapter, final String uuid, final int option, final boolean useCoupon) {
		final PaymentEntity oPaymentInfo = new SimplePaymentEntity();
		oPaymentInfo.setBookId(oChapter.getBookId());
		oPaymentInfo.setSignature(oChapter.getSignature());
		oPaymentInfo.setChapterId(oChapter.getChapterId());
		oPaymentInfo.setChapterTitle(oChapter.getTitle());
		final int status = oChapter.getStatus();
		if (!CmSmsHelper.isChannelCode(oChapter.getBookId())
				) {
			if (status == 0 && !oChapter.isPaid()) {
				oPaymentInfo.setPayUrl(redirectUrl);
				oPaymentInfo.setPayMode(1);
			} else if ((status == 0) && oChapter.isPaid()) {
				oPaymentInfo.setPayUrl(paymentUrl);
				oPaymentInfo.setPayMode(4);
			} else {
				if (useCoupon) {
					oPaymentInfo.setPayUrl(paymentUrl);
					oPaymentInfo.setPayMode(4);
				} else {
					oPaymentInfo.setPayUrl(paymentUrl);
					oPaymentInfo.setPayMode(8);
				}
			}
		} else {
			oPaymentInfo.setPayUrl(paymentUrl);
			oPaymentInfo.setPayMode(8);
		}
		oPaymentInfo.setPrice(Integer.toString(status));
		oPaymentInfo.setUuid(uuid);
		oPaymentInfo.setPayType(6);
		oPaymentInfo.setCatalogBookId(bookId);
		oPaymentInfo.setExtraInfo(oChapter.getExtraInfo());
		oPaymentInfo.setOption(option);
		oPaymentInfo.setFlag("true");
		return oPaymentInfo;
	}


	/**
	 * Payment entity for a chapter opened from a read-online page: as
	 * {@link #buildPaymentEntity(ChapterInfo, String, int, boolean)} with option 0, and the page the
	 * book was opened from kept as the content (so the reader can go back to it after paying).
	 */
	public final PaymentEntity buildEntity(ChapterInfo chapter, String uuid, String sourceUrl,
			boolean useCoupon) {
		PaymentEntity entity = buildPaymentEntity(chapter, uuid, 0, useCoupon);
		// A null sourceUrl leaves the entity's content unset.
		if (sourceUrl != null) {
			entity.setContent(sourceUrl);
		}
		return entity;
	}

	public final String getRedirectUrl() {
		return redirectUrl;
	}

	public final String getPaymentUrl() {
		return paymentUrl;
	}

	public final int getPageCount() {
		return this.pageCount;
	}

	public final int getChapterCount() {
		return chapterCount;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	public final int getProgress() {
		return progress;
	}

	public final String getBookId() {
		return bookId;
	}

	public final String getTitle() {
		return title;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final boolean isAllowDirect() {
		return allowDirect;
	}

	public final boolean isAutoBuy() {
		return autoBuy;
	}

	public final boolean isTimeLimited() {
		// Both conditions are needed: the catalog's time-limited flag and the current time inside
		// freeWindowRange.
		return timeLimited && isInFreeWindow();
	}

	// freeWindowRange has the form "start|end", both "yyyy-MM-dd HH:mm:ss"
	private boolean isInFreeWindow() {
		// A missing, malformed or unparsable range gives false.
		if (!TextUtils.isEmpty(freeWindowRange) && freeWindowRange.contains("|")) {
			final String[] arr = freeWindowRange.split("\\|");
			if (arr != null && arr.length == 2) {
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				try {
					final Date startDate = sdf.parse(arr[0]);
					final Date endDate = sdf.parse(arr[1]);
					final long now = System.currentTimeMillis();
					// Both bounds are exclusive and are read in the device's default time zone.
					// For example, a range starting an hour ago and ending an hour ahead gives
					// true, while a time exactly equal to the start gives false.
					if (now > startDate.getTime() && now < endDate.getTime()) { return true; }
				} catch (ParseException e) {
					Logger.error(e);
				}
			}

		}
		return false;
	}

	public final String getCoverUrl() {
		return coverUrl;
	}

	public final String getShareUrl() {
		return shareUrl;
	}

	// the cache stays valid for 2 hours when the catalog is complete, otherwise for 24 hours
	private static boolean isCacheStale(boolean refresh, File file) {
		boolean isExpired = false;
		// Nothing is stale when refresh is set or the file is absent or empty; otherwise the
		// file's age from lastModified is compared with the chosen window.
		if (!refresh && file != null && file.exists() && file.length() > 0) {
			boolean winnerExist = false;
			// These reads follow the layout parseCatalog reads, skipping the book record's five
			// strings and each chapter's eight strings, only to reach the summary record.
			final NetReader reader1 = new NetReader(AssetCopier.readFile(file));
			if (reader1.headCheck()) {
				if (reader1.readInt() != 0) {
					reader1.recordBegin();
					if (reader1.readInt() != 0) {
						reader1.recordBegin();
						reader1.readString();
						reader1.readString();
						reader1.readString();
						reader1.readString();
						reader1.readString();
						int chapterCount = reader1.readInt();

						for (int i = 0; i < chapterCount; i++) {
							reader1.recordBegin();
							reader1.readString();
							reader1.readString();
							reader1.readString();
							reader1.readString();
							reader1.readString();
							reader1.readString();
							reader1.readString();
							reader1.readString();
							reader1.recordEnd();
						}
						if (reader1.readInt() > 0) {
							reader1.recordBegin();
							reader1.readInt();
							reader1.readInt();
							int totalCount = reader1.readInt();
							int pageCount = reader1.readInt();
							// The third and fourth summary ints are the values parseCatalog stores
							// as pageCount and currentPage, so the short window applies when
							// pageCount is at least currentPage. For example, 5 and 5 gives 2
							// hours, while 4 and 5 gives 24. A file that fails headCheck, or has a
							// zero count, also gets 24 hours.
							if (totalCount >= pageCount) {
								winnerExist = true;
							}
							reader1.recordEnd();
						}
						reader1.recordEnd();
					}
					reader1.recordEnd();
				}
			}
			long validTime = winnerExist ? 7200000 : 86400000;

			// Example: a file last modified three hours ago is stale under the 2-hour window but
			// not under the 24-hour one.
			isExpired = System.currentTimeMillis() - file.lastModified() > validTime;
		}
		return isExpired;
	}

	/**
	 * Fills the loader's fields from the catalog and returns the chapters. Returns null when the
	 * file is missing or empty, holds no chapter records, or fails its checks. A file that fails
	 * the header check, or has a zero top-level count, is deleted so the next fetch downloads it
	 * again. Numeric string fields go through Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException to the caller.
	 */
	private ChapterInfo[] parseCatalog(File oFile, String bookId, String bookAlias, boolean oChapterTitles) {
		ChapterInfo[] oChapters = null;
		if (oFile != null && oFile.exists() && oFile.length() > 0) {
			int winnerCount = 0;
			final NetReader reader2 = new NetReader(AssetCopier.readFile(oFile));
			boolean canRead = reader2.headCheck();
			if (canRead) {
				if (reader2.readInt() != 0) {
					reader2.recordBegin();
					if (reader2.readInt() != 0) {
						reader2.recordBegin();
						this.bookId = reader2.readString();
						this.title = reader2.readString();
						// Both pay URLs are stored URL-encoded in the catalog and decoded here
						// before buildPaymentEntity uses them.
						redirectUrl = URLDecoder.decode(reader2.readString());
						paymentUrl = URLDecoder.decode(reader2.readString());
						version = Integer.parseInt(reader2.readString());
						int chapterCount = reader2.readInt();
						if (chapterCount > 0) {
							oChapters = new ChapterInfo[chapterCount];
							for (int i = 0; i < chapterCount; i++) {
								oChapters[i] = new ChapterInfo();
								oChapters[i].setChapterIndex(i);
								// Chapters take the caller's bookId and alias, not the id read
								// from the file into this.bookId.
								oChapters[i].setBookId(bookId);
								oChapters[i].setBookName(bookAlias);
								// Each chapter record holds eight strings in this fixed order;
								// isCacheStale skips the same eight, so both readers must change
								// together.
								reader2.recordBegin();
								oChapters[i].setSignature(reader2.readString());
								oChapters[i].setTitle(reader2.readString(), oChapterTitles);
								// Only "1" marks the chapter paid; setPaid treats every other
								// number as unpaid.
								oChapters[i].setPaid(Integer.parseInt(reader2.readString()));
								oChapters[i].setEncryptedName(reader2.readString());

								oChapters[i].setStatus(Integer.parseInt(reader2.readString()));
								oChapters[i].setChapterId(reader2.readString());
								oChapters[i].setOriginalPrice(reader2.readString());
								oChapters[i].setExtraInfo(reader2.readString());
								reader2.recordEnd();
							}
						}

						if (reader2.readInt() > 0) {
							reader2.recordBegin();
							this.chapterCount = reader2.readInt();
							this.pageSize = reader2.readInt();
							this.pageCount = reader2.readInt();
							currentPage = reader2.readInt();
							String allowDirect = reader2.readString();
							// One string drives two flags: "0" allows direct reading, "1" marks
							// the book time-limited, and any other value clears both.
							this.allowDirect = "0".equals(allowDirect);
							this.timeLimited = "1".equals(allowDirect);
							this.autoBuy = "1".equals(reader2.readString());
							boolean bSendShortMsg = (reader2.readInt() == 1);
							String messageContent = reader2.readString();
							int giftFlag = reader2.readInt();
							ChapterInfo oChapter = null;
							// The summary's page count and gift flag are copied into every
							// chapter, and special chapters are counted for the push check below.
							if (oChapters != null && oChapters.length > 0) {
								for (int i = 0, iLength = oChapters.length; i < iLength; i++) {
									oChapter = oChapters[i];
									if (oChapter != null) {
										oChapter.setPageCount(this.pageCount);
										oChapter.setGiftFlag(giftFlag);
										if (oChapter.isSpecialChapter()) {
											winnerCount += 1;
										}
									}
								}
							}
							// These four trailing strings are read in order to finish the record;
							// logoUrl is only passed on to PiratedBookHelper.
							String logoUrl = reader2.readString();
							this.coverUrl = reader2.readString();
							this.shareUrl = reader2.readString();
							this.freeWindowRange = reader2.readString();
							reader2.recordEnd();
							if (winnerCount == 0) {
								// take the pushed chapter count when it is ahead of the catalog
								ChapterPushInfo oChapterPushInfo = ChapterPushScheduler.findBookEntry(bookId);
								if (oChapterPushInfo != null && this.chapterCount < oChapterPushInfo.chapterCount) {
									this.chapterCount = oChapterPushInfo.chapterCount;
									// Example: a pushed count of 95 with pageSize 20 gives
									// currentPage 95 / 20 + 1 = 5.
									currentPage = (this.chapterCount / pageSize) + 1;
								}
							}
							PiratedBookHelper.getInstance().savePiratedBook(bookId, bSendShortMsg, messageContent, logoUrl);
						}
						reader2.recordEnd();
					}
					reader2.recordEnd();
				} else {
					oFile.delete();
				}
			} else {
				oFile.delete();
			}
		}
		return oChapters;
	}

}
