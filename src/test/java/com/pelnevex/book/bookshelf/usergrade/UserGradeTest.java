package com.pelnevex.book.bookshelf.usergrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdMessageData;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** The user's grade screen (ShuCheng's "mine" tab) and the profile editor it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserGradeTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ContentServerStandIn.start();
	}

	/** Opens the conversation as a letter in the personal area does: the other reader's letter to this one. */
	private static SmsDetailActivity openConversation(String account, String autoId, String otherId, String content) {
		NdMessageData.Entry letter = new NdMessageData.Entry();
		letter.autoId = autoId;
		letter.sendId = otherId;
		letter.sendNickName = "Pen Friend";
		letter.recId = "s-" + account;
		letter.content = content;
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SmsDetailActivity.class)
				.putExtra("user_id", "s-" + account).putExtra("nickname", "Me").putExtra("avatar", "")
				.putExtra("detail", letter).putExtra("need_show_error_view", false);
		return Robolectric.buildActivity(SmsDetailActivity.class, open).setup().get();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.call(); ) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	@Test
	public void signedInTheGradeScreenShowsTheServersNameAndTheEditorChangesIt() throws Exception {
		com.pelnevex.book.zone.account.AccountChangeTest.signIn("grade1");

		// The home reads the signed-in user's personal data, which the editor starts from.
		HostServices.prepareHome();
		ShuCheng home = Robolectric.buildActivity(ShuCheng.class,
				new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup().get();
		// Robolectric's ActivityGroup answers only the current child it was told of: tell it the tab's.
		ShadowActivityGroup group = Shadow.extract(home);
		group.setCurrentActivity(home.getLocalActivityManager().getCurrentActivity());
		// the first start's permission tip, accepted: the home sets up its menu
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button).performClick();
		ShadowLooper.idleMainLooper();
		home.getSlideMenuHelper().loadPersonalData();
		await(() -> ShuCheng.getNdPersonalData() != null);

		UserGradeActivity grade = Robolectric.buildActivity(UserGradeActivity.class).setup().get();
		await(() -> "Guest".equals(grade.nickNameText.getText().toString()));

		// The header's Edit button opens the editor (request 9): a new name goes to the server and back.
		View editButton = grade.findViewById(R.id.edit);
		assertTrue(editButton.isShown() && editButton.getHeight() > 0);
		editButton.performClick();
		Intent edit = shadowOf(grade).getNextStartedActivity();
		assertEquals(UserEditActivity.class.getName(), edit.getComponent().getClassName());
		UserEditActivity editor = Robolectric.buildActivity(UserEditActivity.class, edit).setup().get();
		EditText name = (EditText) editor.findViewById(R.id.edit_user_name);
		assertEquals("Guest", name.getText().toString());
		name.setText("Moonreader");
		editor.findViewById(R.id.navigationRight).performClick();
		await(() -> editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

		shadowOf(grade).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		assertEquals("Moonreader", grade.nickNameText.getText().toString());
		UserGradeActivity again = Robolectric.buildActivity(UserGradeActivity.class).setup().get();
		await(() -> "Moonreader".equals(again.nickNameText.getText().toString()));
	}

	@Test
	public void theChosenPartyIsKeptAndTheScreenCloses() throws Exception {
		// as the first-run guide opens it
		UserChangePartyActivity party = Robolectric.buildActivity(UserChangePartyActivity.class).setup().get();
		party.findViewById(R.id.change_kmdang).performClick();
		await(() -> party.isFinishing());
		assertEquals(1, NdDataHelper.getChangeParty());
	}

	@Test
	public void aLetterWrittenInAConversationReachesTheServerAndStaysListed() throws Exception {
		com.pelnevex.book.zone.account.AccountChangeTest.signIn("sms1");
		SmsDetailActivity sms = openConversation("sms1", "9", "u7", "hello");
		await(() -> !sms.isWaiting());

		sms.inputEdit.setText("see you soon");
		sms.findViewById(R.id.send_btn).performClick();
		await(() -> {
			for (NdMessageData.Entry e : sms.messageEntries) {
				if ("see you soon".equals(e.content) && "u7".equals(e.recId) && !"__msg_waitting_send".equals(e.autoId))
					return true;
			}
			return false;
		});
	}

	@Test
	public void aLetterSentHereEarlierShowsBeforeALaterLetterOfTheConversation() throws Exception {
		// the other reader's letter, on the server
		java.net.HttpURLConnection later = (java.net.HttpURLConnection) new java.net.URL(ContentServerStandIn.start().baseUrl()
				+ "personalcenter?qt=2003&sessionid=u9&recid=s-sms2&content=later").openConnection();
		later.getInputStream().close();
		com.pelnevex.book.zone.account.AccountChangeTest.signIn("sms2");
		// a letter this reader sent from here an hour before
		NdMessageData.Entry earlier = new NdMessageData.Entry();
		earlier.autoId = "__msg_sended";
		earlier.sendId = "s-sms2";
		earlier.recId = "u9";
		earlier.content = "earlier";
		earlier.sendTime = System.currentTimeMillis() - 3600000L;
		new com.pelnevex.book.zone.personal.MessageHelper().addMessage(earlier);
		SmsDetailActivity sms = openConversation("sms2", "1", "u9", "later");
		await(() -> !sms.isWaiting() && sms.messageEntries.size() == 2);
		assertEquals("earlier", sms.messageEntries.get(0).content);
		assertEquals("later", sms.messageEntries.get(1).content);
	}
}
