package com.pelnevex.book.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelnevex.book.AboutActivity;
import com.pelnevex.book.R;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The about screen and the novice gift screen, started the way the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @BeforeClass
    public static void serveContent() throws Exception {
        ContentServerStandIn.start();
    }

    @Test
    public void aboutScreenShowsItsTitleAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        TextView title = (TextView) about.findViewById(2131297029);
        assertEquals(about.getString(2131361897), title.getText().toString());
        assertTrue(about.findViewById(2131296279).hasOnClickListeners());

        about.findViewById(2131296506).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void giftScreenOpensItsUrlOrJustCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoviceGiftActivity.class)
                .putExtra(NoviceGiftActivity.urlExtraKey, "http://127.0.0.1/gift");
        NoviceGiftActivity gift = Robolectric.buildActivity(NoviceGiftActivity.class, intent).setup().get();
        assertFalse(gift.isFinishing());
        gift.findViewById(R.id.open).performClick();
        Intent opened = shadowOf(gift).getNextStartedActivity();
        assertEquals("http://127.0.0.1/gift", opened.getStringExtra("code_visit_url"));
        assertTrue(gift.isFinishing());

        NoviceGiftActivity closed = Robolectric.buildActivity(NoviceGiftActivity.class, intent).setup().get();
        closed.findViewById(R.id.close).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(null, shadowOf(closed).getNextStartedActivity());
    }
}
