package com.iflytek.cloud.msclibsrc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The speech SDK's demo screens, opened one from the other, driving the speech stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SpeechDemosTest {

    @Test
    public void apiDemoSpeaksTheTextAndOpensTheMscDemo() {
        SpeechApiDemo api = Robolectric.buildActivity(SpeechApiDemo.class).setup().get();
        api.setInputText("\u4f60\u597d\uff0c\u4e16\u754c");
        api.findViewById(R.id.tts).performClick();
        assertEquals("play begin", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("play over", ShadowToast.getTextOfLatestToast());

        api.findViewById(R.id.user_logout).performClick();
        assertEquals("\u672a\u767b\u9646!", api.getInputText());

        api.findViewById(R.id.msc_demo).performClick();
        Intent next = Shadows.shadowOf(api).getNextStartedActivity();
        assertEquals(MscDemo.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mscDemoRecognisesOnlyOnceCreatedAndSpeaks() {
        MscDemo demo = Robolectric.buildActivity(MscDemo.class).setup().get();
        demo.findViewById(R.id.asr).performClick();
        assertEquals("not initialize", ShadowToast.getTextOfLatestToast());

        demo.findViewById(R.id.create_asr).performClick();
        assertEquals("create success", ShadowToast.getTextOfLatestToast());
        demo.findViewById(R.id.asr).performClick();
        assertEquals("a session without speech ends with the service's error",
                "error\uff1a10118,no speech recognised", ShadowToast.getTextOfLatestToast());
        demo.findViewById(R.id.destroy_asr).performClick();
        assertEquals("destory success", ShadowToast.getTextOfLatestToast());
        demo.findViewById(R.id.cancel).performClick();
        assertEquals("not initialize", ShadowToast.getTextOfLatestToast());

        ((EditText) demo.findViewById(R.id.input_edit)).setText("abc");
        demo.findViewById(R.id.tts).performClick();
        assertEquals("play begin", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("play over", ShadowToast.getTextOfLatestToast());
    }
}
