// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech): data of a cloud request.
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {

	void onData(byte[] data);

	void onEvent(int type, Bundle params);

	void onEnd(SpeechError error);
}
