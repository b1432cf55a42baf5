package com.pelnevex.book.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.common.guide.GuidePreferences;
import com.pelnevex.book.download.DownloadManagerService;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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
        // The first-run shelf guide starts through getParent(), which Robolectric's shadow leaves
        // null for children of an ActivityGroup; the guide has its own test (ShelfGuideActivity).
        GuidePreferences.getInstance().markGuideShown();
        // Robolectric hands a bound connection no binder unless told which service answers: the
        // shelf binds the app's own download service.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), DownloadManagerService.class);
        DownloadManagerService downloads = Robolectric.buildService(DownloadManagerService.class, bind).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), DownloadManagerService.class), downloads.onBind(bind));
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
