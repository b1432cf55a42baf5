// Stands in for the Tencent Weibo SDK's request callback (called members only).
package com.pelnevex.book.share.tencent;

/**
 * Hears the answer of a Tencent Weibo request: a TencentResponse, or null when none came.
 */
public interface TencentCallback {
	void onResult(Object result);
}
