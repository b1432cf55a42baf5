/*
 * A started service that refreshes the current user's account data every 30 seconds.
 * onStartCommand registers a listener and starts one RefreshRunnable thread. That thread posts an
 * empty message to a main-looper handler, whose handleMessage sends an account-info request for
 * UserInfo's user ID. AccountInfoListener receives the response and copies VIP level, balance,
 * password settings and account status into the UserInfo singleton. onDestroy interrupts the
 * thread and clears the listener.
 */
package com.elvedor.android.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.elvedor.android.app.UserInfo;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.login.GetAccountInfoRequestInfo;
import com.elvedor.android.protocol.login.LoginRequestManager;
import com.elvedor.android.protocol.login.LoginResponseManager;

public class GetAccountInfoService extends Service
{
	private static InnerHandler	handler		= null;
	private Thread						mRefreshThread				= null; // 负责主动刷新的线程


	private ResponseHandler.OnGetAccountInfoListener 	mOnGetAccountInfoListener = new AccountInfoListener(this);
	private Runnable 						refreshRunnable	= new RefreshRunnable(this);

	/**
	 * Created lazily and bound to the main looper, so downloads run on the UI thread whichever
	 * thread posts the message.
	 */
	static InnerHandler getInnerHandler()
	{
		if (handler == null)
		{
			synchronized (InnerHandler.class)
			{
				if (handler == null)
				{
					handler = new InnerHandler(Looper.getMainLooper());
				}
			}
		}
		return handler;
	}

	static void downloadAccountInfo()
	{
		GetAccountInfoRequestInfo requestInfo = new GetAccountInfoRequestInfo();
		// The cast relies on Content being a GetAccountInfoRequestContent.
		GetAccountInfoRequestInfo.GetAccountInfoRequestContent requestContent = (GetAccountInfoRequestInfo.GetAccountInfoRequestContent) requestInfo.Content;
		requestContent.mUserID = UserInfo.getInstance().mUserID;
		LoginRequestManager.getInstance().requestAccountInfo(requestInfo, ContextUtil.getContext());
	}
	
	/**
	 * Overwrites only these UserInfo fields; the others keep their earlier values.
	 */
	final void prcoessResponseData(ProtocolData.UserAccountEntity accountEntity)
	{
		UserInfo.getInstance().mCurrentVipLevel = accountEntity.CurrentVipLevel;
		
		UserInfo.getInstance().mAccountTotalMoney = accountEntity.AccountTotalMoney;
		
		UserInfo.getInstance().mAvoidPasswordStatus = accountEntity.AvoidPasswordStatus;
		UserInfo.getInstance().mAvoidPasswordMoney = accountEntity.AvoidPasswordMoney;
		
		
		UserInfo.getInstance().mPayPasswordStatus = accountEntity.PayPasswordStatus;
	
		UserInfo.getInstance().mOpenAccountStatus = accountEntity.OpenAccountStatus;
	}
	
	@Override
	public void onCreate()
	{
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The null check means repeated startService calls do not start a second refresh thread.
		if (mRefreshThread == null)
		{
			// The listener is registered before the thread starts, so the first response already
			// has a receiver.
			LoginResponseManager.getInstance().getResponseHandler().setOnGetAccountInfoListener(mOnGetAccountInfoListener);
			mRefreshThread = new Thread(refreshRunnable);
			mRefreshThread.start();
		}
		// After the system kills the service it is not recreated, and refreshing stops until the
		// service is started again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		if (mRefreshThread != null)
		{
			// The interrupt wakes the thread from its sleep, and its run method then returns.
			mRefreshThread.interrupt();
			mRefreshThread = null;
			// Clearing the listener stops later responses from reaching this destroyed instance.
			LoginResponseManager.getInstance().getResponseHandler().setOnGetAccountInfoListener(null);
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	static final class InnerHandler extends Handler
	{
		public InnerHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg)
		{
			// 在这里下载账号信息
			GetAccountInfoService.downloadAccountInfo();
		}
	}

}
