package com.pelnevex.book.payment;

import static com.pelnevex.book.zone.account.AccountChangeTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.ndaction.PayPandaCoinNdAction;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.contentserver.PurchaseAnswers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reader's purchase hint: it names the price, sends nothing when declined, and ends refused
 * when the store takes no money for the chapter (the reader has too few coins).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHintTest {

	private ContentServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = ContentServerStandIn.start();
		PurchaseAnswers.setPaid(false);
		LoginListener session = new LoginListener();
		session.setAccount("reader1");
		session.setSessionId("s-reader1");
		SessionManager.setSession(session);
	}

	@After
	public void tearDown() {
		SessionManager.clearSession();
	}

	/** A chapter of a catalogue book, as the reader hands it when a chapter must be bought. */
	private Activity openHint(String chapter) {
		SimplePaymentEntity entity = new SimplePaymentEntity();
		entity.setBookId("1001");
		entity.setChapterId(chapter);
		entity.setPrice("5");
		entity.setPayUrl(server.baseUrl() + "purchase?bookid=1001");
		entity.setLaunchLevel(8);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseHintActivity.class);
		intent.putExtra("code_payment_entity", entity);
		Activity hint = Robolectric.buildActivity(PurchaseHintActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return hint;
	}

	private int purchasesAsked() {
		int n = 0;
		for (String request : server.requests()) {
			n += request.startsWith("/purchase") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void declinedHintSendsNothingAndAnUnpaidPurchaseIsRefused() throws Exception {
		int before = purchasesAsked();
		Activity declined = openHint("2");
		Dialog hint = ShadowDialog.getLatestDialog();
		assertEquals(declined.getString(0x7f0a0156, "5"),
				((TextView) hint.findViewById(R.id.alert_message)).getText().toString());
		hint.findViewById(R.id.alert_negative_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(declined.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).getResultCode());
		assertEquals(before, purchasesAsked());

		final Activity bought = openHint("2");
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button).performClick();
		// refused for want of coins: the dialog says so and offers to top up, which ends the hint
		View topUp = null;
		long end = System.currentTimeMillis() + 60000;
		while (topUp == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			topUp = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Top up");
		}
		assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Not enough coins: recharge first") != null);
		((View) topUp.getParent()).performClick(); // the pay item's cell
		while (!bought.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(bought.isFinishing());
		assertEquals(before + 1, purchasesAsked());
		String asked = "";
		for (String request : server.requests()) {
			asked = request.startsWith("/purchase") ? request : asked;
		}
		assertTrue(asked, asked.startsWith("/purchase?bookid=1001&") && asked.contains("chapterid=2") && asked.contains("price=5"));
		Intent result = shadowOf(bought).getResultIntent();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bought).getResultCode());
		assertEquals(-12, result.getIntExtra("code", 0));
		assertEquals("Not enough coins: recharge first", result.getStringExtra("message"));
	}

	@Test
	public void storeBuyLinkSendsTheItemsPurchaseWhichIsRefused() throws Exception {
		BaseActivity store = Robolectric.buildActivity(BaseActivity.class).setup().get();
		int before = purchasesAsked();
		PayPandaCoinNdAction buy = new PayPandaCoinNdAction();
		buy.setActivity(store);
		buy.execute(null, NdActionUrl.parse("ndaction:paypandacoin(1001-3,Stone%20Garden,5,"
				+ server.baseUrl() + "purchase?bookid=1001,1001)"), null, false);
		long end = System.currentTimeMillis() + 60000;
		while (purchasesAsked() == before && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String asked = "";
		for (String request : server.requests()) {
			asked = request.startsWith("/purchase") ? request : asked;
		}
		assertTrue(asked, asked.startsWith("/purchase?bookid=1001&") && asked.contains("itemid=1001-3") && asked.contains("price=5"));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// refused: nothing to download, the store page stays as it was
		assertEquals(null, shadowOf(store).getNextStartedActivity());
		assertEquals(before + 1, purchasesAsked());
	}
}
