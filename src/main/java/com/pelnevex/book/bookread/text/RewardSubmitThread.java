/*
 * Background thread that sends the reward request by GET to the given url and reads the XML reply.
 * A code element whose first child's trimmed text is "0" sends 0 to sendHandler. Any other code
 * sends 1, carrying the trimmed text of the first error element when it has one. A null document,
 * a code element with no children, or any exception also sends 1.
 */
package com.pelnevex.book.bookread.text;

import android.os.Message;
import android.text.TextUtils;

import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class RewardSubmitThread extends Thread {
	final ReWardActivity activity;
	private final String url;

	RewardSubmitThread(ReWardActivity reWardActivity, String url) {
		this.activity = reWardActivity;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			Document docuemnt = NetworkState.with(HttpMethod.get).getDocument(url);
			if (docuemnt != null) {
				Logger.e(XmlUtil.toXmlString(docuemnt));
				// With no code element, item(0) returns null and the next line throws; the catch
				// turns that into code 1.
				Element element = (Element) docuemnt.getElementsByTagName("code").item(0);
				NodeList nodes = element.getChildNodes();
				if (nodes != null && nodes.getLength() > 0) {
					if ("0".equals(nodes.item(0).getNodeValue().trim())) {
						activity.sendHandler.sendEmptyMessage(0);
					} else {
						String err = null;
						// A missing error element likewise throws into the catch. An empty error
						// element leaves err null, so code 1 is sent with no text.
						Node node = docuemnt.getElementsByTagName("error").item(0).getFirstChild();
						if (node != null) {
							err = node.getNodeValue().trim();
						}
						if (TextUtils.isEmpty(err)) {
							activity.sendHandler.sendEmptyMessage(1);
						} else {
							Message mnssge = activity.sendHandler.obtainMessage(1);
							mnssge.obj = err;
							activity.sendHandler.sendMessage(mnssge);
						}
					}
				} else {
					activity.sendHandler.sendEmptyMessage(1);
				}
			} else {
				activity.sendHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			Logger.e(e);
			activity.sendHandler.sendEmptyMessage(1);
		}
	}
}
