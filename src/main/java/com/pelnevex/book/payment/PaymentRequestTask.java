package com.pelnevex.book.payment;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnevex.book.common.PayItem;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.util.ViewUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Sends the purchase to the store (the entity's pay URL) and tells the result: 5 bought (with
 * the download URL as the result's default URL), -12 refused with the store's code as sub code
 * (4 sign in again, 10 recharge first, with the store's pay items), -90 no answer.
 */
final class PaymentRequestTask extends AsyncTask<PaymentEntity, Void, ResultMessage> {
	private final PaymentResultCallback callback;

	PaymentRequestTask(PaymentResultCallback callback) {
		this.callback = callback;
	}

	@Override
	protected ResultMessage doInBackground(PaymentEntity... entities) {
		PaymentEntity entity = entities[0];
		if (TextUtils.isEmpty(entity.getPayUrl())) {
			return new ResultMessage(-90);
		}
		Uri.Builder url = Uri.parse(entity.getPayUrl()).buildUpon();
		appendIfSet(url, "chapterid", entity.getChapterId());
		appendIfSet(url, "itemid", entity.getItemId());
		appendIfSet(url, "productid", entity.getProductId());
		appendIfSet(url, "price", entity.getPrice());
		appendIfSet(url, "uuid", entity.getUuid());
		appendIfSet(url, "content", entity.getContent());
		appendIfSet(url, "sessionid", ViewUtils.getSessionId()); // the store keeps what the reader bought
		if (entity.getType() != 0) {
			url.appendQueryParameter("type", String.valueOf(entity.getType()));
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url.build().toString()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			in.close();
			return toResult(doc.getDocumentElement());
		} catch (Exception e) {
			return new ResultMessage(-90);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(ResultMessage result) {
		callback.onResult(result);
	}

	static ResultMessage toResult(Element root) {
		String code = text(root, "resultState", "code");
		String description = text(root, "resultState", "description");
		ResultMessage result;
		if ("0".equals(code)) {
			result = new ResultMessage(5);
			result.setDefaultUrl(text(root, "item", "downloadUrl"));
		} else {
			result = new ResultMessage(-12);
			result.setSubCode(code);
		}
		result.setMessage(description);
		// what the recharge dialog of a refusal for want of coins (sub code 10) says and offers
		result.setConfirmText(description);
		NodeList items = root.getElementsByTagName("payItem");
		java.util.ArrayList<PayItem> payItems = new java.util.ArrayList<PayItem>();
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			payItems.add(new PayItem(Integer.parseInt(item.getAttribute("actionType")), item.getAttribute("code"),
					item.getTextContent().trim(), "", "", ""));
		}
		result.setPayItems(payItems);
		return result;
	}

	/**
	 * Text of the first child element of the first element named parent, "" when there is none.
	 */
	static String text(Element root, String parent, String child) {
		NodeList parents = root.getElementsByTagName(parent);
		if (parents.getLength() == 0) {
			return "";
		}
		NodeList children = ((Element) parents.item(0)).getElementsByTagName(child);
		return children.getLength() == 0 ? "" : children.item(0).getTextContent().trim();
	}

	private static void appendIfSet(Uri.Builder url, String name, String value) {
		if (!TextUtils.isEmpty(value)) {
			url.appendQueryParameter(name, value);
		}
	}
}
