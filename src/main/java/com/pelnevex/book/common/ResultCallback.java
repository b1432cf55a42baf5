/*
 * Work that CallbackStack runs later with a Bundle of parameters, returning any result.
 */
package com.pelnevex.book.common;

import android.os.Bundle;

public interface ResultCallback {
	Object run(Bundle bundles);
}
