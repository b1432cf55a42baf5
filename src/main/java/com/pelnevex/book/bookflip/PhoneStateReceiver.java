/*
 * Broadcast receiver that has the owning XunFeiPlayer report state 514 on a ringing incoming call,
 * or on an outgoing call with a number while the player is in state 1.
 */
package com.pelnevex.book.bookflip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelnevex.booklib.log.Logger;

final class PhoneStateReceiver extends BroadcastReceiver {
	final XunFeiPlayer owner;

	PhoneStateReceiver(XunFeiPlayer owner) {
		super();
		this.owner = owner;
		return;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.info(new StringBuilder("Intent Action: ").append(action).toString());
		// A null or empty action is only logged and otherwise ignored.
		if (!TextUtils.isEmpty(action)) {
            if (action.equals("android.intent.action.PHONE_STATE")) {
				switch (((TelephonyManager) context.getSystemService("phone")).getCallState()) {
					// Call state 1 is TelephonyManager.CALL_STATE_RINGING; idle and off-hook
					// states are ignored.
					case 1:
						this.owner.notifyState(514);
						break;
					default:
						break;
				}
			} else {
				if ((action.equals("android.intent.action.NEW_OUTGOING_CALL")) && (!TextUtils.isEmpty(intent.getStringExtra("android.intent.extra.PHONE_NUMBER"))) && (this.owner.state == 1)) {
					this.owner.notifyState(514);
				}
			}
		}
	}
}
