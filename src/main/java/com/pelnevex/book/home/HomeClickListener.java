/*
 * Routes clicks from the home header's views to their actions, choosing a branch by view id.
 * Settings opens directly. The level and gift-hint views open the String URL stored in their tag.
 * Most other actions go through LoginChecker with a listener that holds this object. Name, avatar
 * and sign-in clicks are ignored until HomePageView.personalDataLoaded has been set by a shown
 * personal-data response, and all state read here belongs to the shared HomePageView.
 */
package com.pelnevex.book.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingEx;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.book.zone.personal.MetaDetail;

final class HomeClickListener implements android.view.View.OnClickListener {
    final HomePageView homeView;

    HomeClickListener(HomePageView homeView) {
        this.homeView = homeView;
    }

    @Override
    public final void onClick(View view) {
        // Every branch runs only when ViewUtils.isRapidClick returns true for this view's hash
        // code with a 1000 argument; otherwise the click is dropped.
        if(ViewUtils.isRapidClick(view.hashCode(), 1000)) {
            switch(view.getId()) {
                case R.id.settings:
                    Intent intent = new Intent(this.homeView.activity, SettingEx.class);
                    this.homeView.activity.startActivity(intent);
                    break;
                case R.id.rewardView:
                    LoginChecker.getInstance().checkLogin(this.homeView.activity, new ReadByteLoginListener(this, view));
                    break;
                case R.id.task_panel_v:
                    LoginChecker.getInstance().checkLogin(this.homeView.activity, new NdActionLoginListener(this));
                    break;
                case R.id.sign_in_image:
                    // Before personal data has been shown the click does nothing and the login
                    // check is skipped.
                    if(this.homeView.personalDataLoaded) {
                        LoginChecker.getInstance().checkLogin(this.homeView.activity, new SlideCheckLoginListener(this));
                    }
                    break;
                case R.id.user_level_image:
                    Object tag = view.getTag();
                    // The tag is the task-level URL set by HomePageView.showPersonalData; a
                    // missing, non-String or empty tag leaves the click without effect.
                    if(tag != null && tag instanceof String && !TextUtils.isEmpty((String)tag)) {
                        MetaDetail.metaAction(this.homeView.activity, (String)tag, true);
                    }
                    break;
                case R.id.user_name_text:
                    if(this.homeView.personalDataLoaded) {
                        LoginChecker.getInstance().checkLogin(this.homeView.activity, new ChatDetailLoginListener(this));
                    }
                    break;
                case R.id.hint_panel:
                    // The flag is committed synchronously before the hint is hidden, so the
                    // HomePageView constructor keeps the task hint hidden in every later home
                    // view.
                    SharedPreferences.Editor editor = ApplicationInit.appContext.getSharedPreferences("TASK_HINT", 0).edit();
                    editor.putBoolean("isShowed", true);
                    editor.commit();
                    HomePageView.setViewVisibility(this.homeView.taskHintView, View.GONE);
                    LoginChecker.getInstance().checkLogin(this.homeView.activity, new ReadTaskLoginListener(this));
                    break;
                case R.id.guestNameText:
                case R.id.avatarImage:
                    if(this.homeView.personalDataLoaded) {
                        LoginChecker.getInstance().checkLogin(this.homeView.activity, new ChatDetailLoginListener(this));
                    }
                    break;
                case R.id.login:
                    LoginChecker.getInstance().checkLogin(this.homeView.activity, new PhoneNumberLoginListener(this));
                    break;
                case R.id.guest_gift_hint:
                    // Reuses the tag variable; here it holds the gift-hint URL stored by
                    // showPersonalData.
                    tag = view.getTag();
                    if(tag != null && tag instanceof String && !TextUtils.isEmpty((String)tag)) {
                        MetaDetail.metaAction(this.homeView.activity, (String)tag, true);
                    }
                    break;
                case R.id.guest_level_image:
                    tag = view.getTag();
                    if(tag != null && tag instanceof String && !TextUtils.isEmpty((String)tag)) {
                        MetaDetail.metaAction(this.homeView.activity, (String)tag, true);
                    }
                    break;
                case R.id.guest_coin_panel:
                case R.id.guest_jifen_panel:
                    // Both coin panels share one login-gated action; being the last case, it needs
                    // no break.
                    LoginChecker.getInstance().checkLogin(this.homeView.activity, new MetaDetailLoginListener(this));
            }
        }

    }
}
