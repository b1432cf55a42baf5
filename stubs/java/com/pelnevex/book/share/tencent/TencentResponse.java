// Stands in for the Tencent Weibo SDK's answer (called members only).
package com.pelnevex.book.share.tencent;

/**
 * A Tencent Weibo answer: its status, "success" when the request was done.
 */
public final class TencentResponse {
	private final String status;

	public TencentResponse(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
