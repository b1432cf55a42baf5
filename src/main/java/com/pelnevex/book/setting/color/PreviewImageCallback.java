package com.pelnevex.book.setting.color;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;

import java.io.File;

/** Once a font's preview image is in the cache file, the row shows it in place of the name. */
final class PreviewImageCallback implements Runnable {
    final TypefaceViewBinder binder;
    private final File file;
    private final TextView nameView;
    private final ImageView previewView;

    PreviewImageCallback(TypefaceViewBinder binder, File file, TextView nameView, ImageView previewView) {
        this.binder = binder;
        this.file = file;
        this.nameView = nameView;
        this.previewView = previewView;
    }

    /** Called from the loader's thread; the views change on the main thread. */
    void onLoaded() {
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        if (!file.isFile() || file.length() == 0) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(ApplicationInit.appContext.getResources(), file.getAbsolutePath());
        if (drawable.getBitmap() == null) {
            return;
        }
        nameView.setVisibility(View.GONE);
        previewView.setVisibility(View.VISIBLE);
        previewView.setImageDrawable(drawable);
    }
}
