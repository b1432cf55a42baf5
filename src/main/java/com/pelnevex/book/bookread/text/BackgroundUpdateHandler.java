/*
 * Prepares loadingView as the loading screen. It first paints the view with the reader's page
 * background, then shows the loading indicator in place of the failure indicator. Next it starts
 * the progress animation and finally hides the banner. The settings decide the background when the
 * background mode is 2, and PageBackground supplies it for every other mode. message.what is never
 * read, so each message posted here takes the same path.
 */
package com.pelnevex.book.bookread.text;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.book.BookView;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.file.AssetCopier;

/**
 * Styles the bottom bar to match the page, swaps two child views and starts an animation. It runs
 * for any message, but only while loadingView exists and exitPending is set.
 */
final class BackgroundUpdateHandler extends Handler {
    final TextViewerActivity activity;

    BackgroundUpdateHandler(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // When either condition fails, the message is dropped without any change to the screen.
        if ((this.activity.loadingView != null) && (this.activity.exitPending)) {
            if (this.activity.settings.getBackgroundMode() == 2) {
                String backgroundName = this.activity.settings.getBackgroundName();
                int i;
                // The loop scans the first STYLE_COUNT preset names. On a match it paints a flat
                // colour from the settings and breaks, which leaves i below STYLE_COUNT so the
                // image branch below is skipped.
                for (i = 0; i < BookView.STYLE_COUNT; i++) {
                    if (SettingManager.PRESET_BACKGROUNDS[i].equals(backgroundName)) {
                        this.activity.loadingView.setBackgroundColor(this.activity.settings.getBackgroundColor());
                        break;
                    }
                }
                // not a preset style, use the custom background image
                if (i == BookView.STYLE_COUNT) {
                    Bitmap bitmap = AssetCopier.getCustomBackground();
                    // A null custom bitmap leaves the view's current background in place.
                    if (bitmap != null) {
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        this.activity.loadingView.setBackground(drawable);
                    }
                }
            } else {
                // In non-2 modes the bitmap comes from the shared PageBackground instance, and a
                // null result again keeps the old background.
                Bitmap bitmap = PageBackground.getInstance().loadBackground(this.activity);
                if (bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    this.activity.loadingView.setBackground(drawable);
                }
            }
            // Failure and loading views are swapped before the animation starts. The cast on the
            // next line needs the progressBar image's background to be an AnimationDrawable, or it
            // throws ClassCastException.
            this.activity.loadingView.findViewById(R.id.load_fail).setVisibility(View.INVISIBLE);
            this.activity.loadingView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
            ((AnimationDrawable) ((ImageView) this.activity.loadingView.findViewById(R.id.progressBar)).getBackground()).start();
            this.activity.hideBanner();
        }
    }
}
