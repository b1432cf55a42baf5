package com.elvedor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.TextView;

import com.elvedor.android.util.SmsReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;

/**
 * A texted registration code reaches the phone registration screen through SmsReceiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsCodeTest {

	/** An SMS-DELIVER PDU (UCS-2 text) from 10600000000. */
	private static byte[] deliverPdu(String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		byte[] head = { 0x00, 0x04, 11, (byte) 0x81, 0x01, 0x60, 0x00, 0x00, 0x00, (byte) 0xF0, 0x00, 0x08, 0, 0, 0, 0, 0, 0, 0 };
		pdu.write(head, 0, head.length); // no SMSC, SMS-DELIVER, sender, PID, DCS UCS-2, time stamp
		byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		return pdu.toByteArray();
	}

	@Test
	public void textedCodeIsOfferedAndFilledIn() {
		PhoneRegisterActivity register = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
		String keyword = register.getString(R.string.sms_keyword);

		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		sms.putExtra("pdus", new Object[] { deliverPdu(keyword + "4711 is your code") });
		sms.putExtra("format", "3gpp");
		new SmsReceiver().onReceive(register, sms);
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4711", ((TextView) register.findViewById(R.id.txtSmsCode)).getText().toString());
	}
}
