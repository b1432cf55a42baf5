// Stands in for the Weibo SDK's request listener (called members only).
package com.pelnevex.book.share.sina;

import com.pelnevex.book.share.account.ShareException;

/**
 * Hears the answer of a Weibo request.
 */
public interface SinaAuthCallback {
	void onComplete(String response);

	void onError(ShareException error);
}
