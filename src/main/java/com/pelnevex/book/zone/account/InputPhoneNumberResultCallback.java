/*
 * Handles the reply to the verification-code request: it closes the waiting indicator, reports a
 * negative send state to the activity, and otherwise opens CheckPhoneNumberActivity with the
 * details it needs.
 */
package com.pelnevex.book.zone.account;

import android.content.Intent;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.SendVerificationCodeData;

final class InputPhoneNumberResultCallback implements LoadListener {
    final InputPhoneNumberActivity activity;
    
    
    InputPhoneNumberResultCallback(InputPhoneNumberActivity a) {
        activity = a;
    }


    @Override
    public final void onPulled(int tag, Object data, PullRequest context) {
        SendVerificationCodeData sendVerificationCodeData = (SendVerificationCodeData) data; 
        activity.hideWaiting();
        if(null != sendVerificationCodeData) {
            // Any state below zero, such as -1, is passed back with the returned message; zero or
            // above goes on to the check screen.
            if(sendVerificationCodeData.sendState < 0) {
                activity.onSendResult(sendVerificationCodeData.sendState,sendVerificationCodeData.message);
            } else {
            	//下一个界面需要的数据放在intent里
                Intent intent = new Intent(activity,CheckPhoneNumberActivity.class);
                // The number is read from the input when the reply arrives, so it is whatever the
                // field holds at that moment.
                String number = activity.phoneInput.getText().toString();
                intent.putExtra("phoneNumber", number);
                intent.putExtra("nextSendTime", sendVerificationCodeData.nextSendTime);
                intent.putExtra("sendState", sendVerificationCodeData.sendState);
                intent.putExtra("message", sendVerificationCodeData.message);
                intent.putExtra("checktype", activity.checkType);
                intent.putExtra("bindLocationId", activity.bindLocationId);
                activity.startActivity(intent);           
            }
        } else {
            // A null payload takes the same path as a request error, with error code 0.
            this.onError(tag, 0, context);
        }
    }


    @Override
    public final void onError(int tag, int errorCode, PullRequest context) {
        activity.hideWaiting();
        
        // Errors open ShowResultActivity with dialogId 3, started for a result with request code
        // 1.
        Intent intent = new Intent(activity, ShowResultActivity.class);
        intent.putExtra("dialogId", 3);
        activity.startActivityForResult(intent, 1);
    }
}
