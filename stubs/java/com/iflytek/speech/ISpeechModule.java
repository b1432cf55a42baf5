// Stand-in for the iFlytek speech service client (com.iflytek.speech): a module of the service.
package com.iflytek.speech;

public interface ISpeechModule {

	void destory();
}
