/*
 * Login screen. It builds a login entry from the phone, password and device id, and shows a
 * progress dialog while LoginViewModel checks the entry and asks the server. On a successful
 * answer it stores the token, name, avatar and state in User, then moves on to CheckActivity; on
 * any failure it shows a toast.
 */
package com.meldarix.kuaixiu.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import cn.galletor.kuaixiushifu.R;

import com.meldarix.base.https.ApiResult;
import com.meldarix.base.model.FetchDataListener;
import com.meldarix.base.viewmodel.LoginViewModel;
import com.meldarix.kuaixiu.User;

/**
 * The start: signs the worker in and hands on to CheckActivity, which routes on the account state.
 */
public class LoginActivity extends KuaixiuActivityBase {
    private EditText phoneInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleBar(false, "登录", RightAction.NONE, null);
        phoneInput = (EditText) findViewById(R.id.input_phone);
        passwordInput = (EditText) findViewById(R.id.input_password);
        findViewById(R.id.click_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginViewModel.Entry entry = new LoginViewModel.Entry();
                // Only the phone number is trimmed; the password is sent exactly as typed.
                entry.mobile = phoneInput.getText().toString().trim();
                entry.password = passwordInput.getText().toString();
                entry.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // Every branch of fetchDataListener dismisses this dialog, including the failure
                // paths.
                showProgressDialog();
                new LoginViewModel().regulateInput(entry, fetchDataListener);
            }
        });
    }

    private final FetchDataListener fetchDataListener = new FetchDataListener() {
        @Override
        public void onSuccess(ApiResult result) {
            dismissProgressDialog();
            // A reply that is not ok is shown using the server's own message, and nothing is
            // stored.
            if (!result.isOk()) {
                toast(result.message);
                return;
            }
            LoginViewModel.UserData userData = result.getModel(LoginViewModel.UserData.class);
            User user = User.load(User.class);
            // The token is read straight from the raw data object, not from UserData.
            user.setToken(result.data.getAsJsonObject().get("token").getAsString());
            user.setNickname(userData.name);
            user.setAvatarPath(userData.avatarPath);
            user.setState(userData.status);
            // The user is saved before leaving, so the next screen loads the updated User from the
            // cache.
            user.save();
            hideKeyboard();
            go.name(CheckActivity.class).goAndFinishCurrent();
        }

        @Override
        public void onFailure(String cause) {
            dismissProgressDialog();
            toast(cause);
        }
    };
}
