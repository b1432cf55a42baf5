// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech): one recognition result.
package com.iflytek.cloud.speech;

import java.util.ArrayList;
import java.util.HashMap;

public class RecognizerResult {

	public String text = "";
	public int confidence;
	public ArrayList<HashMap<String, String>> semanteme = new ArrayList<HashMap<String, String>>();
}
