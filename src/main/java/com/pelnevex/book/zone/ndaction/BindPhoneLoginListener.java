/*
 * Runs after login and opens InputPhoneNumberActivity with checktype "1" and bindLocationId
 * "1004". It starts from the activity captured in the constructor, so that activity must still be
 * usable when login completes.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.content.Intent;

import com.pelnevex.book.zone.account.InputPhoneNumberActivity;
import com.pelnevex.book.zone.account.LoginCallback;

final class BindPhoneLoginListener implements LoginCallback
{
  final BindPhoneNdAction action;
  private final Activity activity;

  BindPhoneLoginListener(BindPhoneNdAction action, Activity activity)
  {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public void logined()
  {
    final Intent intent = new Intent(activity, InputPhoneNumberActivity.class);
    intent.putExtra("checktype", "1");
    intent.putExtra("bindLocationId", "1004");
    activity.startActivity(intent);
  }
}
