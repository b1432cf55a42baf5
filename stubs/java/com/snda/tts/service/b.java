// Stand-in for the Snda TTS service client (com.snda.tts.service.b): its broadcast actions.
package com.snda.tts.service;

public final class b {

	/** A task finished speaking. */
	public static final String e = "com.snda.tts.service.action.TASK_DONE";
	/** A task failed. */
	public static final String f = "com.snda.tts.service.action.TASK_ERROR";

	private b() {
	}
}
