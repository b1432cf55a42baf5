/*
 * Process-wide holder for one book load. Callers set path, parser, source and files and call
 * enable. start then runs a LoadTask that reads those fields on a background thread. reset clears
 * them when the task finishes or stop is called.
 */
package com.pelnevex.book.bookread.loader;

import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.booklib.parser.ndb.core.NdbParser;

import java.io.File;
import java.util.ArrayList;

public final class BookLoadController {
	private boolean running = false;

	/**
	 * 消息内容
	 */
	private String message = "";

	/**
	 * 是否启用
	 */
	boolean enabled;

	/**
	 * 加载路径
	 */
	String path;

	/**
	 * 解析器
	 */
	NdbParser parser;

	NdActionUrl source;

	ArrayList<File> files;

	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, and JVM
	 * class initialization makes that happen once.
	 */
	private static final class ControllerHolder {
		static final BookLoadController INSTANCE = new BookLoadController();
	}

	public static BookLoadController getInstance() {
		return ControllerHolder.INSTANCE;
	}

	/**
	 * 整理清除
	 */
	public final void reset() {
		running = false;
		message = "";
		enabled = false;
		path = "";
		parser = null;
		source = null;
		files = null;
	}

	/**
	 * 开始加载
	 */
	public final void start(final LoadListener listener) {
		// Each call replaces task without cancelling an earlier one, so isWorking and stop see
		// only the newest task.
		task = new LoadTask(this, listener);
		task.execute();
	}

	private LoadTask task;

	/** True while a started load has not finished. */
	public final boolean isWorking() {
		return task != null && task.getStatus() != android.os.AsyncTask.Status.FINISHED;
	}

	/** Cancels a running load; the listener hears onLoadFinish once it has stopped. */
	public final void stop(final LoadListener listener) {
		// cancel(false) does not interrupt background work, and reset and onLoadFinish run right
		// away. A task cancelled before completing skips onPostExecute, so it does not notify the
		// listener again.
		if (task != null)
			task.cancel(false);
		reset();
		if (listener != null)
			listener.onLoadFinish();
	}

	public final boolean isRunning() {
		return running;
	}

	/**
	 * The running flag is set only here and cleared by reset, including the reset after each load.
	 */
	public final void markRunning() {
		running = true;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(final String message) {
		this.message = message;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void enable() {
		this.enabled = true;
	}

	public final void setPath(final String path) {
		this.path = path;
	}

	public final void setParser(final NdbParser parser) {
		this.parser = parser;
	}

	public final NdbParser getParser() {
		return parser;
	}

	public final void setSource(final NdActionUrl source) {
		this.source = source;
	}

	public final void setFiles(final ArrayList<File> files) {
		this.files = files;
	}

	private BookLoadController() {}
}
