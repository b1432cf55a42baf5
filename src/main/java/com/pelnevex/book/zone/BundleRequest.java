/*
 * A pull request of type 5002 that carries a Bundle filled in by the caller.
 */
package com.pelnevex.book.zone;

import android.os.Bundle;

final class BundleRequest extends com.pelnevex.book.common.image.PullRequest {
    public Bundle bundle;

    public BundleRequest() {
        super(5002);
    }

}
