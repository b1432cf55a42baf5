package com.pelnevex.book.bookread.picture;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelnevex.book.bookread.vipimage.VipImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** A folder's pictures opened the way the shelf opens one of them, paged on and back with taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureViewerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String picture(String name, int width) throws Exception {
        File f = tmp.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF884422);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    private static int shownWidth(ViewImage viewer) {
        ShadowLooper.idleMainLooper();
        return viewer.imageViews[1].displayedBitmap.getWidth();
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void showsTheChosenPictureAndPagesThroughTheFolder() throws Exception {
        ArrayList<String> files = new ArrayList<String>();
        files.add(picture("a.png", 20));
        files.add(picture("b.png", 25));
        files.add(picture("c.png", 30));
        Bundle extras = new Bundle();
        extras.putString("absolutePath", files.get(1));
        extras.putString("from", "directory");
        extras.putStringArrayList("fileList", files);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipImage.class).putExtras(extras);

        ViewImage viewer = Robolectric.buildActivity(VipImage.class, intent).setup().get();
        assertEquals(25, shownWidth(viewer));

        View page = (View) viewer.imageViews[1].getParent();
        page.layout(0, 0, 300, 200);
        tap(page, 290);
        assertEquals(30, shownWidth(viewer));
        tap(page, 290);
        assertEquals("the last picture stays", 30, shownWidth(viewer));
        tap(page, 10);
        tap(page, 10);
        assertEquals(20, shownWidth(viewer));
        tap(page, 150);
        assertEquals("a tap in the middle turns no page", 20, shownWidth(viewer));
    }
}
