/*
 * Holds one form field for FormEncoder: a name, an optional file name, and a value that
 * FormEncoder writes only when it is a String or a File.
 */
package com.pelnevex.book.upload;

public final class FormParam {
	String name;
	private String fileName;
	private Object value;
	private String charset = "UTF-8";

	public FormParam( String name, Object value ) {
		this.name = name;
		this.value = value;
	}

	public FormParam( String name, String fileName, Object value ) {
		this.name = name;
		this.fileName = fileName;
		this.value = value;
	}

	public final String getFileName() {
		return fileName;
	}

	public final Object getValue() {
		return value;
	}
}
