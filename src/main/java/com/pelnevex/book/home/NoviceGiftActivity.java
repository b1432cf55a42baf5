/*
 * Shows a gift prompt without transition animations. Its open button gets a listener carrying the
 * URL from the key_url extra, and its close button gets its own listener.
 */
package com.pelnevex.book.home;

import android.os.Bundle;
import android.view.KeyEvent;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.booklib.log.Logger;

public class NoviceGiftActivity extends BaseActivity {
    public static String urlExtraKey = "key_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception while inflating the layout or wiring the buttons is logged, and the
        // activity finishes instead of staying on screen.
        try {
            setContentView(R.layout.ndbook_novice_gift);

            String url = getIntent().getStringExtra(urlExtraKey);
            findViewById(R.id.open).setOnClickListener(new NoviceGiftLinkListener(this, url));
            findViewById(R.id.close).setOnClickListener(new NoviceGiftCloseListener(this));
        } catch (Exception e) {
            Logger.e(e);
            finish();
        }
    }

    @Override
    protected void enterAnimation() {
        overridePendingTransition(0, 0);
    }

    @Override
    protected void exitAnimation() {
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, Back included, so no key reaches the default handling.
        return true;
    }
}
