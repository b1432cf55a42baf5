// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech): an error of a speech session.
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;

	/** Error types: 1 the engine is not available, 2 network, 3 timeout, 19 no text. */
	private final int errorType;
	private final int errorCode;

	public SpeechError(Exception cause) {
		this(1, 20001, cause == null ? "unknown error" : String.valueOf(cause.getMessage()));
	}

	public SpeechError(int type, int code, String desc) {
		super(desc);
		errorType = type;
		errorCode = code;
	}

	public int getErrorType() {
		return errorType;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return getMessage();
	}

	@Override
	public String toString() {
		return "SpeechError " + errorCode + ": " + getMessage();
	}
}
