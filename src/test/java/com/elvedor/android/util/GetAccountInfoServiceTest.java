package com.elvedor.android.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.elvedor.android.app.UserInfo;
import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.protocol.base.PayConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The account service keeps UserInfo as the pay server tells it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetAccountInfoServiceTest {

	@Test
	public void refreshCopiesTheServersAccountIntoUserInfo() throws Exception {
		PayServerStandIn server = PayServerStandIn.get();
		server.reset();
		PayConst.HOST = server.url();
		PayServerStandIn.Account account = server.addAccount("reader", "secret", null, 42.5);
		ContextUtil.setContext(Robolectric.buildActivity(Activity.class).setup().get());
		UserInfo.getInstance().mUserID = String.valueOf(account.userId);
		UserInfo.getInstance().mAccountTotalMoney = 0;

		ServiceController<GetAccountInfoService> service = Robolectric.buildService(GetAccountInfoService.class).create().startCommand(0, 1);
		// what the refresh thread asks for every 30 s
		GetAccountInfoService.getInnerHandler().sendEmptyMessage(0);
		long end = System.currentTimeMillis() + 60000;
		while (UserInfo.getInstance().mAccountTotalMoney == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		service.destroy();

		assertEquals(42.5, UserInfo.getInstance().mAccountTotalMoney, 0.001);
		assertEquals(1, UserInfo.getInstance().mPayPasswordStatus);
	}
}
