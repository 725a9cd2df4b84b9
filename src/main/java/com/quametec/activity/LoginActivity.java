/*
 * Reads the phone number and rejects a blank one with a toast; otherwise it sends the number to
 * the login endpoint asynchronously. A response whose body has rows is saved as the user data, and
 * home starts in a fresh task. An empty body or a network failure only shows a generic error,
 * leaving the user here to retry.
 */
package com.quametec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.quametec.R;
import com.quametec.helper.AppUtil;
import com.quametec.helper.UenPreferences;
import com.quametec.helper.retrofit.UenApiClient;
import com.quametec.model.response.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in with a phone number and stores the user.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);

        final EditText phoneEditText = findViewById(R.id.phone_edt);
        findViewById(R.id.login_btn).setOnClickListener(v -> {
            // trim makes input of only spaces count as empty.
            String phone = phoneEditText.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                AppUtil.showToast(this, getString(R.string.enter_phone));
                return;
            }
            login(phone);
        });
    }

    private void login(String phone) {
        // enqueue runs the request off the main thread and delivers both callbacks on it, so the
        // toasts and startActivity can run directly.
        UenApiClient.create().loginApi(phone).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Checking both body and rows covers error statuses, where the body is null, as
                // well as a success without user data.
                if (response.body() != null && response.body().getRows() != null) {
                    new UenPreferences(LoginActivity.this).setUserData(response.body().getRows());
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    // Clearing the task removes this login screen and everything beneath it, so
                    // Back from home does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    AppUtil.showToast(LoginActivity.this, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                AppUtil.showToast(LoginActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }
}
