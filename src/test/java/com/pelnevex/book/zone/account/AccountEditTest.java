package com.pelnevex.book.zone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.pelnevex.book.R;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Editing the signed-in account: an empty name and a too-short password are refused. */
@RunWith(RobolectricTestRunner.class)
public class AccountEditTest {

    private static void assertShown(Activity screen, int... ids) {
        for (int id : ids) {
            assertTrue("the fields and Save show", screen.findViewById(id).isShown() && screen.findViewById(id).getHeight() > 0);
        }
    }

    @Test
    public void emptyNameAndShortPasswordAreRefused() {
        LoginListener session = new LoginListener();
        session.setAccount("reader1");
        session.setSessionId("s-reader1");
        session.setHasPassword(true);
        SessionManager.setSession(session);

        EditNameActivity name = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        assertShown(name, R.id.et_name, R.id.tv_save);
        ((EditText) name.findViewById(R.id.et_name)).setText("");
        name.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.userEdit_noEditName),
                ShadowToast.getTextOfLatestToast());

        EditPasswordActivity password = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        assertShown(password, R.id.old_pwd_input, R.id.new_pwd_input, R.id.tv_save);
        ((EditText) password.findViewById(R.id.old_pwd_input)).setText("secret1");
        ((EditText) password.findViewById(R.id.new_pwd_input)).setText("12345");
        password.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.zone_password_length_least),
                ShadowToast.getTextOfLatestToast());
    }
}
