/*
 * AsyncTask that wraps one load. It calls onLoadStart on the main thread, runs BookLoader.load
 * with the controller's fields in the background only when the controller is enabled, then resets
 * the controller and calls onLoadFinish.
 */
package com.pelnevex.book.bookread.loader;

import android.os.AsyncTask;

final class LoadTask extends AsyncTask<Object, Object, Object> {
	private final LoadListener listener;

	final BookLoadController controller;

	LoadTask(final BookLoadController controller, final LoadListener listener) {
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return runLoad();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute((Integer) result);

		// Reset runs before the listener, so onLoadFinish sees cleared controller state.
		controller.reset();

		if (null != listener) {
			listener.onLoadFinish();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		if (null != listener) {
			listener.onLoadStart();
		}
	}

	private Integer runLoad() {
		if (null != listener) {
			LoadListener current = listener;
		}

		// When the controller is not enabled, nothing loads, yet the finish callbacks still run.
		if (controller.enabled) {
			BookLoader.load(controller.source, controller.path, controller.parser,
					controller.files);
		}

		return null;
	}
}
