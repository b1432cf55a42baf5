// Stands in for the native half of miniserver's JNIInterface: its calls go to TransferServerStandIn.
package com.pelnevex.miniserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIInterface.class)
public class ShadowJNIInterface {

	@Implementation
	protected static int httpStart(String rootPath, String backupPath, String ip, String state, int port) {
		return TransferServerStandIn.start(rootPath, port);
	}

	@Implementation
	protected static void httpStop(boolean quickQuit) {
		TransferServerStandIn.stop();
	}

	@Implementation
	protected static int httpIsUploadfile() {
		return TransferServerStandIn.uploading();
	}

	@Implementation
	protected static int getListeningPort() {
		return TransferServerStandIn.port();
	}
}
