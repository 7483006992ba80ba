package com.valravio.android.page;

import com.valravio.android.Me;
import com.valravio.android.NotificationSettings;
import com.valravio.android.item.Auth.AuthResult;
import com.valravio.android.item.Group;
import com.valravio.android.item.MemberConfigs;
import com.valravio.android.item.Profile;
import com.valravio.android.network.ApiServiceFactory;

import rx.Observable;
import rx.android.app.AppObservable;

/**
 * Stores the new session, then loads the member's profile, configs and joined groups. Each result
 * is saved as it arrives; once all three are in, LoginCompletedAction finishes the login. Any failure
 * goes to ErrorToastHandler, which ends the session again.
 */
final class LoginResultCallback implements rx.functions.Action1<AuthResult> {
    final FirstPage firstPage;

    LoginResultCallback(final FirstPage firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public final void call(final AuthResult result) {
        // Stored before the loads below, whose requests carry the pass key.
        NotificationSettings.putString("pass_key", result.passKey);
        NotificationSettings.putString("member_id", result.memberId);
        // Me keeps the id it read last, which may be a previous member's.
        Me.memberId = result.memberId;
        firstPage.passwordChangeRequired = result.isFirstLogin;

        // The error handlers unsubscribe firstPage.subscription, so from here on it is this load.
        firstPage.subscription = AppObservable.bindActivity(firstPage, Observable.merge(
                ApiServiceFactory.createApi(Profile.RestAPI.class).getMyProfile(),
                ApiServiceFactory.createApi(MemberConfigs.RestAPI.class).getConfigs(),
                ApiServiceFactory.createApi(Group.RestAPI.class).getJoinedGroups()))
                .subscribe(new ResultSaveCallback(firstPage), new ErrorToastHandler(firstPage),
                        new LoginCompletedAction(firstPage));
    }
}
