package com.pelnevex.booklib.parser.ndb;

/**
 * Result hook handed to NDB readers and dialogs. Callers override the step they need; a reader
 * calls onLoaded when its data is read and onResult when the user's choice is known.
 */
public abstract class NdbCallback<T> {

	private final java.util.HashMap<String, Object> extras = new java.util.HashMap<String, Object>();

	public NdbCallback<T> putExtra(String key, Object value) {
		extras.put(key, value);
		return this;
	}

	public Object getString(String key) {
		return extras.get(key);
	}

	public void onLoaded(T data) {
	}

	public void onResult(T result) {
	}
}
