// Stand-in for the Snda TTS service client (com.snda.tts.service): one text to speak.
package com.snda.tts.service;

public class TtsTask {

	/** The text. */
	public String a;
	/** The package of the caller, which gets the service's broadcasts. */
	public String b;
}
