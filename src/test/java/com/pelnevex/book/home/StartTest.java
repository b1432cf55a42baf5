package com.pelnevex.book.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.HostServices;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The start: ApplicationInit, then the launcher that the manifest names, serving from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void serveContent() throws Exception {
        // Before the Application is made, so that ApplicationInit reads the stand-in's address.
        ContentServerStandIn.start();
    }

    @Test
    public void launcherStartsUnderApplicationInitAndShowsItsFirstScreen() throws Exception {
        HostServices.prepareHome();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationInit);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ShuCheng.class.getName(), launch.getComponent().getClassName());

        ActivityController<ShuCheng> controller = Robolectric.buildActivity(ShuCheng.class, launch).setup();
        ShadowLooper.idleMainLooper();
        View decor = controller.get().getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1), height = Math.max(decor.getHeight(), 1);
        assertTrue("the first screen has a size", width > 1 && height > 1);

        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File out = new File("target/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        assertTrue(out.length() > 0);
    }
}
