/*
 * Provides one lazily created shared instance for login calls; isLoggedIn always returns false,
 * and the other methods, private handlers included, have no effect.
 */
package com.alvelix.plugin.customize.facebook;

import android.app.Activity;
import android.content.Intent;

public class FBLoginMgr {
    private static FBLoginMgr instance;

    public static FBLoginMgr getInstance() {
        if(instance == null)
            instance = new FBLoginMgr();

        return instance;
    }

    public void onCreate() {

    }

    public void fbLogin(Activity activity) {

    }

    public boolean isLoggedIn() {
        return false;
    }

    private void loginSuccess() {

    }

    private void loginError() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void getFbUserInfo() {

    }

    public void getFBFriendsInfo() {

    }
}
