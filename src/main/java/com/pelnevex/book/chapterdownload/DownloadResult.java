/*
 * Carries the outcome of one chapter download back to the caller. The integer result code names
 * the branch taken, and the other fields hold whatever that branch filled in, such as the file
 * name, source URL, payment URL or a dialog. Fields a branch does not set keep their Java
 * defaults, so read them according to the code.
 */
package com.pelnevex.book.chapterdownload;

import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.zone.novelzone.CatalogLoader;
import com.pelnevex.book.zone.novelzone.ChapterInfo;

/**
 * 章节下载结果，封装下载的状态
 */
public final class DownloadResult {
	/**
	 * Holds the URL the chapter came from, either the redirect URL plus the encoded chapter name
	 * or the download URL the server returned.
	 */
	private String path;
	private String title;
	/**
	 * Payment URL, set only on the route that also sets needsPayment.
	 */
	private String url;
	private int status;
	/**
	 * Starts as the local output path and is replaced by the extracted title or the stored file
	 * name on success.
	 */
	private String fileName;
	private ChapterInfo chapter;
	private ChapterInfo[] chapters;
	private CatalogLoader book;
	private int resultCode;
	private boolean cached;
	/**
	 * Builder for the server's code 10 result dialog or its generic error dialog.
	 */
	private DialogBuilder dialog;
	private int progress;
	/**
	 * Set by the caller; CancelCallback cancels it when the result dialog is dismissed.
	 */
	private AlertDialog2 progressDialog;
	public boolean needsPayment = false;
	private boolean finished = false;

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	private boolean paid;

	public DialogBuilder getDialog() {
		return dialog;
	}

	public void setDialog(DialogBuilder dialog) {
		this.dialog = dialog;
	}

	public int getStatus() {
		return status;
	}

	public ChapterInfo getChapter() {
		return chapter;
	}

	public void setChapter(ChapterInfo chapter) {
		this.chapter = chapter;
	}

	public ChapterInfo[] getChapters() {
		return chapters;
	}

	public void setChapters(ChapterInfo[] chapters) {
		this.chapters = chapters;
	}

	public CatalogLoader getBook() {
		return book;
	}

	public void setBook(CatalogLoader book) {
		this.book = book;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setProgressDialog(AlertDialog2 progressDialog) {
		this.progressDialog = progressDialog;
	}

	public AlertDialog2 getProgressDialog() {
		return progressDialog;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isCached() {
		return cached;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isFinished() {
		return finished;
	}
	
	public void markFinished() {
		this.finished = true;
	}

}
