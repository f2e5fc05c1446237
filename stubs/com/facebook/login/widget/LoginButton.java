// Stand-in for the Facebook SDK 4's LoginButton (see com.facebook.FacebookSdk): a click signs in through
// LoginManager and answers the callback registered on this button.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every click signs in here, even when a token is already current; the SDK's button offers
        // to log out in that case.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager manager = LoginManager.getInstance();
                manager.registerCallback(callbackManager, callback);
                manager.logInWithReadPermissions(null, null);
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }
}
