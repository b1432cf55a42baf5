// Stand-in for the iFlytek speech service client (com.iflytek.speech): result of binding a module.
package com.iflytek.speech;

public interface InitListener {

	/** code 0 is ready, 21001 means the speech service component is not installed. */
	void onInit(ISpeechModule module, int code);
}
