/*
 * Starts each intent it receives from the screen it was given, then finishes that screen, ending
 * the login flow.
 */
package com.brabefen.luna.ui.firstRun;

import android.content.Intent;

import androidx.lifecycle.Observer;

public class LoginIntentObserver implements Observer<Intent> {

    public final LoginActivity loginActivity;

    public LoginIntentObserver(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onChanged(Intent intent) {
        loginActivity.startActivity(intent);
        loginActivity.finish();
    }
}
